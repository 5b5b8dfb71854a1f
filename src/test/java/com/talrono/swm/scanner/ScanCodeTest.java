package com.talrono.swm.scanner;

import static com.talrono.swm.scanner.ScanSupport.launch;
import static com.talrono.swm.scanner.ScanSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
		MainActivity.main = null;
	}

	@Test
	public void scannedWebAddressOpensThePage() {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		assertEquals(View.VISIBLE, scanner.findViewById(R.id.xcqr).getVisibility());
		ScanSupport.holdBeforeCamera(scanner, "http://www.shop.example/new/page/about.html");

		Intent page = next(scanner, WebActivity.class);
		assertEquals("http://www.shop.example/new/page/about.html", page.getStringExtra("web_url"));
		WebView web = (WebView) launch(WebActivity.class, page).findViewById(R.id.show_web);
		assertEquals("http://www.shop.example/new/page/about.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scannedBusinessCardIsSavedToContacts() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		PhoneContacts.rows.clear();
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		ScanSupport.holdBeforeCamera(scanner, "BEGIN:VCARD\nVERSION:3.0\nN:李;雷\nORG:韩梅梅贸易\n"
				+ "TEL;TYPE=CELL:13900000001\nEMAIL:lilei@mail.example\nEND:VCARD");

		UserCardActivity card = launch(UserCardActivity.class, next(scanner, UserCardActivity.class));
		assertEquals("李雷", ((TextView) card.findViewById(R.id.name)).getText().toString());
		assertEquals("13900000001", ((TextView) card.findViewById(R.id.phone)).getText().toString());
		card.findViewById(R.id.addbutton).performClick();
		assertEquals("已保存到通讯录", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000001", PhoneContacts.value("李雷", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
		assertEquals("lilei@mail.example", PhoneContacts.value("李雷",
				ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.DATA));
	}

	@Test
	public void scannedWifiCodeJoinsTheNetwork() {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		ScanSupport.holdBeforeCamera(scanner, "WIFI:T:WPA;S:SWM-Guest;P:swm12345;;");

		ScanningResultActivity result = launch(ScanningResultActivity.class, next(scanner, ScanningResultActivity.class));
		assertEquals("SWM-Guest", ((TextView) result.findViewById(R.id.wifi_name)).getText().toString());
		assertEquals("WPA", ((TextView) result.findViewById(R.id.wifi_type)).getText().toString());
		result.findViewById(R.id.connect).performClick();
		assertEquals("已加入SWM-Guest", TestSupport.awaitToast());

		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.isWifiEnabled());
		WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"SWM-Guest\"", joined.SSID);
		assertEquals("\"swm12345\"", joined.preSharedKey);
		assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
	}

	@Test
	public void phoneMessageMailAndTextCodesOpenTheirScreens() {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		scanner.handleDecode("tel:13800000001");
		Intent dial = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		scanner.handleDecode("smsto:10086:查话费");
		Intent sms = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("查话费", sms.getStringExtra("sms_body"));
		scanner.handleDecode("mailto:kefu@mail.example");
		assertEquals("mailto:kefu@mail.example", shadowOf(scanner).getNextStartedActivity().getDataString());
		scanner.handleDecode("tel:12345");
		assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());

		scanner.handleDecode("欢迎光临 SWM-001");
		ScanningResultActivity result = launch(ScanningResultActivity.class, next(scanner, ScanningResultActivity.class));
		assertEquals("欢迎光临 SWM-001", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, result.findViewById(R.id.wifi_lay).getVisibility());
	}

	@Test
	public void albumPictureWithCodeIsDecoded() throws Exception {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		pick(scanner, ScanSupport.picture("http://www.shop.example/new/page/news.html"));
		assertEquals("http://www.shop.example/new/page/news.html",
				next(scanner, WebActivity.class).getStringExtra("web_url"));
	}

	@Test
	public void albumPictureWithoutCodeSaysSo() throws Exception {
		CaptureActivity scanner = ScanSupport.openScanner(R.id.qt_code_lay);
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xFFFFFFFF);
		pick(scanner, blank);
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(scanner).getNextStartedActivity());
	}

	/** Taps the album button and picks the picture in the phone's gallery. */
	private static void pick(CaptureActivity scanner, Bitmap picture) throws Exception {
		File file = new File(scanner.getFilesDir(), "album.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		scanner.findViewById(R.id.xcqr).performClick();
		Intent chooser = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, chooser.getAction());
		shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
	}

	/** The phone's gallery (media provider): one picture, at Gallery.path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone's contacts (com.android.contacts): keeps what is written, found by the contact's name. */
	public static class PhoneContacts extends ContentProvider {
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		/** The name a raw contact was saved with. */
		private static String name(Long rawId) {
			for (ContentValues r : rows)
				if (rawId.equals(r.getAsLong(Data.RAW_CONTACT_ID))
						&& StructuredName.CONTENT_ITEM_TYPE.equals(r.getAsString(Data.MIMETYPE)))
					return r.getAsString(StructuredName.GIVEN_NAME);
			return null;
		}

		/** A column of the named contact's row of that kind, or null. */
		static String value(String name, String mimetype, String column) {
			for (ContentValues r : rows)
				if (mimetype.equals(r.getAsString(Data.MIMETYPE)) && name.equals(name(r.getAsLong(Data.RAW_CONTACT_ID))))
					return r.getAsString(column);
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (uri.getPath().startsWith("/raw_contacts"))
				return ContentUris.withAppendedId(uri, rows.size() + 1000);
			rows.add(new ContentValues(values));
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/** Data rows of the kind args[0] whose contact is named args[1] (display name or given name). */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (ContentValues r : rows) {
				if (!args[0].equals(r.getAsString(Data.MIMETYPE)) || !args[1].equals(name(r.getAsLong(Data.RAW_CONTACT_ID))))
					continue;
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					values[i] = r.get(projection[i]);
				c.addRow(values);
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
