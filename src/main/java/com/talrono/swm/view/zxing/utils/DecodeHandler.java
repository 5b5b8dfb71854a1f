/*
 * Runs on the decode thread's looper and handles decode and quit messages. decode turns a camera
 * frame a quarter turn, crops it to the activity's crop rectangle and runs a multi-format reader
 * on it. Every decode sends exactly one reply to resultHandler: decode_succeeded with the text, or
 * decode_failed. That reply drives the next frame request.
 */
package com.talrono.swm.view.zxing.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import com.talrono.swm.R;
import com.talrono.swm.activity.CaptureActivity;

import java.util.Map;

/**
 * 在解码线程里解一帧预览（YUV）数据，结果发回界面的 handler
 */
final class DecodeHandler extends Handler {
	private final CaptureActivity activity;
	private final Handler resultHandler;
	private final MultiFormatReader multiFormatReader;
	private boolean running = true;

	DecodeHandler(CaptureActivity activity, Handler resultHandler,
			Map<DecodeHintType, Object> hints) {
		// Looper.myLooper is the looper of the constructing thread, so this handler must be built
		// inside the decode thread after Looper.prepare.
		super(Looper.myLooper());
		this.activity = activity;
		this.resultHandler = resultHandler;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		// Once quit, messages that are still queued are ignored.
		if (!running) {
			return;
		}
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			running = false;
			Looper.myLooper().quit();
		}
	}

	/**
	 * 帧是横向的（传感器方向），先转成竖向再按扫描框裁剪
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// A null or short buffer skips decoding and reports a failure. Only the first width*height
		// bytes, the luminance plane, are read.
		if (data != null && data.length >= width * height) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rotates clockwise: pixel (x, y) goes to row x, column height-1-y of an image
					// height pixels wide. With width 4 and height 2, (0,0) lands at index 1 and
					// (3,1) at index 6.
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			int rw = height;
			int rh = width;
			Rect rect = activity.getCropRect();
			// A crop rectangle that is null, empty or reaches outside the rotated frame falls back
			// to the whole frame.
			if (rect == null || rect.left < 0 || rect.top < 0 || rect.width() <= 0
					|| rect.height() <= 0 || rect.right > rw || rect.bottom > rh) {
				rect = new Rect(0, 0, rw, rh);
			}
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
					rotated, rw, rh, rect.left, rect.top, rect.width(),
					rect.height(), false);
			try {
				rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(
						new HybridBinarizer(source)));
			} catch (ReaderException re) {
				// 这一帧没有码
			} finally {
				// The reader is reset after every frame, whether or not a code was found.
				multiFormatReader.reset();
			}
		}
		if (rawResult != null) {
			Message.obtain(resultHandler, R.id.decode_succeeded, rawResult.getText())
					.sendToTarget();
		} else {
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
