/*
 * Drives the in-app web screen under Robolectric. The screen is launched with the address in the
 * web_url extra. The test then plays the page engine's callbacks by hand through the WebView
 * shadow and checks that the progress bar and the title follow them. Last, the share button's
 * dialog sends the page through the sharing library, whose last shared parameters must carry the
 * same address and a non-empty snapshot image file.
 */
package com.talrono.swm.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The in-app web page: it loads with its progress bar and title, and a snapshot of it can be shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {

	private static final String URL = "http://www.shop.example/new/page/about.html";

	@After
	public void tearDown() {
		// Lets requests that are still running finish before the next test starts, so their
		// answers cannot reach a later test's screens.
		TestSupport.awaitRequests();
	}

	@Test
	public void pageLoadsWithProgressAndIsSharedWithItsSnapshot() {
		WebActivity screen = TestSupport.launch(WebActivity.class, new Intent().putExtra("web_url", URL));
		WebView web = (WebView) screen.findViewById(R.id.show_web);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());

		// the page engine reports its progress and title
		View bar = screen.findViewById(R.id.speed_progress);
		// The client's page start comes first, as in a real load. The progress bar must appear
		// once the engine reports 40 and be hidden again at 100, when the received title is also
		// put on the title view.
		shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
		WebChromeClient engine = shadowOf(web).getWebChromeClient();
		engine.onProgressChanged(web, 40);
		TestSupport.waitFor("the progress", () -> bar.getVisibility() == View.VISIBLE);
		engine.onProgressChanged(web, 100);
		engine.onReceivedTitle(web, "关于我们");
		TestSupport.waitFor("the page loaded", () -> bar.getVisibility() == View.GONE);
		assertEquals("关于我们", ((TextView) screen.findViewById(R.id.title)).getText().toString());

		// The share button opens a dialog, and its sharewx button starts the share. The share runs
		// asynchronously, so the test waits until the last shared parameters carry this page's
		// address.
		screen.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sharewx).performClick();
		TestSupport.waitFor("the share", () -> ShareSDK.getLastShared(Wechat.NAME) != null
				&& URL.equals(ShareSDK.getLastShared(Wechat.NAME).getUrl()));
		Platform.ShareParams shared = ShareSDK.getLastShared(Wechat.NAME);
		assertEquals(URL, shared.getUrl());
		// A zero length means the snapshot file was empty or never written.
		assertTrue(new File(shared.imagePath).length() > 0);
	}
}
