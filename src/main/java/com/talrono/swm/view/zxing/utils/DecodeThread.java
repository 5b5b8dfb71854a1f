/*
 * Owns the decoding thread. The constructor turns the mode bits into the list of formats passed to
 * the reader as hints. run prepares a looper, builds the DecodeHandler on this thread and loops
 * until that handler quits it. getHandler blocks callers until the handler exists, so messages can
 * be sent right after start.
 */
package com.talrono.swm.view.zxing.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import com.talrono.swm.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程，带自己的 Looper，解码在这里进行而不占主线程
 */
public class DecodeThread extends Thread {
	/** 条形码 */
	public static final int BARCODE_MODE = 0x100;
	/** 二维码 */
	public static final int QRCODE_MODE = 0x200;
	/** 条形码和二维码 */
	public static final int ALL_MODE = 0x300;

	private final CaptureActivity activity;
	private final Handler resultHandler;
	private final Map<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	/**
	 * @param resultHandler 接收 decode_succeeded/decode_failed 的 handler
	 */
	DecodeThread(CaptureActivity activity, Handler resultHandler, int decodeMode) {
		super("swm-decode");
		this.activity = activity;
		this.resultHandler = resultHandler;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		// ALL_MODE has both bits set, so it gets the barcode formats and QR code.
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.ITF);
			formats.add(BarcodeFormat.CODABAR);
		}
		// A mode with neither bit still scans QR code instead of leaving the list empty.
		if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
	}

	Handler getHandler() {
		try {
			// Blocks until run has created the handler; an interrupt ends the wait, and null can
			// then be returned.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, resultHandler, hints);
		// Counted down only after the handler is assigned, so callers waiting in getHandler see it
		// set.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
