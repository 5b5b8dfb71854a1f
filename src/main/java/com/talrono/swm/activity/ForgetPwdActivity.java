/*
 * First step of password recovery: looks up a registered account by username, verifies the
 * account's phone by SMS, then opens EditNewPwdActivity. nextbuttonListener rejects an empty
 * username, and getPhone posts the username as JSON on the thread pool. CallBackListener stores
 * the parsed PhoneResultBean in the bean field and, on an OK result, opens the SMS RegisterPage
 * for the returned mobile. When verification completes, EventListener reads bean.user_id from that
 * shared field. The back key and the back view both close the screen with the swipe-back
 * animation.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.bean.PhoneResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ForgetPwdActivity extends SwipeBackActivity {
	
	@InjectView(R.id.nextbutton) Button nextbutton;
	@InjectView(R.id.username) EditText username;
	
	@OnClick(R.id.nextbutton)
	void nextbuttonListener(){
		// Only an empty string is rejected; whitespace-only input is sent to the lookup.
		if (username.getText().toString().equals("")) {
			ToastStandard.toast(ForgetPwdActivity.this, "请输入您注册的账号！", ToastStandard.Error);
		}else{
			getPhone();
		}
	}
	
	private SwipeBackLayout mSwipeBackLayout;
	private Dialog dialog;
	private PhoneResultBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_activity);
		ButterKnife.inject(this);
		initView();
	}
	
	private void initView(){
		mSwipeBackLayout = getSwipeBackLayout();
		// Swipe-back is enabled only from the left edge.
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	private void getPhone(){
		dialog = LoadDialog.createProgressDialog(ForgetPwdActivity.this, "获取数据中...");
		// The button stays disabled until CallBackListener answers, which prevents duplicate
		// lookups.
		nextbutton.setEnabled(false);
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.service.example/new/wap.php?ctl=index&act=searchuser", new CallBackListener(), ForgetPwdActivity.this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	
	private String getData(){
		ForgetPwdPost bean = new ForgetPwdPost();
		bean.username = username.getText().toString();
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	private class CallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			nextbutton.setEnabled(true);
			super.Back(result);
			// Kept in a field rather than a local, because EventListener reads bean.user_id later
			// when the SMS step completes.
			bean = JsonHelper.parseObject(result, PhoneResultBean.class);
			if (bean.result.equals(Constant.Result_OK)) {
				RegisterPage registerPage = new RegisterPage(bean.mobile);
				registerPage.setRegisterCallback(new EventListener(bean.user_id));
				registerPage.show(ForgetPwdActivity.this);
			}else{
				ToastStandard.toast(ForgetPwdActivity.this, bean.message, ToastStandard.Error,3000);
			}
		}
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			nextbutton.setEnabled(true);
			super.ErrorData(result);
			ToastStandard.toast(ForgetPwdActivity.this, R.string.result_error, ToastStandard.Error,3000);
		}
	}
	
	private class EventListener extends EventHandler{
		
		private String user_id;
		
		public EventListener(String id) {
			user_id = id;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void afterEvent(int event, int result, Object data) {
			// 验证成功
			if (result == SMSSDK.RESULT_COMPLETE) {
				// data is cast to a map whose "res" entry is read as a Boolean. A false value
				// leaves the user on this screen.
				Boolean res = (Boolean) ((HashMap<Object, Object>) data).get("res");
				if(res){
					// The verified account id goes to EditNewPwdActivity as the "userid" extra,
					// which that activity reads in onCreate.
					Intent intent = new Intent(ForgetPwdActivity.this,EditNewPwdActivity.class);
					intent.putExtra("userid", bean.user_id);
					startActivity(intent);
					// This screen is closed with the swipe-back animation once the next one has
					// been started.
					scrollToFinishActivity();
					new AminActivity(ForgetPwdActivity.this).EnderActivity();
				}
			}
		}
	}
	
	@OnClick(R.id.back)
	void backListener(){
		scrollToFinishActivity();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen through the swipe-back animation instead of the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}
		return false;
	}
	
	class ForgetPwdPost {
		// 用户名
		@Expose
		public String username;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls here are paired with the one in onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
