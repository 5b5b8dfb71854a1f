/*
 * Drives scanning on the main thread through a small state machine: PREVIEW while a frame is out
 * for decoding, SUCCESS after a result, and DONE once quit. The constructor starts the decode
 * thread and the camera preview, then asks for the first frame. Each decode_failed asks for
 * another frame while in PREVIEW, so only one frame is requested at a time. restart_preview
 * resumes scanning after a success, and quitSynchronously ends it.
 */
package com.talrono.swm.view.zxing.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrono.swm.R;
import com.talrono.swm.activity.CaptureActivity;
import com.talrono.swm.tntzbar.camera.CameraManager;

/**
 * 扫码界面的消息处理：启动解码线程，向摄像头要预览帧，
 * 解出的文字交给 CaptureActivity.handleDecode
 */
public class CaptureActivityHandler extends Handler {
	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private State state;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	/**
	 * @param decodeMode DecodeThread.BARCODE_MODE、QRCODE_MODE 或 ALL_MODE
	 */
	public CaptureActivityHandler(CaptureActivity activity,
			CameraManager cameraManager, int decodeMode) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity, this, decodeMode);
		decodeThread.start();
		// Setting SUCCESS here lets the restartPreviewAndDecode call below pass its check and
		// enter PREVIEW.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			activity.handleDecode((String) message.obj);
		} else if (message.what == R.id.decode_failed) {
			// 这一帧没有解出，再要一帧
			if (state == State.PREVIEW) {
				cameraManager.requestPreviewFrame(decodeThread.getHandler(),
						R.id.decode);
			}
		} else if (message.what == R.id.auto_focus) {
			// Auto focus repeats because the camera manager posts auto_focus back to this handler;
			// leaving PREVIEW ends the loop.
			if (state == State.PREVIEW) {
				cameraManager.requestAutoFocus(this, R.id.auto_focus);
			}
		}
	}

	/**
	 * 停止预览并等解码线程结束
	 */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Waits at most half a second for the decode thread to end; an interrupt ends the wait
			// early and is ignored.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		// Results already queued from the decode thread are dropped, so none reach the activity
		// after quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(),
					R.id.decode);
			cameraManager.requestAutoFocus(this, R.id.auto_focus);
		}
	}
}
