// Stand-in for the Tencent QQ connect SDK (com.tencent.tauth.Tencent). No QQ client or server:
// login signs in as the stand-in QQ identity (test hook setStandInUser; a null openId means the
// user cancels) and answers on the main thread with access_token / expires_in / openid, as the
// SDK does; the session is then valid until it expires.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final String DEFAULT_OPENID = "QQ0000000000000000000000000001";
	public static final String DEFAULT_NICKNAME = "QQ用户";
	public static final String DEFAULT_FIGURE = "";

	private static final long EXPIRES_IN = 7776000L;

	private static volatile String[] user = { DEFAULT_OPENID, DEFAULT_NICKNAME, DEFAULT_FIGURE };

	private final String appId;
	private String accessToken;
	private String openId;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Test hook: the QQ account that login signs in as; a null openId makes login end in onCancel. */
	public static void setStandInUser(String openId, String nickname, String figureUrl) {
		user = openId == null ? null : new String[] { openId, nickname, figureUrl };
	}

	/** The stand-in account's profile if openId is its open id, else null (used by UserInfo). */
	public static JSONObject standInProfile(String openId) {
		String[] u = user;
		if (u == null || !u[0].equals(openId)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("ret", 0);
			json.put("msg", "");
			json.put("nickname", u[1]);
			json.put("figureurl_qq_1", u[2]);
			json.put("figureurl_qq_2", u[2]);
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Activity and scope are never read here, whereas the real SDK opens QQ's authorization with
	 * the activity and asks the user to grant the permissions that scope lists.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final String[] u = user;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (u == null) {
					listener.onCancel();
					return;
				}
				String token = appId + "-" + u[0] + "-token";
				setAccessToken(token, String.valueOf(EXPIRES_IN));
				setOpenId(u[0]);
				try {
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					json.put("openid", u[0]);
					json.put("access_token", token);
					json.put("expires_in", String.valueOf(EXPIRES_IN));
					listener.onComplete(json);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
		return 0;
	}

	public synchronized boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public synchronized String getOpenId() {
		return openId;
	}

	public synchronized void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn is in seconds from now. */
	public synchronized void setAccessToken(String token, String expiresIn) {
		long seconds;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		accessToken = token;
		expiresAt = System.currentTimeMillis() + seconds * 1000L;
	}

	public synchronized QQToken getQQToken() {
		return new QQToken(appId, openId, isSessionValid() ? accessToken : null);
	}
}
