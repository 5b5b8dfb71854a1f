// Stand-in for the Alibaba/Taobao sign-in SDK: the sign-in service (see AlibabaSDK).
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

public interface LoginService {

	void showLogin(Activity activity, LoginCallback callback);

	Session getSession();
}
