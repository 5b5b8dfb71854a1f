/*
 * Checks the settings screen: the push switch, the feature guide and the intro video. adPush
 * delivers a JPush custom message and returns every notification posted so far. The count
 * therefore grows across calls within one test, and that growth shows whether the switch is
 * obeyed. The video test follows the page URL to the backend and fetches the page and its video.
 */
package com.talrono.swm.scanner;

import static com.talrono.swm.TestSupport.launch;
import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.GuideActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.SetActivity;
import com.talrono.swm.activity.WebPlayActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Settings: the push switch, the feature intro and the intro video. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/** The settings button of the home page. */
	private static SetActivity openSettings() {
		MainActivity main = TestSupport.launch(MainActivity.class);
		main.findViewById(R.id.setcenter).performClick();
		return TestSupport.follow(main, SetActivity.class);
	}

	/** An advertising push arrives; gives the notifications shown so far. */
	private static List<Notification> adPush() {
		Application app = RuntimeEnvironment.getApplication();
		// The message's extras ask for an ad web page and give its title.
		JPushInterface.deliverCustomMessage(app, "新店开业，全场八折",
				"{\"mk_act\":\"ad_web\",\"ad_url\":\"http://www.shop.example/new/page/ad.html\",\"ad_title\":\"新店开业\"}");
		// Runs the posted work, so the notification is posted before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void pushSwitchIsSavedAndHonoured() {
		SetActivity set = openSettings();
		// push is on until the user turns it off
		assertEquals(1, adPush().size());

		set.findViewById(R.id.swit).performClick();
		// With push stopped, another push adds nothing: the total stays at 1.
		assertEquals("stopReceive", SWMApplication.systemSet.getString("receive_push", null));
		assertEquals(1, adPush().size());

		set.findViewById(R.id.swit).performClick();
		// The stored value is compared exactly as the code writes it; with push on again, the next
		// push brings the total to 2.
		assertEquals("startReciver", SWMApplication.systemSet.getString("receive_push", null));
		List<Notification> shown = adPush();
		assertEquals(2, shown.size());
		// The second notification takes its title from ad_title.
		assertEquals("新店开业", shown.get(1).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void introAndVideoOpen() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.lookjj).performClick();
		GuideActivity guide = TestSupport.follow(set, GuideActivity.class);
		// The guide pager has three pages.
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.adview_pager)).getAdapter().getCount());

		// The settings screen is still used after the guide was started from it.
		set.findViewById(R.id.lookvideo).performClick();
		Intent play = next(set, WebPlayActivity.class);
		String url = play.getStringExtra("web_url");
		WebView web = (WebView) launch(WebPlayActivity.class, play).findViewById(R.id.show_web);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// what the web view gets from that address: the page and its video
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// startsWith, because a charset may follow the media type.
		assertTrue(page.getContentType().startsWith("text/html"));
		String html = read(page.getInputStream());
		assertTrue(html, html.contains("<title>扫一扫功能介绍</title>"));
		assertTrue(html, html.contains("<video src=\"upload/video/1.mp4\""));
		// Resolved against the page URL, as the web view would resolve the relative src.
		HttpURLConnection video = (HttpURLConnection) new URL(new URL(url), "upload/video/1.mp4").openConnection();
		assertEquals(200, video.getResponseCode());
		assertEquals("video/mp4", video.getContentType());
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Stops when read returns -1 at the end of the stream; with a 4096-byte buffer, a blocking
		// read does not return 0.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		// Decoded as UTF-8, so the Chinese title compares correctly.
		return out.toString("UTF-8");
	}
}
