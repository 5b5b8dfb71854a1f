/*
 * Splash screen that re-logs in with credentials saved in preferences, posting them to the login
 * endpoint on the thread pool, and then always opens MainActivity with the push-related extras it
 * was started with. On success the returned user is stored on the application object and push is
 * registered under "u" plus the user id; a rejected login shows the server message. getLoginData
 * is also used by MainActivity's re-login, so both build the same request body.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.LoginBean;
import com.talrono.swm.bean.UserBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.toast.ToastStandard;

/**
 * 启动页：用保存的账号重新登录，然后进入主界面
 */
public class IndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		String username = SWMApplication.systemSet.getString("username", null);
		String pwd = SWMApplication.systemSet.getString("pwd", null);
		// An empty stored password counts as no saved account, so the app goes straight to the
		// main screen without a request.
		if (username != null && pwd != null && !pwd.equals("")) {
			TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=login_new",
					new CallBackListener(), this, UtilTool.postDate(getLoginData(this, username, pwd)), 0, null);
			ThreadPoolUtils.execute(InitPost);
		} else {
			toMain();
		}
	}

	/**
	 * 保存的账号的登录数据，第三方登录保存的密码格式为 "类型##ID"（同LoginMainActivity）
	 */
	static String getLoginData(Context context, String username, String pwd) {
		LoginBean bean = new LoginBean();
		// A third-party login is stored as type and id joined by "##"; for example "wxlogin##abc"
		// sets third_login to "y" and wxuserid to "abc". Anything else, such as an unknown prefix
		// or a password without "##", is sent as a plain username and password.
		String[] temp = pwd.split("##");
		if (temp.length > 1 && temp[0].equals("qqlogin")) {
			bean.third_login = "y";
			bean.qqopenid = temp[1];
		} else if (temp.length > 1 && temp[0].equals("sinalogin")) {
			bean.third_login = "y";
			bean.sinauserid = temp[1];
		} else if (temp.length > 1 && temp[0].equals("wxlogin")) {
			bean.third_login = "y";
			bean.wxuserid = temp[1];
		} else if (temp.length > 1 && temp[0].equals("tblogin")) {
			bean.third_login = "y";
			bean.tbuserid = temp[1];
		} else {
			bean.username = username;
			bean.password = pwd;
		}
		// The device identifier is attached on every branch.
		bean.IMEI = UtilTool.getDeviceUUID(context);
		return JsonHelper.toJson(bean);
	}

	/**
	 * 进入主界面，并带上推送的内容
	 */
	private void toMain() {
		Intent incoming = getIntent();
		Intent intent = new Intent(IndexActivity.this, MainActivity.class);
		intent.putExtra("ad_url", incoming.getStringExtra("ad_url"));
		intent.putExtra("isorder", incoming.getStringExtra("isorder"));
		intent.putExtra("friend", incoming.getStringExtra("friend"));
		intent.putExtra("fromid", incoming.getStringExtra("fromid"));
		intent.putExtra("fromname", incoming.getStringExtra("fromname"));
		intent.putExtra("face", incoming.getStringExtra("face"));
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back on the main screen does not
		// return here.
		finish();
		new AminActivity(IndexActivity.this).EnderActivity();
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			UserBean bean = JsonHelper.parseObject(result, UserBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					SWMApplication.swmapp.userbean = bean;
					UtilTool.initPush(IndexActivity.this, "u" + bean.user_id);
				} else {
					ToastStandard.toast(IndexActivity.this, bean.message, ToastStandard.Error, 3000);
				}
			}
			// Reached whether the login succeeded, was rejected or could not be parsed, so startup
			// never stops on this screen.
			toMain();
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			toMain();
		}
	}
}
