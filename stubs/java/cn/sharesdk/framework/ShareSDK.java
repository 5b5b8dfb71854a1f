// Stand-in for the ShareSDK social SDK (cn.sharesdk.framework.ShareSDK): hands out the platforms
// the app names, runs their answers on one background thread, and holds the stand-in identity
// that every platform signs in as. Test hooks: setStandInUser (null id = the user cancels) and
// getLastShared(platform name).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ShareSDK {

	public static final String DEFAULT_USER_ID = "100001";
	public static final String DEFAULT_USER_NAME = "社交用户";
	public static final String DEFAULT_USER_ICON = "";

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static final HashMap<String, Platform.ShareParams> lastShared = new HashMap<String, Platform.ShareParams>();
	private static volatile String[] user = { DEFAULT_USER_ID, DEFAULT_USER_NAME, DEFAULT_USER_ICON };

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sharesdk");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Both initSDK overloads are empty in this stub, while ShareSDK.initSDK sets up the SDK and
	 * its app key.
	 */
	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = create(name);
			if (p != null) {
				platforms.put(name, p);
			}
		}
		return p;
	}

	private static Platform create(String name) {
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
		if (Wechat.NAME.equals(name)) return new Wechat();
		if (WechatMoments.NAME.equals(name)) return new WechatMoments();
		if (QQ.NAME.equals(name)) return new QQ();
		if (QZone.NAME.equals(name)) return new QZone();
		if (Email.NAME.equals(name)) return new Email();
		if (ShortMessage.NAME.equals(name)) return new ShortMessage();
		return null;
	}

	/** Test hook: the account any platform signs in as; a null userId makes sign-in end in onCancel. */
	public static void setStandInUser(String userId, String userName, String userIcon) {
		user = userId == null ? null : new String[] { userId, userName, userIcon };
	}

	/** Test hook: what was last shared to the named platform (null if nothing). */
	public static synchronized Platform.ShareParams getLastShared(String platformName) {
		return lastShared.get(platformName);
	}

	static String[] standInUser() {
		return user;
	}

	static synchronized void shared(String platformName, Platform.ShareParams params) {
		lastShared.put(platformName, params);
	}

	static void run(Runnable r) {
		worker.execute(r);
	}
}
