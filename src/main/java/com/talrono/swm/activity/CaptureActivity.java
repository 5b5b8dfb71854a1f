/*
 * Runs a full-screen camera preview in one of two modes kept in CodeType. In QR mode,
 * CaptureActivityHandler decodes frames inside a crop rectangle scaled from the scan-frame layout,
 * and handleDecode receives the text. In face mode, a five-second animation ends by taking a
 * picture that is rotated, saved to picpath, downsampled and uploaded, and FaceCallBack shows the
 * matches. The camera is the shared CameraManager singleton: it is opened from surfaceCreated or
 * onResume and closed in onPause, always after the decode handler is quit. A gallery pick with
 * request code 11 adds a third path, which decodes a stored image.
 */
package com.talrono.swm.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.adapter.FaceAdapter;
import com.talrono.swm.bean.FaceDistinguishBean;
import com.talrono.swm.bean.FaceDistinguishListBean;
import com.talrono.swm.tntzbar.camera.CameraManager;
import com.talrono.swm.tntzbar.decode.InactivityTimer;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.FaceDistinguishFile;
import com.talrono.swm.view.cameraprogress.CircularProgressDrawable;
import com.talrono.swm.view.zxing.utils.CaptureActivityHandler;
import com.talrono.swm.view.zxing.utils.DecodeThread;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 扫一扫的捕获界面（二维码扫描与人脸识别）
 */
@TargetApi(11)
@SuppressLint("NewApi")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	@InjectView(R.id.capture_containter)
	RelativeLayout mContainer;
	@InjectView(R.id.qr_code_img)
	ImageView qr_code_img;
	@InjectView(R.id.bottom_mask)
	ImageView bottom_mask;
	@InjectView(R.id.tipe)
	TextView tipe;
	@InjectView(R.id.face_code_img)
	ImageView face_code_img;
	@InjectView(R.id.flip_camera)
	ImageView flip_camera;
	@InjectView(R.id.faceScanning)
	RelativeLayout faceScanning;
	@InjectView(R.id.top_mask)
	ImageView top_mask;
	@InjectView(R.id.xcqr)
	TextView xcqr;
	@InjectView(R.id.iv_drawable)
	ImageView iv_drawable;
	@InjectView(R.id.bottom_left)
	LinearLayout bottom_left;
	@InjectView(R.id.left_mask)
	ImageView left_mask;
	@InjectView(R.id.capture_crop_layout)
	RelativeLayout mCropLayout;
	@InjectView(R.id.right_mask)
	ImageView right_mask;
	@InjectView(R.id.bottom_right)
	LinearLayout bottom_right;
	/**
	 * Filesystem path of the image picked from the gallery, read from the MediaStore DATA column
	 * in onActivityResult.
	 */
	private String PhotoUrl;
	/**
	 * Last instance created. It is set at the end of onCreate and checked at its start, so a new
	 * instance first stops the preview and closes the shared camera driver.
	 */
	public static CaptureActivity captureActivity;

	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
	 * once instead of waiting for the surface callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Non-null only while a camera is open in this activity. Every teardown quits it and sets it
	 * to null, so initCamera builds a fresh handler for the reopened camera.
	 */
	private CaptureActivityHandler handler;
	private static final float BEEP_VOLUME = 0.5f;
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Drawable shown in iv_drawable; the face animation drives its progress, circleScale and
	 * ringColor properties.
	 */
	private CircularProgressDrawable drawable;
	/**
	 * Built once by setFace and reused afterwards. Its end triggers a picture, and it is restarted
	 * after each recognition attempt to scan again.
	 */
	private Animator currentAnimation;
	private Bitmap bitmap;
	/**
	 * Progress dialog opened when a face picture arrives and dismissed by FaceCallBack.
	 */
	private Dialog dialog;
	// 记录x,y,w,h的值
	private int x = 0;
	private int y = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	// 是否已经执行切图
	private boolean isNeedCapture = false;

	/**
	 * A fixed file in the app's files directory. Face captures and gallery images are both written
	 * here, so each write overwrites the previous image.
	 */
	private String picpath;

	// 二维码扫描还是人脸识别标示
	private String CodeType = "erweima";
	/**
	 * Also selects the picture rotation in myJpegCallback: 90 degrees for the default camera and
	 * -90 for the flipped one.
	 */
	private boolean isFlip = false;// 是否摄像头方向切换的标示
	/**
	 * Checked when the face animation ends: true suppresses the picture, so switching to QR mode
	 * sets it before cancelling.
	 */
	private boolean isProgressStop = false;// 是否停止任务条的动画
	/**
	 * Scan area in camera-resolution pixels; null until initCrop runs.
	 */
	private Rect mCropRect = null;

	/**
	 * These accessors expose the crop values that initCamera computes in camera pixels;
	 * isNeedCapture becomes true once those values are set.
	 */
	public boolean isNeedCapture() {
		return isNeedCapture;
	}

	public void setNeedCapture(boolean isNeedCapture) {
		this.isNeedCapture = isNeedCapture;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	/**
	 * Switches back to QR mode: it shows the scan frame, masks and gallery button, hides the face
	 * controls and ends the face cycle. isProgressStop is set before cancel because cancelling an
	 * AnimatorSet still calls onAnimationEnd, which would otherwise take a picture.
	 */
	@OnClick(R.id.bottom_left)
	void QRListener() {
		mCropLayout.setVisibility(View.VISIBLE);
		top_mask.setVisibility(View.VISIBLE);
		bottom_mask.setVisibility(View.VISIBLE);
		left_mask.setVisibility(View.VISIBLE);
		right_mask.setVisibility(View.VISIBLE);
		flip_camera.setVisibility(View.GONE);
		iv_drawable.setVisibility(View.GONE);
		faceScanning.setVisibility(View.GONE);
		xcqr.setVisibility(View.VISIBLE);
		showGuide();
		isProgressStop = true;
		if (currentAnimation != null) {
			currentAnimation.cancel();
		}
		face_code_img.setImageResource(R.drawable.face_code);
		qr_code_img.setImageResource(R.drawable.qr_code_p);
		tipe.setText("将二维码图片对准扫描框即可自动扫描");
		CodeType = "erweima";
		// If the flipped camera is in use, isFlip is toggled back and the default camera is
		// reopened through initCamera, with the handler quit before the driver closes. Otherwise
		// the open camera is kept, and only CameraManager.setCamera and a new InactivityTimer run.
		if (isFlip) {
			isFlip = !isFlip;
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			initCamera(surfaceHolder, isFlip);
		} else {
			CameraManager.get().setCamera();
			inactivityTimer = new InactivityTimer(CaptureActivity.this);
		}
	}

	// 人脸识别点击事件
	@OnClick(R.id.bottom_right)
	void RLListener() {
		CodeType = "renlian";

		setFace();
		CameraManager.get().stopCamera();
		tipe.setText("请正对面部！");
		top_mask.setVisibility(View.GONE);
		bottom_mask.setVisibility(View.GONE);
		left_mask.setVisibility(View.GONE);
		right_mask.setVisibility(View.GONE);
		showGuide();
	}

	/**
	 * Toggles between the two cameras: it quits the decode handler, closes the driver and reopens
	 * through initCamera with the new isFlip. Afterwards the reopened camera's preview callbacks
	 * are cleared and its autofocus is cancelled, as setFace does.
	 */
	@OnClick(R.id.flip_camera)
	void flipCameraListener() {
		isFlip = !isFlip;
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		initCamera(surfaceHolder, isFlip);
		CameraManager.get().getCamera().setPreviewCallback(null);
		CameraManager.get().getCamera().setOneShotPreviewCallback(null);
		CameraManager.get().getCamera().autoFocus(null);
		CameraManager.get().getCamera().cancelAutoFocus();
	}

	/**
	 * Opens the gallery picker; request code 11 is the one that onActivityResult handles.
	 */
	@OnClick(R.id.xcqr)
	void xcqrListener() {
		Intent picture = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picture, 11);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		// Fields are injected here, before the first use of iv_drawable and the other views below.
		ButterKnife.inject(this);

		// The camera is a shared singleton, so a camera left open by an earlier instance is
		// stopped and closed before this instance initialises it.
		if (captureActivity != null) {
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager manager = CameraManager.get();
			manager.stopPreview();
			manager.closeDriver();
		}

		CameraManager.init(getApplication());
		// The mode comes from the intent extra code_type, which replaces the default;
		// surfaceCreated applies it.
		CodeType = getIntent().getStringExtra("code_type");
		picpath = getFilesDir().getPath() + "/123.jpg";

		// Starts without a surface, so the first onResume registers the surface callback instead
		// of opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		drawable = new CircularProgressDrawable.Builder()
				.setRingWidth(
						getResources().getDimensionPixelSize(
								R.dimen.drawable_ring_size))
				.setOutlineColor(
						getResources().getColor(android.R.color.darker_gray))
				.setRingColor(
						getResources().getColor(
								android.R.color.holo_green_light))
				.setCenterColor(
						getResources().getColor(android.R.color.holo_blue_dark))
				.create();
		iv_drawable.setImageDrawable(drawable);

		ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
		// The scan line moves from the top of its parent to 90% of the parent's height in 1.5 s
		// and back, repeating forever.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		mQrLineView.setAnimation(mAnimation);

		ImageView FaceLineView = (ImageView) findViewById(R.id.faceScanning_line);
		// The face line sweeps the full height in 4 s and restarts from the top each time, because
		// no reverse mode is set.
		TranslateAnimation faceAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
		faceAnimation.setDuration(4000);
		faceAnimation.setRepeatCount(-1);
		faceAnimation.setInterpolator(new LinearInterpolator());
		FaceLineView.setAnimation(faceAnimation);

		// Recorded last, so the check above sees only an earlier instance.
		captureActivity = this;
	}

	/**
	 * Shows the face-mode controls and starts the scan animation; clearing isProgressStop lets the
	 * animation's end take a picture. The camera is then set to JPEG pictures at quality 80 with
	 * continuous picture focus, and its preview callbacks and autofocus are cleared, so getCamera
	 * must return an open camera.
	 */
	@SuppressLint("NewApi")
	private void setFace() {
		mCropLayout.setVisibility(View.GONE);
		iv_drawable.setVisibility(View.VISIBLE);
		faceScanning.setVisibility(View.VISIBLE);
		xcqr.setVisibility(View.GONE);
		isProgressStop = false;
		if (currentAnimation != null) {
			currentAnimation.start();
		} else {
			currentAnimation = prepareStyleAnimation();
			currentAnimation.start();
		}
		flip_camera.setVisibility(View.VISIBLE);
		face_code_img.setImageResource(R.drawable.face_code_p);
		qr_code_img.setImageResource(R.drawable.qr_code);

		Camera.Parameters parameters = CameraManager.get().getCamera()
				.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.set("jpeg-quality", 80);
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		CameraManager.get().getCamera().setParameters(parameters);
		CameraManager.get().getCamera().setPreviewCallback(null);
		CameraManager.get().getCamera().setOneShotPreviewCallback(null);
		CameraManager.get().getCamera().autoFocus(null);
		CameraManager.get().getCamera().cancelAutoFocus();
	}

	/**
	 * Receives the JPEG from takePicture and rotates it upright about its centre (90 degrees, or
	 * -90 for the flipped camera), so a 640x480 frame becomes 480x640. The result is written to
	 * picpath at quality 80 and ShiBieRL continues the recognition. The preview is restarted
	 * because taking a picture stops it.
	 */
	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			dialog = LoadDialog.createProgressDialog(CaptureActivity.this,
					"正在识别，请稍等....");

			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			int degrees = 90;
			if (isFlip)
				degrees = -90;

			Matrix m = new Matrix();
			m.setRotate(degrees, ((float) bm.getWidth()) / 2,
					((float) bm.getHeight()) / 2);
			Bitmap bmf = Bitmap
					.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
							m, true);
			bm.recycle();

			File file = new File(picpath);
			try {
				FileOutputStream fileOutStream = new FileOutputStream(file);
				bmf.compress(Bitmap.CompressFormat.JPEG, 80, fileOutStream);
				fileOutStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ShiBieRL jc = new ShiBieRL();
			jc.execute(picpath);
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.startPreview();
		}
	};

	/**
	 * 人脸识别压缩
	 * 
	 * @param imagePath
	 *            要读取的路径
	 * @param degree
	 *            要旋转的角度
	 */
	private void getImage(String imagePath, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 计算压缩比例
		int f = calculateInSampleSize(options, 300, 300);
		options.inSampleSize = f;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, options);

		if (degree != 0) {// 旋转照片角度
			bitmap = UtilTool.rotaingImageView(degree, bitmap);
		}
		if (f > 1) {
			try {
				FileOutputStream out = new FileOutputStream(new File(imagePath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		String Str = "https://www.scan-app.example/new/wap.php?ctl=user&act=checkface";
		FaceDistinguishFile face = new FaceDistinguishFile(Str, imagePath, this,
				new FaceCallBack());
		face.execute("");
	}

	/**
	 * Returns 1 when both sides fit within the requested size, and otherwise the larger of the two
	 * rounded ratios. Example: a 1080-wide, 1920-high image against 300x300 gives round(6.4) = 6
	 * for height and round(3.6) = 4 for width, so the result is 6.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的宽高
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 根据高度和宽度计算缩放比例
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽高中最大的比例作为inSampleSize
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/**
	 * True while the light is off; light() flips it together with the flash.
	 */
	boolean flag = true;

	protected void light() {
		if (flag == true) {
			flag = false;
			CameraManager.get().openLight();
		} else {
			flag = true;
			CameraManager.get().offLight();
		}
	}

	/**
	 * Opens the camera directly when the surface already exists; otherwise it waits for
	 * surfaceCreated. The beep is allowed only in normal ringer mode and must be decided before
	 * initBeepSound, which skips loading when it is false. Vibration is always enabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// 重新打开用户选的摄像头，与isFlip一致
			initCamera(surfaceHolder, isFlip);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is quit and nulled before the driver is closed, so the next open
		// starts with a new handler.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed so that a pending animation end cannot take a picture after the
		// activity is gone.
		inactivityTimer.shutdown();
		if (currentAnimation != null) {
			currentAnimation.removeAllListeners();
			currentAnimation.clone();
			currentAnimation = null;
		}
		super.onDestroy();
	}

	/**
	 * Called with decoded QR text: it resets the inactivity timer, beeps and vibrates, then hands
	 * the text on.
	 */
	public void handleDecode(String result) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		readResult(result);
	}

	/**
	 * 二维码解析结果
	 * 
	 * @param result
	 */
	private void readResult(String result) {
		// Empty or null text is ignored and scanning continues; any other text is passed to
		// UtilTool and the activity closes.
		if (!TextUtils.isEmpty(result)) {
			UtilTool.readResult(this, result);
			finish();
		}
	}

	/**
	 * Opens the chosen camera and scales the scan frame from container pixels to camera pixels.
	 * The resolution is landscape, so its x and y are swapped to match the portrait layout. With
	 * 1920x1080 and a 720x1280 container, a frame at left 160 and 400 wide gives x 240 and width
	 * 600. An IOException or RuntimeException, including division by zero before the container has
	 * a size, returns before the handler and crop rectangle are made.
	 */
	private void initCamera(SurfaceHolder surfaceHolder, boolean isflip) {
		try {
			if (isflip) {
				CameraManager.get().openFlipCamera(surfaceHolder);
			} else {
				CameraManager.get().openDriver(surfaceHolder);
			}

			Point point = CameraManager.get().getCameraResolution();
			int width = point.y;
			int height = point.x;
			int x = mCropLayout.getLeft() * width / mContainer.getWidth();
			int y = mCropLayout.getTop() * height / mContainer.getHeight();
			int cropWidth = mCropLayout.getWidth() * width
					/ mContainer.getWidth();
			int cropHeight = mCropLayout.getHeight() * height
					/ mContainer.getHeight();
			setX(x);
			setY(y);
			setCropWidth(cropWidth);
			setCropHeight(cropHeight);
			// 设置是否需要截图
			setNeedCapture(true);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is reused; the teardown paths null it, so a reopened camera gets a
		// new one.
		if (handler == null) {
			// 解码模式
			handler = new CaptureActivityHandler(this, CameraManager.get(),
					DecodeThread.ALL_MODE);
		}

		initCrop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Opens the camera only on the first creation, then applies the mode: the gallery button for
	 * QR, or the full face setup for face mode.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder, isFlip);
		}

		if (CodeType.equals("erweima")) {
			xcqr.setVisibility(View.VISIBLE);
		} else if (CodeType.equals("renlian")) {
			setFace();
		}
		showGuide();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that onResume waits for the next surfaceCreated.
		hasSurface = false;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Loads the beep once, and only when beeps are allowed. If loading fails, mediaPlayer stays
	 * null and playBeepSoundAndVibrate plays nothing. Routing the sound through the music stream
	 * lets the volume keys control it.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds after each play so the next start plays the beep from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		@SuppressLint("NewApi")
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Builds a five-second set of animations on drawable, all played together. Progress goes from
	 * 0 to 1 and the ring colour from red to green over 5 s, alongside five one-second circleScale
	 * bounces that start 1 s apart. CycleInterpolator(1) swings each bounce out and back past its
	 * start value, so the first goes .55, .88, .55, .22, .55. No repeat count is set, so each part
	 * runs once.
	 */
	@SuppressLint("NewApi")
	@TargetApi(11)
	private Animator prepareStyleAnimation() {
		AnimatorSet animation = new AnimatorSet();

		ObjectAnimator invertedProgress = ObjectAnimator.ofFloat(drawable,
				"progress", 0, 1f);
		invertedProgress.setDuration(5000);
		invertedProgress.setRepeatMode(ValueAnimator.REVERSE);
		invertedProgress.setInterpolator(new AccelerateDecelerateInterpolator());

		Animator firstBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				.55f, .88f);
		firstBounce.setDuration(1000);
		firstBounce.setInterpolator(new CycleInterpolator(1));

		Animator secondBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				.55f, .83f);
		secondBounce.setDuration(1000);
		secondBounce.setStartDelay(1000);
		secondBounce.setInterpolator(new CycleInterpolator(1));

		Animator thirdBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				.65f, .8f);
		thirdBounce.setDuration(1000);
		thirdBounce.setStartDelay(2000);
		thirdBounce.setInterpolator(new CycleInterpolator(1));

		Animator fourthBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				.75f, .8f);
		fourthBounce.setDuration(1000);
		fourthBounce.setStartDelay(3000);
		fourthBounce.setInterpolator(new CycleInterpolator(1));
		Animator fifthBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				.75f, .8f);
		fifthBounce.setDuration(1000);
		fifthBounce.setStartDelay(4000);
		fifthBounce.setInterpolator(new CycleInterpolator(1));

		ObjectAnimator colorAnimator = ObjectAnimator.ofInt(drawable,
				"ringColor", getResources().getColor(
						android.R.color.holo_red_dark), getResources()
						.getColor(android.R.color.holo_green_light));
		colorAnimator.setEvaluator(new ArgbEvaluator());
		colorAnimator.setDuration(5000);
		colorAnimator.setRepeatMode(ValueAnimator.REVERSE);

		animation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			// The end of the cycle takes the face picture unless face mode was left, the user is
			// not logged in (a toast is shown instead), or no camera is open. The raw callback is
			// empty; only myJpegCallback does work. When no picture is taken, the cycle does not
			// restart.
			@Override
			public void onAnimationEnd(Animator anim) {
				if (isProgressStop == false) {
					if (UtilTool.islogin()) {
						if (CameraManager.get().getCamera() != null) {
							CameraManager.get()
									.getCamera()
									.takePicture(
											null,
											new Camera.PictureCallback() {
												@SuppressLint("NewApi")
												@Override
												public void onPictureTaken(
														byte[] arg0, Camera arg1) {
												}
											}, myJpegCallback);
						}
					} else {
						ToastStandard.toast(CaptureActivity.this,
								R.string.no_login, ToastStandard.Error);
					}
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.playTogether(invertedProgress, firstBounce, secondBounce,
				thirdBounce, fourthBounce, fifthBounce, colorAnimator);
		return animation;
	}

	/**
	 * Handles the upload response, and the loading dialog is always dismissed. An empty response
	 * does nothing more. A parsed OK result lists the matches in a dialog whose cancel button
	 * restarts the scan cycle. Any other parsed result restarts the cycle at once and shows the
	 * server message.
	 */
	private class FaceCallBack implements FaceDistinguishFile.FaceDistCallBackListener {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			if (result == null || result.equals("")) {

			} else {
				FaceDistinguishListBean Face = null;
				Face = JsonHelper.parseObject(result,
						FaceDistinguishListBean.class);
				if (Face != null) {
					if (Face.result.equals(Constant.Result_OK)) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						for (FaceDistinguishBean faces : Face.list) {
						}
						View view = inflater.inflate(R.layout.face_sm_list,
								null);
						ListView listview = (ListView) view
								.findViewById(R.id.facelist);
						FaceAdapter fadapter = new FaceAdapter(Face.list,
								CaptureActivity.this);
						listview.setAdapter(fadapter);
						new AlertDialog.Builder(CaptureActivity.this)
								.setTitle("请确认识别结果！")
								.setView(view)
								.setNegativeButton("取消，再次扫描",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												currentAnimation.start();
												dialog.dismiss();
											}
										}).show();
					} else {
						currentAnimation.start();
						ToastStandard.toast(CaptureActivity.this, Face.message,
								ToastStandard.Error);
					}
				}
			}
		}
	}

	/**
	 * On a background thread, decodes the saved face picture downsampled to about 300 pixels and
	 * rotated by its EXIF degree. It always returns "1", so onPostExecute goes on to getImage on
	 * the main thread with the same path and degree.
	 */
	private class ShiBieRL extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap curBitmap = BitmapFactory
					.decodeFile(picpath, options);
			// 计算压缩比例
			int f = calculateInSampleSize(options, 300, 300);
			options.inSampleSize = f;
			options.inJustDecodeBounds = false;
			curBitmap = BitmapFactory.decodeFile(picpath,
					options);
			int degree = UtilTool.readPictureDegree(picpath);
			if (degree != 0) {
				curBitmap = UtilTool.rotaingImageView(degree, curBitmap);
			}
			return "1";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.equals("0")) {
				LoadDialog.dissmis(dialog);
				currentAnimation.start();
			} else if (result != null && result.equals("1")) {
				int degree = UtilTool.readPictureDegree(picpath);
				getImage(picpath, degree);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles the gallery pick: the content URI is resolved to a file path through MediaStore, its
	 * EXIF rotation is read, and the image goes to SBImage. A cancelled or failed pick shows a
	 * toast, and running out of memory while decoding is caught and reported.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == RESULT_OK) {
				if (requestCode == 11) {
					if (data != null) {
						Uri selectedImage = data.getData();
						String[] filePathColumns = { MediaStore.Images.Media.DATA };
						Cursor c = getContentResolver().query(selectedImage,
								filePathColumns, null, null, null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						PhotoUrl = c.getString(columnIndex);
						c.close();
						int degree = UtilTool.readPictureDegree(PhotoUrl);
						SBImage(PhotoUrl, degree);
					} else {
						CustomToast.showMessage(this, "无法获取照片", 4000);
					}
				}
			} else {
				CustomToast.showMessage(this, "失败！", 4000);
			}
		} catch (java.lang.OutOfMemoryError e) {
			CustomToast.showMessage(this, "内存不足，无法获取图片！", 4000);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 识别二维码图片
	 * 
	 * @param imagePath
	 *            要读取的路径
	 * @param degree
	 *            要旋转的角度
	 */
	private void SBImage(String imagePath, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 计算压缩比例
		int f = calculateInSampleSize(options, 400, 400);
		options.inSampleSize = f;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, options);

		if (degree != 0) {// 旋转照片角度
			bitmap = UtilTool.rotaingImageView(degree, bitmap);
		}
		try {
			// 存到应用自己的文件，不覆盖相册里的原图
			FileOutputStream out = new FileOutputStream(new File(picpath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		UtilTool.AnalyticalCode(bitmap, this);
	}

	public CameraManager getCameraManager() {
		return CameraManager.get();
	}

	/**
	 * Maps the scan frame's window position into camera pixels, with the camera's landscape axes
	 * swapped as in initCamera. The window top is first reduced by the status bar height. Example:
	 * a window top of 400, a 50-pixel status bar, a container 1280 high and a camera height of
	 * 1920 give y = 350 * 1920 / 1280 = 525.
	 */
	private void initCrop() {

		CameraManager manager = getCameraManager();

		int cameraWidth = manager.getCameraResolution().y;
		int cameraHeight = manager.getCameraResolution().x;

		/** 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		mCropLayout.getLocationInWindow(location);

		int cropLeft = location[0];
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = mCropLayout.getWidth();
		int cropHeight = mCropLayout.getHeight();

		/** 获取布局容器的宽高 */
		int containerWidth = mContainer.getWidth();
		int containerHeight = mContainer.getHeight();

		/** 计算最终截取的矩形的左上角顶点x坐标 */
		int x = cropLeft * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的左上角顶点y坐标 */
		int y = cropTop * cameraHeight / containerHeight;

		/** 计算最终截取的矩形的宽度 */
		int width = cropWidth * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的高度 */
		int height = cropHeight * cameraHeight / containerHeight;

		/** 生成最终的截取的矩形 */
		mCropRect = new Rect(x, y, width + x, height + y);
	}

	public Rect getCropRect() {
		return mCropRect;
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection; any failure
	 * leaves the result at 0, so the crop is not shifted.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusBarHeight;
	}

	private void showGuide() {
	}
}
