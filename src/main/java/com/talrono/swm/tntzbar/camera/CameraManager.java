/*
 * Wraps one camera in a process-wide singleton created by init and fetched by get. A caller opens
 * a camera onto a SurfaceHolder and starts preview, then calls requestPreviewFrame for each frame
 * it wants. The one-shot preview callback hands that single frame to the given Handler and clears
 * the request. Autofocus works the same way with a delayed message, and only when continuous focus
 * is unavailable. The scanning flag pauses frame delivery without stopping the preview.
 */
package com.talrono.swm.tntzbar.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头：打开后置/前置摄像头、预览、闪光灯，
 * 按请求把一帧预览数据交给解码线程
 */
public class CameraManager {
	/**
	 * Delay between a focus completion and the message that reports it.
	 */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private int facing = -1;
	private Point cameraResolution;
	private boolean previewing;
	/** 是否在为扫码取帧，人脸识别时暂停 */
	private boolean scanning = true;
	private boolean useAutoFocus;

	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler handler;
			int message;
			// The handler is taken and cleared under the lock, so each requestPreviewFrame yields
			// at most one frame.
			synchronized (CameraManager.this) {
				handler = previewHandler;
				message = previewMessage;
				previewHandler = null;
			}
			Point resolution = cameraResolution;
			if (handler != null && resolution != null && data != null) {
				// arg1 and arg2 carry the preview width and height in sensor orientation, and obj
				// carries the raw frame bytes.
				handler.obtainMessage(message, resolution.x, resolution.y, data)
						.sendToTarget();
			}
		}
	};

	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			Handler handler = autoFocusHandler;
			// Cleared so that one requestAutoFocus produces at most one message; the Boolean focus
			// result rides as obj.
			autoFocusHandler = null;
			if (handler != null) {
				handler.sendMessageDelayed(
						handler.obtainMessage(autoFocusMessage, success),
						AUTO_FOCUS_INTERVAL_MS);
			}
		}
	};

	public static void init(Context context) {
		if (cameraManager == null) {
			// The application context keeps the singleton from holding an activity. Later calls
			// keep the first instance.
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开后置摄像头并显示到 holder 上
	 */
	public synchronized void openDriver(SurfaceHolder holder)
			throws IOException {
		open(holder, Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/**
	 * 打开前置摄像头并显示到 holder 上
	 */
	public synchronized void openFlipCamera(SurfaceHolder holder)
			throws IOException {
		open(holder, Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	private void open(SurfaceHolder holder, int wanted) throws IOException {
		// Switching between back and front releases the open camera. Reopening the same facing
		// keeps the camera and only rebinds the holder.
		if (camera != null && facing != wanted) {
			closeDriver();
		}
		if (camera == null) {
			int id = -1;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == wanted) {
					id = i;
					break;
				}
			}
			// When no camera has the wanted facing, the default camera is opened instead, and
			// facing still records the request.
			camera = id >= 0 ? Camera.open(id) : Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			facing = wanted;
			if (id >= 0) {
				// 竖屏显示：后置按传感器方向转，前置再镜像
				int degrees = wanted == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - info.orientation) % 360
						: info.orientation;
				camera.setDisplayOrientation(degrees);
			} else {
				camera.setDisplayOrientation(90);
			}
			configure();
		}
		camera.setPreviewDisplay(holder);
		// Re-enables frame delivery on every open, undoing an earlier stopCamera.
		scanning = true;
	}

	/**
	 * 选与屏幕比例最接近、不超过1920x1080的预览尺寸，能连续对焦就连续对焦
	 */
	private void configure() {
		Camera.Parameters parameters = camera.getParameters();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 竖屏时传感器的宽对应屏幕的高
		float screenRatio = (float) Math.max(dm.widthPixels, dm.heightPixels)
				/ Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			Camera.Size best = null;
			float bestDiff = Float.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (size.width * size.height > 1920 * 1080) {
					continue;
				}
				float ratio = (float) Math.max(size.width, size.height)
						/ Math.max(1, Math.min(size.width, size.height));
				float diff = Math.abs(ratio - screenRatio);
				// A size replaces the best when its ratio is closer by more than 0.01, or is
				// within 0.01 and larger in area. On that screen 1280x720 and 1920x1080 both
				// differ by 0 and 1920x1080 wins as the larger, while 640x480 at 1.33 loses.
				if (best == null || diff < bestDiff - 0.01f
						|| (Math.abs(diff - bestDiff) <= 0.01f && size.width
								* size.height > best.width * best.height)) {
					best = size;
					bestDiff = diff;
				}
			}
			if (best != null) {
				parameters.setPreviewSize(best.width, best.height);
			}
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous-picture focus needs no autoFocus calls, so only plain auto mode enables
		// requestAutoFocus.
		useAutoFocus = false;
		if (focusModes != null) {
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				useAutoFocus = true;
			}
		}
		try {
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			// 个别机型不接受，保持默认参数
		}
		// Read back from the camera so cameraResolution matches the size really in use, even if
		// setParameters was rejected.
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	/**
	 * 关闭摄像头
	 */
	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			facing = -1;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
		// Cleared even when not previewing, so no later callback reaches a stale handler.
		previewHandler = null;
		autoFocusHandler = null;
	}

	/**
	 * 回到扫码：继续把预览帧交给解码线程
	 */
	public synchronized void setCamera() {
		scanning = true;
		startPreview();
		// stopCamera removes the callback but keeps previewHandler, so a request made before the
		// pause is armed again here.
		if (camera != null && previewHandler != null) {
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 暂停扫码（转到人脸识别），预览继续
	 */
	public synchronized void stopCamera() {
		scanning = false;
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
		}
	}

	/**
	 * 下一帧预览以 message 发给 handler，arg1/arg2 为帧的宽高，obj 为数据
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			// While scanning is off, the request is only stored; setCamera arms it later.
			if (scanning) {
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}
	}

	/**
	 * 不能连续对焦时，对焦完成后隔一段时间以 message 通知 handler
	 */
	public synchronized void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing && useAutoFocus && scanning) {
			autoFocusHandler = handler;
			autoFocusMessage = message;
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// If autoFocus throws, the handler is cleared and no focus message will be sent.
				autoFocusHandler = null;
			}
		}
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * 预览帧的尺寸（传感器方向，x为宽）
	 */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	/**
	 * 打开闪光灯
	 */
	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	/**
	 * 关闭闪光灯
	 */
	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private synchronized void setFlashMode(String mode) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			// Without a flash or the mode, setParameters throws; the call is then ignored and the
			// light stays as it was.
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			// 没有闪光灯
		}
	}
}
