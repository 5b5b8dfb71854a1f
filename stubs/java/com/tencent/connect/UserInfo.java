// Stand-in for the Tencent QQ connect SDK (com.tencent.connect.UserInfo): getUserInfo answers on
// the main thread with the profile (nickname, figureurl_qq_1, ...) of the signed-in stand-in
// account, or an error when the token holds no valid session for it.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject profile = token.getAccessToken() == null ? null : Tencent.standInProfile(token.getOpenId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (profile == null) {
					listener.onError(new UiError(100030, "token invalid", "no valid QQ session"));
				} else {
					listener.onComplete(profile);
				}
			}
		});
	}
}
