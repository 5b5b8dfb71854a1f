/*
 * Checks what the scanner does with each kind of decoded text. A web address opens WebActivity; a
 * vCard opens a contact card; a WIFI string opens the result screen that joins the network; tel,
 * smsto and mailto open the phone's own screens; other text shows as plain result. Codes reach the
 * scanner three ways: a camera preview frame through ScanSupport.holdBeforeCamera, a direct
 * handleDecode call, or a gallery picture picked through pick.
 */
package com.talrono.swm.scanner;

import static com.talrono.swm.TestSupport.launch;
import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrono.swm.PhoneContacts;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.CaptureActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.ScanningResultActivity;
import com.talrono.swm.activity.UserCardActivity;
import com.talrono.swm.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Scanning a QR code with the camera or from an album picture, and what each kind of code opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	@Test
	public void scannedWebAddressOpensThePage() {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		// The album button is shown on this tab; the album tests below tap it.
		assertEquals(View.VISIBLE, scanner.findViewById(R.id.xcqr).getVisibility());
		ScanSupport.holdBeforeCamera(scanner, "http://www.shop.example/new/page/about.html");

		Intent page = next(scanner, WebActivity.class);
		assertEquals("http://www.shop.example/new/page/about.html", page.getStringExtra("web_url"));
		// The page is launched apart from the scanner to see that the URL from the extra is what
		// loads.
		WebView web = (WebView) launch(WebActivity.class, page).findViewById(R.id.show_web);
		assertEquals("http://www.shop.example/new/page/about.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scannedBusinessCardIsSavedToContacts() {
		// Installed before scanning, so the contact saved below lands where PhoneContacts.values
		// reads.
		PhoneContacts.install();
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		// N holds family name and given name split by ';'; the card shows them joined as one name.
		ScanSupport.holdBeforeCamera(scanner, "BEGIN:VCARD\nVERSION:3.0\nN:李;雷\nORG:韩梅梅贸易\n"
				+ "TEL;TYPE=CELL:13900000001\nEMAIL:lilei@mail.example\nEND:VCARD");

		UserCardActivity card = TestSupport.follow(scanner, UserCardActivity.class);
		assertEquals("李雷", ((TextView) card.findViewById(R.id.name)).getText().toString());
		assertEquals("13900000001", ((TextView) card.findViewById(R.id.phone)).getText().toString());
		card.findViewById(R.id.addbutton).performClick();
		assertEquals("已保存到通讯录", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("13900000001"), PhoneContacts.values("李雷", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
		// The number and the email are each saved once under that one contact.
		assertEquals(Arrays.asList("lilei@mail.example"), PhoneContacts.values("李雷", Email.CONTENT_ITEM_TYPE, Email.DATA));
	}

	@Test
	public void scannedWifiCodeJoinsTheNetwork() {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		// T is the security type, S the network name and P the password.
		ScanSupport.holdBeforeCamera(scanner, "WIFI:T:WPA;S:SWM-Guest;P:swm12345;;");

		ScanningResultActivity result = TestSupport.follow(scanner, ScanningResultActivity.class);
		assertEquals("SWM-Guest", ((TextView) result.findViewById(R.id.wifi_name)).getText().toString());
		assertEquals("WPA", ((TextView) result.findViewById(R.id.wifi_type)).getText().toString());
		result.findViewById(R.id.connect).performClick();
		assertEquals("已加入SWM-Guest", TestSupport.awaitToast());

		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.isWifiEnabled());
		WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
		// The network name and key are stored inside double quotes, as WifiConfiguration takes
		// plain-text values; WPA maps to WPA_PSK key management.
		assertEquals("\"SWM-Guest\"", joined.SSID);
		assertEquals("\"swm12345\"", joined.preSharedKey);
		assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
	}

	@Test
	public void wifiThatCannotBeTurnedOnIsNotJoined() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// airplane mode: wifi is off and stays off
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
		// Wifi cannot be switched on, so joining must fail.
		shadowOf(wifi).setWifiModifiable(false);
		// Started directly with the extras the result screen reads, so no scan is needed.
		ScanningResultActivity result = launch(ScanningResultActivity.class, new Intent().putExtra("qr_type", "wifi")
				.putExtra("wifi_ssid", "SWM-Guest").putExtra("wifi_pwd", "swm12345").putExtra("wifi_type", "WPA"));
		result.findViewById(R.id.connect).performClick();
		assertEquals("加入SWM-Guest 失败", TestSupport.awaitToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The failure hides the dialog and adds no network.
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
	}

	@Test
	public void phoneMessageMailAndTextCodesOpenTheirScreens() {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		// handleDecode is called directly, skipping the camera.
		scanner.handleDecode("tel:13800000001");
		Intent dial = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		// Split at the second colon: the number goes into the data URI and the text into sms_body.
		scanner.handleDecode("smsto:10086:查话费");
		Intent sms = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("查话费", sms.getStringExtra("sms_body"));
		scanner.handleDecode("mailto:kefu@mail.example");
		assertEquals("mailto:kefu@mail.example", shadowOf(scanner).getNextStartedActivity().getDataString());
		// A number this short is refused with a toast; no dial screen is asserted.
		scanner.handleDecode("tel:12345");
		assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());

		scanner.handleDecode("欢迎光临 SWM-001");
		ScanningResultActivity result = TestSupport.follow(scanner, ScanningResultActivity.class);
		assertEquals("欢迎光临 SWM-001", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
		// Plain text hides the wifi part of the result screen.
		assertEquals(View.GONE, result.findViewById(R.id.wifi_lay).getVisibility());
	}

	@Test
	public void albumPictureWithCodeIsDecoded() throws Exception {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		File album = pick(scanner, ScanSupport.picture("http://www.shop.example/new/page/news.html"));
		assertEquals("http://www.shop.example/new/page/news.html",
				next(scanner, WebActivity.class).getStringExtra("web_url"));
		// the album's picture is left as it was (a PNG)
		byte[] kept = Files.readAllBytes(album.toPath());
		assertEquals("\u0089PNG", new String(kept, 0, 4, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void albumPictureWithoutCodeSaysSo() throws Exception {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xFFFFFFFF);
		pick(scanner, blank);
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
		// Nothing is started for a picture without a code.
		assertEquals(null, shadowOf(scanner).getNextStartedActivity());
	}

	/** Taps the album button and picks the picture in the phone's gallery; gives its file. */
	private static File pick(CaptureActivity scanner, Bitmap picture) throws Exception {
		File file = new File(scanner.getFilesDir(), "album.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Registered in the gallery before the pick, so the URI returned below can be resolved to
		// this file.
		TestSupport.gallery(file.getPath());

		scanner.findViewById(R.id.xcqr).performClick();
		Intent chooser = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, chooser.getAction());
		// The pick intent is answered as the gallery would answer it, with OK and a media URI.
		shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
		return file;
	}
}
