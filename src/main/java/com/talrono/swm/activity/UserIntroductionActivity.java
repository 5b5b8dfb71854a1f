/*
 * Shows and edits the signed-in user's profile, reading and writing the shared user bean on
 * SWMApplication.swmapp. onCreate inflates the layout, binds views through ButterKnife and fills
 * every field from the bean. The Complete button validates the form, serializes it to JSON and
 * posts it; the success callback copies the edited values back into the bean before closing.
 * Picture taps set isFace and selectFace and open a bottom sheet that starts the camera (request
 * 10) or gallery (request 11). onActivityResult then routes the file to getImage for the avatar or
 * to sendFaceImage for one of three face slots, each downsampling, uploading in the background and
 * updating the bean in its callback.
 */
package com.talrono.swm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.FaceResultBean;
import com.talrono.swm.bean.PicResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.FaceImgUploadFile;
import com.talrono.swm.view.HeadImgUploadFile;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.PreventContinuousClick;
import com.talrono.technology.util.tool.SharedPrefer;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.imageview.round.RoundedImageView;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class UserIntroductionActivity extends SwipeBackActivity {
	@InjectView(R.id.sj_phone)
	EditText sj_phone;
	@InjectView(R.id.realname)
	EditText realname;
	@InjectView(R.id.userpic)
	RoundedImageView userpic;
	@InjectView(R.id.headimg)
	RoundedImageView headimg;
	@InjectView(R.id.headimg2)
	RoundedImageView headimg2;
	@InjectView(R.id.headimg3)
	RoundedImageView headimg3;
	@InjectView(R.id.headimg_lay)
	LinearLayout headimg_lay;
	@InjectView(R.id.headimg_lay2)
	LinearLayout headimg_lay2;
	@InjectView(R.id.headimg_lay3)
	LinearLayout headimg_lay3;
	@InjectView(R.id.headimg_text)
	TextView headimg_text;
	@InjectView(R.id.headimg_text2)
	TextView headimg_text2;
	@InjectView(R.id.headimg_text3)
	TextView headimg_text3;
	@InjectView(R.id.zzclose)
	TextView zzclose;
	@InjectView(R.id.otherphone1)
	TextView otherphone1;
	@InjectView(R.id.otherphone1_phone)
	EditText otherphone1_phone;
	@InjectView(R.id.position)
	EditText position;
	@InjectView(R.id.otherphone_lay)
	LinearLayout otherphone_lay;
	@InjectView(R.id.otherphone_lay2)
	LinearLayout otherphone_lay2;
	@InjectView(R.id.otherphone2)
	TextView otherphone2;
	@InjectView(R.id.otherphone3)
	TextView otherphone3;
	@InjectView(R.id.otherphone2_phone)
	EditText otherphone2_phone;
	@InjectView(R.id.otherphone3_phone)
	EditText otherphone3_phone;
	@InjectView(R.id.work)
	EditText work;
	@InjectView(R.id.nickname)
	EditText nickname;
	@InjectView(R.id.zz_phone)
	EditText zz_phone;
	@InjectView(R.id.sj_close)
	TextView sj_close;
	@InjectView(R.id.yx_close)
	TextView yx_close;
	@InjectView(R.id.Complete)
	TextView Complete;
	@InjectView(R.id.yx_phone)
	EditText yx_phone;
	@InjectView(R.id.userpic_text)
	TextView userpic_text;
	@InjectView(R.id.otherphone_lay3)
	LinearLayout otherphone_lay3;
	/**
	 * Fixed file under the app's photos directory, set in initView. The camera writes there and
	 * downsampled copies overwrite it, so each new picture replaces the previous one.
	 */
	private String PhotoUrl = "";
	private Button dialog_Cal_button; // 取消
	private Bitmap bitmap;
	private BottomView bottomDialog;
	private Dialog dialog;
	/**
	 * isFace "0" sends the picked picture to getImage for the avatar upload; any other value sends
	 * it to sendFaceImage.
	 */
	private String isFace = "0"; // 标志是给背景还是头像
	/**
	 * Read by FaceImgCallBack to choose face, face1 or face2. CompleteListener leaves it
	 * untouched, so that path uploads into whichever slot was chosen last, or "0" by default.
	 */
	private String selectFace = "0";// 选择第几个头像，因为三个标签都可以上传图片
	/**
	 * Request body built by getData and turned into JSON by JsonHelper.toJson; otherphone1 to
	 * otherphone3 stay null unless their number field has text.
	 */
	class InfoBean{
		@Expose
		public String user_id;
		@Expose
		public String email;
		@Expose
		public String address;
		@Expose
		public String work_units;
		@Expose
		public String mobile;
		@Expose
		public String wx;
		@Expose
		public String qq;
		@Expose
		public String real_name;
		@Expose
		public String house;
		@Expose
		public String otherphone1;
		@Expose
		public String otherphone2;
		@Expose
		public String otherphone3;
		@Expose
		public String position;
		@Expose
		public String username;
	}
	@OnClick(R.id.back)
	void backListener() {
		scrollToFinishActivity();
	}
	/**
	 * Each of the three face containers sets isFace to "1" and a slot index from "0" to "2" before
	 * opening the sheet, passing false so the album button is not made visible.
	 */
	@OnClick(R.id.headimg_lay)
	void headimgListener() {
		isFace = "1";
		selectFace = "0";
		creatBottomView(false);
	}

	@OnClick(R.id.headimg_lay2)
	void headimg2Listener() {
		isFace = "1";
		selectFace = "1";
		creatBottomView(false);
	}

	@OnClick(R.id.headimg_lay3)
	void headimg3Listener() {
		isFace = "1";
		selectFace = "2";
		creatBottomView(false);
	}

	/**
	 * Only the avatar path passes true, which is the only case where the album button is made
	 * visible.
	 */
	@OnClick(R.id.userpic_lay)
	void userpicListener() {
		isFace = "0";
		creatBottomView(true);
	}

	@OnClick(R.id.Complete)
	void CompleteListener() {
        // Rapid repeat taps are rejected with a notice instead of sending the form twice.
        if (PreventContinuousClick.isFastDoubleClick()) {
            UtilTool.quickClick(this);
        }else {
        	// A first face image is required; without one the picker opens for a face upload and
        	// nothing is sent. Real name is checked before mobile, so only the first missing one
        	// is reported.
        	if (SWMApplication.swmapp.userbean.face==null||SWMApplication.swmapp.userbean.face.equals("")) {
    			isFace = "1";
    			creatBottomView(false);
    		}else {
    			if (realname.getText().toString().equals("")) {
    				ToastStandard.toast(this, "请填写您的真实姓名", ToastStandard.Error);
    			}else if (sj_phone.getText().toString().equals("")) {
    				ToastStandard.toast(this, "请填写您的手机号", ToastStandard.Error);
    			}else {
    				SendInfo();
				}
    		}
        }
		
	}

	@OnClick(R.id.zzclose)
	void zzcloseListener() {
		zz_phone.setText("");
	}

	/**
	 * sj_close does not clear the mobile field; it reveals the next hidden extra-phone row.
	 */
	@OnClick(R.id.sj_close)
	void sj_closeListener() {
		addPhoneLay();
	}

	@OnClick(R.id.yx_close)
	void yx_closeListener() {
		yx_phone.setText("");
	}

	@OnClick(R.id.dz_close)
	void dz_closeListener() {
		address.setText("");
	}

	@OnClick(R.id.qqclose)
	void qqcloseListener() {
		qq_num.setText("");
	}

	@OnClick(R.id.wxclose)
	void wxcloseListener() {
		wx_phone.setText("");
	}
	@OnClick(R.id.otherphone1)
	void otherphone1Listener(){
		 showType(otherphone1);
	}
	/**
	 * Closing a row hides it and empties its number, so getData skips that row and the success
	 * callback stores an empty string for that slot.
	 */
	@OnClick(R.id.otherphone1_close)
	void otherphone1_close(){
		otherphone_lay.setVisibility(View.GONE);
		otherphone1_phone.setText("");
	}

	@OnClick(R.id.otherphone2)
	void otherphone2Listener(){
		 showType(otherphone2);
	}
	@OnClick(R.id.otherphone2_close)
	void otherphone2_close(){
		otherphone_lay2.setVisibility(View.GONE);
		otherphone2_phone.setText("");
	}

	@OnClick(R.id.otherphone3)
	void otherphone3Listener(){
		 showType(otherphone3);
	}
	@OnClick(R.id.otherphone3_close)
	void otherphone3_close(){
		otherphone_lay3.setVisibility(View.GONE);
		otherphone3_phone.setText("");
	}
	private SwipeBackLayout mSwipeBackLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_introduction_activity);
		ButterKnife.inject(this);
		initView();
		
	}

	/**
	 * Swiping is enabled from the left edge only. Each extra-phone row is shown only when its
	 * stored value is non-empty; UtilTool.getNameAndPhone splits it into the label at index 0 and
	 * the number at index 1.
	 */
	private void initView() {
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
				+ "photo.jpg";
		nickname.setText(SWMApplication.swmapp.userbean.username);
		realname.setText(SWMApplication.swmapp.userbean.real_name);
		work.setText(SWMApplication.swmapp.userbean.work_units);
		zz_phone.setText(SWMApplication.swmapp.userbean.house);
		sj_phone.setText(SWMApplication.swmapp.userbean.mobile);
		yx_phone.setText(SWMApplication.swmapp.userbean.email);
		address.setText(SWMApplication.swmapp.userbean.address);
		qq_num.setText(SWMApplication.swmapp.userbean.qq);
		wx_phone.setText(SWMApplication.swmapp.userbean.wx);
		position.setText(SWMApplication.swmapp.userbean.position);
		if (SWMApplication.swmapp.userbean.otherphone1!=null&&!SWMApplication.swmapp.userbean.otherphone1.equals("")) {
			otherphone_lay.setVisibility(View.VISIBLE);
			String[] str=UtilTool.getNameAndPhone(SWMApplication.swmapp.userbean.otherphone1);
			otherphone1_phone.setText(str[1]);
			otherphone1.setText(str[0]);
		}
		if (SWMApplication.swmapp.userbean.otherphone2!=null&&!SWMApplication.swmapp.userbean.otherphone2.equals("")) {
			otherphone_lay2.setVisibility(View.VISIBLE);
			String[] str=UtilTool.getNameAndPhone(SWMApplication.swmapp.userbean.otherphone2);
			otherphone2_phone.setText(str[1]);
			otherphone2.setText(str[0]);
		}
		if (SWMApplication.swmapp.userbean.otherphone3!=null&&!SWMApplication.swmapp.userbean.otherphone3.equals("")) {
			otherphone_lay3.setVisibility(View.VISIBLE);
			String[] str=UtilTool.getNameAndPhone(SWMApplication.swmapp.userbean.otherphone3);
			otherphone3_phone.setText(str[1]);
			otherphone3.setText(str[0]);
		}
		// new Random() is rendered through Object.toString with an identity hash, so the query
		// string differs on each load and the image request is not the same as any earlier one.
		SWMApplication.imageLoader.displayImage("http://www.service.example/new/" + SWMApplication.swmapp.userbean.appavatar + "?" + new Random(), userpic, Constant.head_options);
		// Face slots show a fixed drawable rather than the stored image; a non-empty value only
		// swaps the placeholder text for the image view.
		if (SWMApplication.swmapp.userbean.face!=null&&!SWMApplication.swmapp.userbean.face.equals("")) {
			headimg_text.setVisibility(View.GONE);
			headimg.setVisibility(View.VISIBLE);
			headimg.setImageResource(R.drawable.lbcjwb);
		}
		if (SWMApplication.swmapp.userbean.face1!=null&&!SWMApplication.swmapp.userbean.face1.equals("")) {
			headimg_text2.setVisibility(View.GONE);
			headimg2.setVisibility(View.VISIBLE);
			headimg2.setImageResource(R.drawable.lbcjwb);
		}
		if (SWMApplication.swmapp.userbean.face2!=null&&!SWMApplication.swmapp.userbean.face2.equals("")) {
			headimg_text3.setVisibility(View.GONE);
			headimg3.setVisibility(View.VISIBLE);
			headimg3.setImageResource(R.drawable.lbcjwb);
		}
		// The avatar view is revealed only when appavatar is set, although the load above runs
		// either way.
		if (SWMApplication.swmapp.userbean.appavatar!=null&&!SWMApplication.swmapp.userbean.appavatar.equals("")) {
			userpic_text.setVisibility(View.GONE);
			userpic.setVisibility(View.VISIBLE);
		}
		SWMApplication.systemSet.getString("guideperson", null);
	}

	/**
	 * A new sheet is created on every call and kept in bottomDialog, which the upload paths later
	 * dismiss.
	 */
	private void creatBottomView(boolean isalbum) {
		bottomDialog = BottomDialog.show(this, R.layout.bottom_set_view, true);
		Button photograph = (Button) bottomDialog.getView().findViewById(R.id.photograph);
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without external storage, or when getSDFreeSize is not above 100, no
				// EXTRA_OUTPUT is set, so the camera app returns its picture through the result
				// intent instead of writing PhotoUrl.
				if (UtilTool.isHasSdcard() && UtilTool.getSDFreeSize() > 100) {
					UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH + "/swm_data/photos/");
					intent.putExtra( // 指定图片输出地址
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Constant.SDCARD_ROOT_PATH + "/swm_data/photos/", "photo.jpg")));
				}
				// Request code 10 marks camera results in onActivityResult; the album uses 11.
				startActivityForResult(intent, 10);
			}
		});

		Button album = (Button) bottomDialog.getView().findViewById(R.id.album);
		if (isalbum) {
			album.setVisibility(View.VISIBLE);
		}
		album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 11);
			}
		});

		dialog_Cal_button = (Button) bottomDialog.getView().findViewById(R.id.cal_button);
		dialog_Cal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomDialog.dismissBottomView();
			}
		});
	}

	/**
	 * Both request codes end the same way: read the rotation with readPictureDegree, then pass the
	 * path to getImage when isFace is "0" and to sendFaceImage otherwise. Any non-OK result,
	 * including a cancelled picker, shows a failure toast. An OutOfMemoryError from decoding is
	 * caught for the whole block, and super is called afterwards in every case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == RESULT_OK) {

				if (requestCode == 10) { // 拍摄照片
					if (UtilTool.isHasSdcard()) {
						// The camera was told to write to PhotoUrl, so that file is read directly.
						if (UtilTool.getSDFreeSize() > 100) {
							File faceImage = new File(PhotoUrl);
							if (isFace.equals("0")) {// 如果是头像
								int angle = UtilTool.readPictureDegree(PhotoUrl);// 获取照片旋转角度
								getImage(PhotoUrl, angle);
							} else {
								int angle = UtilTool.readPictureDegree(PhotoUrl);
								sendFaceImage(PhotoUrl, angle);
							}

						} else {
							CustomToast.showMessage(this, "您的SDCard空间不足", 4000);
						}
					} else {
						// Without external storage, the picture must come back as a content Uri,
						// whose file path is looked up through the MediaStore DATA column. A
						// result without the "data" extra is ignored silently.
						if (data != null && data.getData() != null) {
							if (data.hasExtra("data")) {
								Uri selectedImage = data.getData();
								String[] filePathColumns = { MediaStore.Images.Media.DATA }; // 保存的URL
								Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
								c.moveToFirst();
								int columnIndex = c.getColumnIndex(filePathColumns[0]); // 返回这个查询到的路径
								String path = c.getString(columnIndex);
								c.close();

								File faceImage = new File(path);
								if (isFace.equals("0")) {// 如果是头像
									int angle = UtilTool.readPictureDegree(path);// 获取照片旋转角度
									getImage(path, angle);
								} else {
									int angle = UtilTool.readPictureDegree(path);
									sendFaceImage(path, angle);
								}
							}

						} else {
							CustomToast.showMessage(this, "无法获取照片的存储路径,请检查是否插好SDCard", 4000);
						}
					}

				} else if (requestCode == 11) { // 从相簿中选取
					// A gallery pick resolves its content Uri to a file path the same way; any
					// exception during the lookup or while starting the upload becomes a single
					// toast.
					if(data != null){
						try {
							Uri selectedImage = data.getData();
							String[] filePathColumns = { MediaStore.Images.Media.DATA }; // 保存的URL
							Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
							c.moveToFirst();
							int columnIndex = c.getColumnIndex(filePathColumns[0]); // 返回这个查询到的路径
							String path = c.getString(columnIndex);
							c.close();
							if (isFace.equals("0")) {// 如果是头像
								int angle = UtilTool.readPictureDegree(path);// 获取照片旋转角度
								getImage(path, angle);
							} else {
								int angle = UtilTool.readPictureDegree(path);
								sendFaceImage(path, angle);
							}
						} catch (Exception e) {
							CustomToast.showMessage(this, "无法获取照片", 4000);
						}
					}else {
						CustomToast.showMessage(this, "无法获取照片", 4000);
					}
				}
			} else {
				CustomToast.showMessage(this, "失败！", 4000);
			}
		} catch (OutOfMemoryError e) {
			CustomToast.showMessage(this, "内存不足，无法获取图片！", 4000);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startActionCrop(Uri data) {// 照片缩放
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", data);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 317);// 输出是X方向的比例
		intent.putExtra("aspectY", 300);
		intent.putExtra("outputX", 317);// 输出X方向的像素
		intent.putExtra("outputY", 300);
		intent.putExtra("noFaceDetection", true);// 不启用人脸识别
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 12);
	}

	private void startFaceCrop(Uri data) {// 头像裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", data);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 375);// 输出X方向的像素
		intent.putExtra("outputY", 375);
		intent.putExtra("noFaceDetection", true);// 不启用人脸识别
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 13);
	}

	/**
	 * Decodes in two passes: the first call with inJustDecodeBounds only fills outWidth and
	 * outHeight, then the file is decoded at the sample size for a 300 by 300 target and rotated
	 * by angle. If it was downsampled, the result is written as JPEG at quality 100 to PhotoUrl
	 * and that copy is uploaded; otherwise the original path goes up unchanged. Write failures are
	 * swallowed and leave pathPhoto on the original file.
	 */
	private void sendFaceImage(String pathPhoto, int angle) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(pathPhoto, options);
		int inSampleSize = calculateInSampleSize(options, 300, 300);
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(pathPhoto, options);
		if (angle != 0) {// 判断照片是否需要旋转
			bitmap = UtilTool.rotaingImageView(angle, bitmap);
		}
		// 需要压缩
		if (inSampleSize > 1) {
			try {
				// 压缩图写到本应用的照片文件，不覆盖相册里的原图
				UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH + "/swm_data/photos/");
				FileOutputStream out = new FileOutputStream(new File(PhotoUrl));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				pathPhoto = PhotoUrl;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		// Closes the picker sheet; every route into this method comes through creatBottomView,
		// which sets bottomDialog.
		bottomDialog.dismissBottomView();
		dialog = LoadDialog.createProgressDialog(this, R.string.headimg_upload);
		// The upload is sent with the username and selectFace; FaceImgCallBack reads the same
		// selectFace to decide which slot to update, so the field must not change while the upload
		// runs.
		FaceImgUploadFile upimg = new FaceImgUploadFile(
				"https://www.service.example/new/wap.php?ctl=user&act=uplaodfaceimg", pathPhoto,
				this, SWMApplication.swmapp.userbean.username,selectFace,new FaceImgCallBack());
		upimg.execute("");

	}

	// 得到要上传的图片
	private void getImage(String picPath, int angle) {
		// Uses the same two-pass decode as sendFaceImage but targets 150 by 150. The bitmap is
		// shown in userpic right away, before the upload finishes.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(picPath, newOpts);

		int inSampleSize = calculateInSampleSize(newOpts, 150, 150);
		newOpts.inSampleSize = inSampleSize;
		newOpts.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeFile(picPath, newOpts);

		if (angle != 0) {// 判断照片是否需要旋转
			bitmap = UtilTool.rotaingImageView(angle, bitmap);
		}
		// 需要压缩
		if (inSampleSize > 1) {
			try {
				// 压缩图写到本应用的照片文件，不覆盖相册里的原图
				UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH + "/swm_data/photos/");
				FileOutputStream out = new FileOutputStream(new File(PhotoUrl));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				picPath = PhotoUrl;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		userpic.setImageBitmap(bitmap);
		userpic_text.setVisibility(View.GONE);
		userpic.setVisibility(View.VISIBLE);
		if (bottomDialog != null) {
			bottomDialog.dismissBottomView();
		}
		dialog = LoadDialog.createProgressDialog(this, R.string.headimg_upload);
		// This upload sends user_id, whereas the face upload sends username.
		HeadImgUploadFile upimg = new HeadImgUploadFile(
				"https://www.service.example/new/wap.php?ctl=user&act=uploadavator",
				picPath, this, SWMApplication.swmapp.userbean.user_id,
				new HeadImgCallBack());
		upimg.execute("");
	}
	// 计算图片缩放
		public static int calculateInSampleSize(BitmapFactory.Options options,
				int reqWidth, int reqHeight) {
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			// Returns 1 when both sides fit, otherwise the larger of the two rounded ratios.
			// Example: 1200 wide by 900 high against 300 by 300 gives widthRatio 4 and heightRatio
			// 3, so 4. Because of rounding, a side 420 against 300 gives a ratio of 1.
			if (height > reqHeight || width > reqWidth) {

				// Calculate ratios of height and width to requested height and
				// width
				final int heightRatio = Math.round((float) height
						/ (float) reqHeight);
				final int widthRatio = Math.round((float) width / (float) reqWidth);

				// Choose the larger ratio as inSampleSize value
				inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
			}

			return inSampleSize;
		}

	@InjectView(R.id.qq_num)
	EditText qq_num;
	@InjectView(R.id.wx_phone)
	EditText wx_phone;
	@InjectView(R.id.address)
	EditText address;

	/**
	 * 完善用户信息
	 */
	private void SendInfo() {
		// Opens the progress dialog that CallBackListener dismisses; the request runs on the
		// shared thread pool with getData's JSON passed through UtilTool.postDate.
		dialog = LoadDialog.createProgressDialog(this, R.string.seting);
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.service.example/new/wap.php?ctl=user&act=myinfoedit", new CallBackListener(), this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	/**
	 * Each extra phone is sent as its label, a hyphen, then its number; for example, a row
	 * labelled 工作 with 12345 gives "工作-12345". This is the same format that initView splits apart.
	 */
	private String getData() {
		InfoBean bean=new InfoBean();
		bean.user_id=SWMApplication.swmapp.userbean.user_id;
		bean.address=address.getText().toString();
		bean.work_units=work.getText().toString();
		bean.mobile=sj_phone.getText().toString();
		bean.email=yx_phone.getText().toString();
		bean.real_name=realname.getText().toString();
		bean.house=zz_phone.getText().toString();
		bean.qq=qq_num.getText().toString();
		bean.wx=wx_phone.getText().toString();
		bean.position=position.getText().toString();
		bean.username=nickname.getText().toString();
		if (!otherphone1_phone.getText().toString().equals("")) {
			bean.otherphone1=otherphone1.getText().toString()+"-"+otherphone1_phone.getText().toString();
		}
		if (!otherphone2_phone.getText().toString().equals("")) {
			bean.otherphone2=otherphone2.getText().toString()+"-"+otherphone2_phone.getText().toString();
		}
		if (!otherphone3_phone.getText().toString().equals("")) {
			bean.otherphone3=otherphone3.getText().toString()+"-"+otherphone3_phone.getText().toString();
		}
		return JsonHelper.toJson(bean);
	}

	/**
	 * On a Result_OK reply, the bean is updated from the current view texts rather than from the
	 * JSON that was sent, and the nickname is also saved under "username" in systemSet. Empty
	 * extra-phone numbers are stored as an empty string, so initView hides those rows next time.
	 * Any other result shows the server message; a null parse result shows nothing.
	 */
	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					SWMApplication.swmapp.userbean.real_name=realname.getText().toString();
					SWMApplication.swmapp.userbean.mobile=sj_phone.getText().toString();
					SWMApplication.swmapp.userbean.address=address.getText().toString();
					SWMApplication.swmapp.userbean.email=yx_phone.getText().toString();
					SWMApplication.swmapp.userbean.house=zz_phone.getText().toString();
					SWMApplication.swmapp.userbean.work_units=work.getText().toString();
					SWMApplication.swmapp.userbean.qq=qq_num.getText().toString();
					SWMApplication.swmapp.userbean.wx=wx_phone.getText().toString();
					SWMApplication.swmapp.userbean.position=position.getText().toString();
					SWMApplication.swmapp.userbean.username=nickname.getText().toString();
					SharedPrefer sp = new SharedPrefer();
					sp.setString(SWMApplication.systemSet, "username", nickname.getText().toString());//昵称更新
					
					if (!otherphone1_phone.getText().toString().equals("")) {
						SWMApplication.swmapp.userbean.otherphone1=otherphone1.getText().toString()+"-"+otherphone1_phone.getText().toString();
					} else {
						SWMApplication.swmapp.userbean.otherphone1="";
					}
					if (!otherphone2_phone.getText().toString().equals("")) {
						SWMApplication.swmapp.userbean.otherphone2=otherphone2.getText().toString()+"-"+otherphone2_phone.getText().toString();
					} else {
						SWMApplication.swmapp.userbean.otherphone2="";
					}
					if (!otherphone3_phone.getText().toString().equals("")) {
						SWMApplication.swmapp.userbean.otherphone3=otherphone3.getText().toString()+"-"+otherphone3_phone.getText().toString();
					} else {
						SWMApplication.swmapp.userbean.otherphone3="";
					}
					ToastStandard.toast(UserIntroductionActivity.this, "修改成功", ToastStandard.Success, 3000);
					// Closes the screen after success and plays the exit animation through
					// AminActivity.
					finish();
					new AminActivity(UserIntroductionActivity.this).ExitActivity();
				} else {
					ToastStandard.toast(UserIntroductionActivity.this, bean.message + "", ToastStandard.Error, 3000);
				}
			}
		}

		/**
		 * On a network or data failure, the progress dialog is dismissed and the generic error
		 * string is shown.
		 */
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(UserIntroductionActivity.this, R.string.result_error, ToastStandard.Error, 3000);
		}
	}
	
	/**
	 * A null result gets the generic error. On success, appavatar is replaced only when the reply
	 * carries a non-empty value.
	 */
	private class HeadImgCallBack implements HeadImgUploadFile.HeadImgCallBackListener{

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			if (result != null) {
				PicResultBean bean = JsonHelper.parseObject(result, PicResultBean.class);
				if (bean != null) {
					if (bean.result.equals(Constant.Result_OK)) {
						if (bean!=null&&bean.appavatar!=null&&!bean.appavatar.equals("")) {
							SWMApplication.swmapp.userbean.appavatar=bean.appavatar;
						}
						ToastStandard.toast(UserIntroductionActivity.this, "上传成功", ToastStandard.Success);
					} else {
						ToastStandard.toast(UserIntroductionActivity.this, bean.message + "", ToastStandard.Error);
					}
				}

			} else {
				ToastStandard.toast(UserIntroductionActivity.this, R.string.result_error, ToastStandard.Error);
			}
		}
		
	}
	
	/**
	 * On success, the returned face value goes into face, face1 or face2 according to selectFace,
	 * and that slot's placeholder text is swapped for the image view. A selectFace outside "0" to
	 * "2" updates nothing but still reports success.
	 */
	private class FaceImgCallBack implements FaceImgUploadFile.FaceImgCallBackListener{

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			if (result != null) {
				FaceResultBean bean = JsonHelper.parseObject(result, FaceResultBean.class);
				if (bean != null) {
					if (bean.result.equals(Constant.Result_OK)) {
						if (bean.face!=null&&!bean.face.equals("")) {
							if (selectFace.equals("0")) {
								SWMApplication.swmapp.userbean.face=bean.face;
								headimg_text.setVisibility(View.GONE);
								headimg.setVisibility(View.VISIBLE);
								headimg.setImageResource(R.drawable.lbcjwb);
							}else if(selectFace.equals("1")) {
								SWMApplication.swmapp.userbean.face1=bean.face;
								headimg_text2.setVisibility(View.GONE);
								headimg2.setVisibility(View.VISIBLE);
								headimg2.setImageResource(R.drawable.lbcjwb);
							}else if(selectFace.equals("2")) {
								SWMApplication.swmapp.userbean.face2=bean.face;
								headimg_text3.setVisibility(View.GONE);
								headimg3.setVisibility(View.VISIBLE);
								headimg3.setImageResource(R.drawable.lbcjwb);
							}
						}
						ToastStandard.toast(UserIntroductionActivity.this, "上传成功", ToastStandard.Success);
					} else {
						ToastStandard.toast(UserIntroductionActivity.this, bean.message + "", ToastStandard.Error);
					}
				}

			} else {
				ToastStandard.toast(UserIntroductionActivity.this, R.string.result_error, ToastStandard.Error);
			}
		}
		
	}

	/**
	 * These are the labels offered by showType for an extra-phone row.
	 */
	private String[] phoneType= new String[]{"手机","固话","传真","工作"};

	/**
	 * Fills rows in order: the first hidden one of the three becomes visible. When all three are
	 * already visible, the call does nothing.
	 */
	private void addPhoneLay() {
		if (otherphone_lay.getVisibility() == View.GONE) {
			otherphone_lay.setVisibility(View.VISIBLE);
		}else if (otherphone_lay2.getVisibility() == View.GONE) {
			otherphone_lay2.setVisibility(View.VISIBLE);
		}else if (otherphone_lay3.getVisibility() == View.GONE) {
			otherphone_lay3.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * typeString is rebuilt from phoneType on every call, ending as the same four labels in order.
	 * It is kept as a field so the item listener can map the index which back to a label and write
	 * it into the row's label view.
	 */
	private void showType(final TextView view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		typeString = new String[0];
		for (int i = 0; i < phoneType.length; i++) {
			String name = phoneType[i];
			typeString = arrayInsert(typeString, name);
		}
		builder.setItems(typeString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				String name = typeString[which];
				view.setText(name);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	private String[] typeString = null;

	/**
	 * 新建String数组，在末尾追加一个元素
	 */
	private String[] arrayInsert(String[] arr, String str) {
		// Copies arr into an array one element longer and puts str in the last slot. arr itself is
		// left unchanged, and an empty arr yields a one-element array.
		int size = arr.length;
		String[] tmp = new String[size + 1];
		System.arraycopy(arr, 0, tmp, 0, size);
		tmp[size] = str;
		
		return tmp;
	}

	/**
	 * Back starts the swipe-out close. The method returns false for every key, so the event is
	 * never reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}

		return false;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
