/*
 * Runs phone registration. Requesting an SMS code disables the code button and starts a 60-second
 * countdown. Submitting the form checks the fields locally and then asks SMSSDK to check the code.
 * SMSSDK answers through eh on another thread, and eh, the countdown TimerTask and the buttons all
 * post numbered messages to mHandler, so every UI change happens on the main thread. Message 3
 * posts the registration JSON over HTTP, and CallBackListener then saves the credentials,
 * broadcasts a login action and closes the screen.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.RegistBean;
import com.talrono.swm.bean.RegistResultBean;
import com.talrono.swm.sqlite.bean.User;
import com.talrono.swm.sqlite.dao.UserDaoImpl;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.SharedPrefer;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册界面
 *
 */
public class RegistrationActivity extends SwipeBackActivity {
	@InjectView(R.id.username)
	EditText username;// 用户名（即手机号）
	@InjectView(R.id.getYZM)
	TextView getYZM;// 获取验证码
	@InjectView(R.id.swminfo_img)
	ImageView swminfo_img;// "给你脸声明"的确认按钮

	@InjectView(R.id.phone)
	EditText phone;// 手机号码
	@InjectView(R.id.regis_button)
	Button regis_button;// 注册按钮
	@InjectView(R.id.pwd)
	EditText pwd;// 密码
	@InjectView(R.id.confirmationpwd)
	EditText confirmationpwd;// 确认密码
	@InjectView(R.id.swm_info)
	TextView swm_info;// "给你脸声明"字段，点击跳转详页
	@InjectView(R.id.checkcode)
	EditText checkcode;// 短信验证码
	@InjectView(R.id.invitecode)
	TextView invitecode;// 邀请码
	
	/**
	 * Registered in initView and unregistered in onDestroy; it listens for the action that marks
	 * the declaration as read.
	 */
	private RegistrationReciver rreciver;
	/**
	 * Progress dialog shown once submission starts; it is dismissed by message 4 and by both HTTP
	 * callbacks.
	 */
	private Dialog dialog;
	/**
	 * Seconds left before a code can be requested again. It is set to 60 in getYZMListener,
	 * decremented only on the main thread by message 1, and read by the timer thread to choose
	 * between messages 1 and 2.
	 */
	private int countdown = 0;
	
	private Timer mTimer;//用于倒计时的定时器 
	private MyTimerTask mTimerTask;//定时器任务
	
	private SwipeBackLayout mSwipeBackLayout;// 滑屏返回
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message numbers: 1 is a countdown tick, 2 stops the countdown, 3 means SMSSDK
			// accepted the code, and 4 means an SMSSDK operation failed.
			switch (msg.what) {
			case 1:// 获取验证码倒计时
				// The decrement happens here rather than in the timer task, so the value and the
				// text change together on the UI thread. The first tick fires at once, so starting
				// from 60 the button shows 59 immediately.
				countdown--;
				getYZM.setText(String.valueOf(countdown)+"秒后可重新发送");
				break;
			case 2:
				stopTimeTask();
				
				break;
			case 3:
				//手机号作为用户名，注册后用它自动登录
				username.setText(phone.getText().toString());
				
				RegistBean r = new RegistBean();
				r.username = phone.getText().toString();
				r.userpwd = pwd.getText().toString();
				r.userpwdconfirm = confirmationpwd.getText().toString();
				r.mobile = phone.getText().toString();
				// The invite code is sent only when it is filled in; otherwise share_number keeps
				// whatever RegistBean gives it.
				if (!invitecode.getText().toString().equals("")) {
					r.share_number = invitecode.getText().toString();
				}

				String s = JsonHelper.toJson(r);

				TNTHttpRequest request = new TNTHttpRequest("https://www.service.example/new/wap.php?ctl=user&act=register",
						new CallBackListener(), RegistrationActivity.this, UtilTool.postDate(s), 0, null);
				ThreadPoolUtils.execute(request);

				break;
			case 4:
				//回调出错
				LoadDialog.dissmis(dialog);
				// Every non-complete SMSSDK result ends up here, including a failed code request,
				// so both cases show the same message.
				ToastStandard.toast(RegistrationActivity.this, "验证码不正确", ToastStandard.Error, 3000);
				
				break;
			default:
				break;
			}
		}
	};
	
	
//1.获取验证码、2.倒计时、3.提交注册
	@OnClick(R.id.getYZM)
	void getYZMListener(){//获取验证码，验证手机号是否正确
		String phoneStr = phone.getText().toString();
		
		if(UtilTool.isNumeric(phoneStr)){//验证手机号成功
			// The button stays disabled until stopTimeTask runs, so a second request cannot start
			// a second timer while one is still counting.
			getYZM.setEnabled(false);
			//启动倒计时
			countdown = 60;
			mTimer = new Timer(true);//倒计时定时器，每一秒执行一次任务
			mTimerTask = new MyTimerTask();
			// A delay of 0 and a period of 1000 ms make the task run immediately and then once a
			// second until stopTimeTask cancels the timer.
			mTimer.schedule(mTimerTask, 0, 1000);
			
			// SMSYZ registers eh before requesting the code, so the later submit result can reach
			// eh.
			SMSYZ();//发送短信验证码
		}else{
			phone.setFocusable(true);//输入错误的手机号重新获取焦点
			ToastStandard.toast(this,"手机号不正确，请重新填写",ToastStandard.Error);
		}
	}
	
	@OnClick(R.id.swm_info)
	void swm_infoListener(){//查看"给你脸声明"详页
		Intent details = new Intent(RegistrationActivity.this, RegistartionInfoActivity.class);
		startActivity(details);
		
		new AminActivity(RegistrationActivity.this).EnderActivity();//界面转换效果
	}

	@OnClick(R.id.back)
	void backListener() {//滑屏返回
		scrollToFinishActivity();
	}
	
	@OnClick(R.id.swminfo_img)
	void swminfo_imgListener(){//点击"确认按钮"点亮
		// The tag holds the declaration checkbox state: w means unchecked and y means checked. Any
		// other value leaves it unchanged.
		String str = (String)swminfo_img.getTag();
		if(str.equals("w")){
			swminfo_img.setTag("y");
			swminfo_img.setImageResource(R.drawable.queren_y);
		}else if(str.equals("y")){
			swminfo_img.setTag("w");
			swminfo_img.setImageResource(R.drawable.queren_w);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity);
		// Injection must follow setContentView, because the injector looks up views in the
		// inflated layout.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		rreciver = new RegistrationReciver();
		IntentFilter registfilter = new IntentFilter();
		registfilter.addAction("com.talrono.swm.regread.action");
		registerReceiver(rreciver, registfilter);//注册广播
	}
	
	//验证手机号和密码，然后把填写信息发送到服务器进行注册,通过才注册成功
	@OnClick(R.id.regis_button)
	void registrationListener() {
		// 密码不能为空
		if (pwd.getText().toString().equals("")) {
			ToastStandard.toast(RegistrationActivity.this, R.string.pwd_null, ToastStandard.Error, 3000);
			pwd.setFocusable(true);pwd.setFocusableInTouchMode(true);
			pwd.requestFocus();
			return;
		}

		// 密码不一致
		if (!pwd.getText().toString().equals(confirmationpwd.getText().toString())) {
			ToastStandard.toast(RegistrationActivity.this, R.string.confirmation, ToastStandard.Error, 3000);
			pwd.setText("");
			confirmationpwd.setText("");
			pwd.setFocusable(true);pwd.setFocusableInTouchMode(true);
			pwd.requestFocus();
			return;
		}

		// 手机号码不能为空
		if (phone.getText().toString().equals("")) {
			ToastStandard.toast(RegistrationActivity.this, R.string.phone_error, ToastStandard.Error, 3000);
			phone.setFocusable(true);phone.setFocusableInTouchMode(true);
			phone.requestFocus();
			return;
		}

		// 给你脸声明
		String str = (String)swminfo_img.getTag();
		if (str.equals("w")) {
			ToastStandard.toast(RegistrationActivity.this, "请详细阅读《给你脸注册声明》", ToastStandard.Success);
			return;
		}

		// 验证码不能为空
		if (checkcode.getText().toString().equals("")) {
			ToastStandard.toast(RegistrationActivity.this, "请填写验证码", ToastStandard.Error, 3000);
			return;
		}

		// The dialog stays up across the asynchronous SMSSDK check and the HTTP call, and each
		// path that ends the attempt dismisses it.
		dialog = LoadDialog.createProgressDialog(this, R.string.registration);//提交注册信息后转圈提示
		
		SMSSDK.submitVerificationCode("86", phone.getText().toString(), checkcode.getText().toString());
		//验证结果通过EventHandler回调，
		//若短信验证成功，会在回调中执行handler发消息
		
		Message msg = new Message();
		msg.what = 2;
		// Message 2 stops the countdown right after the code is submitted, which re-enables the
		// code button without waiting for the check result.
		mHandler.sendMessage(msg);
	}

  private void SMSYZ(){
	  SMSSDK.registerEventHandler(eh);// 注册事件监听器
	  SMSSDK.getVerificationCode("86", phone.getText().toString());//向手机发送短信验证
  }
  
  private void stopTimeTask(){//停止短信倒计时
	   if (mTimer != null) {
		    // Both the timer and the task are cancelled and nulled, so a later getYZMListener
		    // starts from a fresh Timer.
		    mTimer.cancel();
		    mTimer = null;
		   }
		   if (mTimerTask != null) {
			    mTimerTask.cancel();
			    mTimerTask = null;
			   }
		   
		   countdown = 0;
		   getYZM.setEnabled(true);//恢复Button
		   getYZM.setText("重新获取验证码");
  }
	
	  
	  @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event)  
	  {  
	    // Back plays the swipe-close animation instead of the default finish. false is returned
	    // for every key, so no key event is reported as handled.
	    if (keyCode == KeyEvent.KEYCODE_BACK)  
	    { 
	    	scrollToFinishActivity(); 
	    }  
	    return false;  
	  }
	  
	 
	
	  @Override
	  public void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	  }
	  
	   @Override
	  public void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	  }
	   
	   @Override
		protected void onDestroy() {
		  // eh and the receiver are unregistered before the activity goes away, so neither calls
		  // into the destroyed screen.
		  SMSSDK.unregisterEventHandler(eh);
		  unregisterReceiver(rreciver);//注销广播	
		  
		  super.onDestroy();
		}
	   
	private class RegistrationReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Sets the same y tag and image as tapping the checkbox, so finishing the declaration
			// counts as agreeing.
			if (intent.getAction().equals("com.talrono.swm.regread.action")) {//注册监听“给你脸声明”阅读完毕
				swminfo_img.setTag("y");
				swminfo_img.setImageResource(R.drawable.queren_y);
			}
		}

	}
	
	EventHandler eh = new EventHandler(){
		@Override
		public void afterEvent(int event, int result, Object data) {

			// This runs off the main thread, so it only posts message numbers. A completed code
			// request needs no action and sends nothing.
			if (result == SMSSDK.RESULT_COMPLETE) {// 操作完成
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 验证码校验通过
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			} else {
				 ((Throwable) data).printStackTrace();
				
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		}
		
	};
	
	/**
	 * Runs on the Timer's thread. While countdown is above 0 it posts a tick, and once countdown
	 * reaches 0 it posts message 2 to stop.
	 */
	class MyTimerTask extends TimerTask {
		  @Override
		  public void run() {
			  if(countdown > 0){
				  Message msg = new Message();
				  msg.what = 1;
				  mHandler.sendMessage(msg);
			  }else{
				  Message msg = new Message();
				  msg.what = 2;
				  mHandler.sendMessage(msg);
			  }
		  }
		 }
	
	

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			// The dialog is dismissed first, so it closes whether parsing succeeds or not. A null
			// parse result ends with no message shown.
			LoadDialog.dissmis(dialog);
			
			super.Back(result);
			RegistResultBean rb = JsonHelper.parseObject(result, RegistResultBean.class);
			
			if (rb != null) {// 回调数据解析成功
				if (rb.result.equals(Constant.Result_OK)) {// 注册成功

					SharedPrefer sp = new SharedPrefer();
					// Saves the phone number, which message 3 copied into username, together with
					// the password.
					sp.setString(SWMApplication.systemSet, "username", username.getText().toString());
					sp.setString(SWMApplication.systemSet, "pwd", pwd.getText().toString());
						
					UserDaoImpl udao = new UserDaoImpl(RegistrationActivity.this);
					List<User> list = udao.rawQuery("select * from user as u where u.username = ?", 
							 				new String[]{username.getText().toString()});
					
					// A local user row is added only when none exists for this username, so
					// registering the same number twice keeps a single row.
					if (list == null || list.size() <= 0) {
						User u = new User();
						u.setUsername(username.getText().toString());
						u.setPwd(pwd.getText().toString());
						udao.insert(u);
					}

						// The broadcast, finish and transition all run before the success toast. A
						// non-OK result keeps the screen open and shows the server's message.
						sendBroadcast(new Intent("com.talrono.swm.login.action"));//通知登录界面，实现注册立即登录功能
						finish();
						new AminActivity(RegistrationActivity.this).EnderActivity();
						ToastStandard.toast(RegistrationActivity.this, R.string.regis_success, ToastStandard.Success, 3000);
					} else {
						ToastStandard.toast(RegistrationActivity.this, rb.message, ToastStandard.Error, 3000);
					}
			}

		}

		@Override
		public void ErrorData(String result) {
			// Transport or data errors only close the dialog and show a generic error; the fields
			// and the countdown state are left untouched.
			LoadDialog.dissmis(dialog);
			
			super.ErrorData(result);
			ToastStandard.toast(RegistrationActivity.this, R.string.result_error, ToastStandard.Error, 3000);
		}

	}

}
