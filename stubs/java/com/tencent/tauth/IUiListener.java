// Stand-in for the Tencent QQ connect SDK: the answer to Tencent.login and UserInfo.getUserInfo
// (onComplete gets a JSONObject).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
