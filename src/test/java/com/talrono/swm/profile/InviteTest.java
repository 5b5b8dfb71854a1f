/*
 * Checks the invite code in the user center. Tapping copy puts the code on the clipboard with a
 * toast. Tapping share opens a sheet whose buttons send the register link to WeChat, SMS, email
 * and Weibo; getLastShared tells which parameters each platform last received. Weibo first
 * authorizes and shows a preview dialog, and only its positive button sends the share.
 */
package com.talrono.swm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

/** The invite code: copied to the clipboard, or shared as the register link that carries it. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/**
	 * The register link's share parameter is the same invite code 100401 that the copy test
	 * expects on the clipboard.
	 */
	private static final String LINK = "http://www.appserver.example/new/index.php?m=wap&c=index&a=register&share=100401";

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
	public void inviteCodeIsCopied() {
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.copy).performClick();
		assertEquals("复制邀请码！", TestSupport.awaitToast());
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds just the code, not the link.
		assertEquals("100401", clipboard.getText().toString());
	}

	/** Waits until the platform got the share whose text or url contains the link. */
	private static void awaitShared(String platform) {
		TestSupport.waitFor("the share to " + platform, () -> {
			Platform.ShareParams p = ShareSDK.getLastShared(platform);
			// Some platforms carry the link as the url, others only inside the text, so either
			// counts.
			return p != null && (LINK.equals(p.getUrl()) || (p.getText() != null && p.getText().contains(LINK)));
		});
	}

	@Test
	public void inviteIsSharedWithTheLink() {
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.share).performClick();
		Profile.tapSheet(R.id.sharewx);
		awaitShared(Wechat.NAME);
		// The success toast is awaited once, after the WeChat share.
		assertEquals("分享成功！", TestSupport.awaitToast());
		Profile.tapSheet(R.id.sharedx);
		awaitShared(ShortMessage.NAME);
		Profile.tapSheet(R.id.shareemil);
		awaitShared(Email.NAME);

		// Weibo: authorize, then the preview, then the share
		Profile.tapSheet(R.id.sharesina);
		// The preview dialog is recognised by its sharetext view, so an earlier dialog without it
		// does not count.
		TestSupport.waitFor("the Weibo preview", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sharetext) != null);
		AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) preview.findViewById(R.id.sharetext)).getText().toString().startsWith("给你脸"));
		// The share is sent only after the preview is confirmed.
		preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitShared(SinaWeibo.NAME);
	}
}
