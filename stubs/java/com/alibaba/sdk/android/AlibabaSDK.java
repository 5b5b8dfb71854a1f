// Stand-in for the Alibaba/Taobao sign-in SDK (com.alibaba.sdk.android.AlibabaSDK). No Taobao
// page or server: showLogin signs in as the stand-in Taobao account (test hook setStandInUser; a
// null id means the user cancels) and answers on the main thread; getSession then holds it.
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

public class AlibabaSDK {

	public static final String DEFAULT_ID = "TB000001";
	public static final String DEFAULT_NICK = "淘宝用户";
	public static final String DEFAULT_AVATAR = "";

	private static volatile String[] user = { DEFAULT_ID, DEFAULT_NICK, DEFAULT_AVATAR };
	private static final TaobaoLogin login = new TaobaoLogin();

	/**
	 * Empty in this stub, while AlibabaSDK.asyncInit starts the SDK's initialization in the
	 * background.
	 */
	public static void asyncInit(Context context) {
	}

	/** Test hook: the Taobao account showLogin signs in as; a null id makes it end in onFailure. */
	public static void setStandInUser(String id, String nick, String avatarUrl) {
		user = id == null ? null : new String[] { id, nick, avatarUrl };
	}

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> type) {
		if (type == LoginService.class) {
			return (T) login;
		}
		return null;
	}

	private static class TaobaoLogin implements LoginService {

		private volatile Session session;

		@Override
		public void showLogin(Activity activity, final LoginCallback callback) {
			final String[] u = user;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (u == null) {
						callback.onFailure(10003, "用户取消登录");
						return;
					}
					session = new Session(new User(u[0], u[1], u[2]));
					callback.onSuccess(session);
				}
			});
		}

		@Override
		public Session getSession() {
			return session;
		}
	}
}
