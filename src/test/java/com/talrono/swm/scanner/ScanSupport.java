/*
 * Helper steps shared by the scanner tests. openScanner goes from the main screen to a
 * CaptureActivity whose camera preview has started. holdBeforeCamera then feeds that camera a
 * made-up NV21 frame carrying a QR code, and picture draws a code as a bitmap for the album tests.
 * holdBeforeCamera reads the camera and resolution from CameraManager, so openScanner must come
 * first.
 */
package com.talrono.swm.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.CaptureActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.tntzbar.camera.CameraManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The scanner tests' steps: the tab that opens the scanner, a code held before the camera. */
final class ScanSupport {

	private ScanSupport() {
	}

	/** Taps a tab of the main screen (qt_code_lay or rl_code_lay) and opens the scanner with its camera on. */
	static CaptureActivity openScanner(int tab) {
		// the phone is on silent: no beep
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		MainActivity main = TestSupport.launch(MainActivity.class);
		main.findViewById(tab).performClick();
		CaptureActivity scanner = TestSupport.follow(main, CaptureActivity.class);
		// Waits for layout before the surface callback is made by hand below.
		TestSupport.waitFor("the layout", () -> scanner.findViewById(R.id.capture_containter).getWidth() > 0);
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
		// Called directly because no real surface is created here; this starts the camera the
		// frames go to.
		scanner.surfaceCreated(preview.getHolder());
		return scanner;
	}

	/** The camera's next preview frame (NV21) shows the QR code of the text; waits until the scanner acts. */
	static void holdBeforeCamera(CaptureActivity scanner, String text) {
		android.graphics.Point size = CameraManager.get().getCameraResolution();
		BitMatrix code = encode(text, 180);
		// NV21 needs width × height luma bytes plus half that again for chroma, e.g. 640×480 gives
		// 460800. The 0x80 fill leaves the chroma neutral.
		byte[] frame = new byte[size.x * size.y * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0x80);
		// Centres the code, e.g. a 640-wide frame and a 180-wide code give left 230.
		int left = (size.x - code.getWidth()) / 2;
		int top = (size.y - code.getHeight()) / 2;
		for (int y = 0; y < size.y; y++)
			for (int x = 0; x < size.x; x++) {
				boolean dark = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
						&& code.get(x - left, y - top);
				// Only the luma plane, the first width × height bytes, is written: 0x10 for dark
				// modules and 0xF0 for light ones.
				frame[y * size.x + x] = (byte) (dark ? 0x10 : 0xF0);
			}
		shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
		// Returns only once the scanner finishes, so it suits codes that start another screen, not
		// codes that only toast.
		TestSupport.waitFor("the decoded code", () -> scanner.isFinishing());
	}

	/** A picture of the QR code of the text (white round it). */
	static Bitmap picture(String text) {
		BitMatrix code = encode(text, 300);
		Bitmap b = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				b.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
		return b;
	}

	private static BitMatrix encode(String text, int size) {
		// UTF-8, so text that is not ASCII, such as Chinese, encodes correctly.
		Map<EncodeHintType, Object> hints = Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			// Turned into an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}
}
