/*
 * Main screen that hosts a home fragment and a user-center fragment in one container and switches
 * between them by show and hide, with footer buttons that also open the scan, face and nearby
 * screens. It listens for login, chat-login and logout broadcasts: login re-posts the saved
 * credentials, and a successful re-login broadcasts the chat-login action, which attaches the
 * RongIM unread listener. checkUnread sums unread messages over all conversations and broadcasts
 * an add or clear action whenever the total changes. On first creation it opens the screen named
 * by the push extras forwarded from IndexActivity.
 */
package com.talrono.swm.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.UserBean;
import com.talrono.swm.fragment.HomeFragment;
import com.talrono.swm.fragment.UserCenterFragment;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.toast.ToastStandard;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 主界面：首页、扫码、刷脸、附近、我的
 */
public class MainActivity extends FragmentActivity {

	/** 正在运行的主界面，没有时为null */
	public static MainActivity main;

	private ImageView foot_home_img;
	private ImageView foot_my_img;

	private HomeFragment homeFragment;
	private UserCenterFragment userCenterFragment;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MainReciver mreciver;

	/** 融云未读消息数 */
	private int unreadCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		main = this;

		foot_home_img = (ImageView) findViewById(R.id.foot_home_img);
		foot_my_img = (ImageView) findViewById(R.id.foot_my_img);

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores fragments under their tags, so they are
		// looked up first; creating new ones instead would stack duplicates in the container.
		homeFragment = (HomeFragment) fm.findFragmentByTag("home");
		userCenterFragment = (UserCenterFragment) fm.findFragmentByTag("usercenter");

		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(0);
			}
		});
		findViewById(R.id.qt_code_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
				intent.putExtra("code_type", "erweima");
				startActivity(intent);
				new AminActivity(MainActivity.this).EnderActivity();
			}
		});
		findViewById(R.id.rl_code_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
				intent.putExtra("code_type", "renlian");
				startActivity(intent);
				new AminActivity(MainActivity.this).EnderActivity();
			}
		});
		findViewById(R.id.nearqr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, NearListActivity.class);
				startActivity(intent);
				new AminActivity(MainActivity.this).EnderActivity();
			}
		});
		findViewById(R.id.usercenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user-center tab opens only for a logged-in user; otherwise the login screen
				// is shown and the current tab stays.
				if (UtilTool.islogin()) {
					showTab(1);
				} else {
					toLogin();
				}
			}
		});

		// Restores the tab that was visible before recreation: a restored user center that is not
		// hidden means tab 1.
		if (userCenterFragment != null && !userCenterFragment.isHidden()) {
			showTab(1);
		} else {
			showTab(0);
		}

		mreciver = new MainReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.login.action");
		filter.addAction("com.talrono.swm.rongyun.login.action");
		filter.addAction("com.talrono.swm.login.out.action");
		registerReceiver(mreciver, filter);

		// The unread listener needs a user; a logged-out session gets it later through the
		// chat-login broadcast.
		if (UtilTool.islogin()) {
			rongYunLogin();
		}
		// Push extras are handled only on first creation, so a recreated activity does not reopen
		// the same screen.
		if (savedInstanceState == null) {
			openPush();
		}
	}

	/**
	 * 0 首页，1 我的
	 */
	private void showTab(int index) {
		// Adds the chosen fragment under its tag on first use, otherwise shows it, and hides the
		// other one if it exists.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (index == 0) {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.container, homeFragment, "home");
			} else {
				ft.show(homeFragment);
			}
			hide(ft, userCenterFragment);
		} else {
			if (userCenterFragment == null) {
				userCenterFragment = new UserCenterFragment();
				ft.add(R.id.container, userCenterFragment, "usercenter");
				// 个人中心刚创建，重新通知新消息标记
				unreadCount = 0;
			} else {
				ft.show(userCenterFragment);
			}
			hide(ft, homeFragment);
		}
		ft.commit();
		// Running the transaction at once makes the change take effect before checkUnread runs and
		// the footer icons are updated.
		getSupportFragmentManager().executePendingTransactions();
		checkUnread();
		// The selected tab gets its pressed icon and the other its normal icon.
		foot_home_img.setImageResource(index == 0 ? R.drawable.home_p : R.drawable.home_n);
		foot_my_img.setImageResource(index == 1 ? R.drawable.wd_p : R.drawable.wd);
	}

	private void hide(FragmentTransaction ft, Fragment fragment) {
		if (fragment != null) {
			ft.hide(fragment);
		}
	}

	/**
	 * 从通知启动时，打开推送的内容（同PushJumpActivity）
	 */
	private void openPush() {
		Intent incoming = getIntent();
		String ad_url = incoming.getStringExtra("ad_url");
		String friend = incoming.getStringExtra("friend");
		// Checked in order: an ad address opens details with it as codeid, isorder "y" opens
		// orders, and friend "add" or "res" opens the request or reply screen with the sender's
		// id, name and face; any other extras open nothing.
		if (ad_url != null) {
			Intent intent = new Intent(this, DetailsActivity.class);
			intent.putExtra("codeid", ad_url);
			startActivity(intent);
			new AminActivity(this).EnderActivity();
		} else if ("y".equals(incoming.getStringExtra("isorder"))) {
			startActivity(new Intent(this, OrderActivity.class));
			new AminActivity(this).EnderActivity();
		} else if (friend != null && (friend.equals("add") || friend.equals("res"))) {
			Intent pushintent = new Intent(this, friend.equals("add") ? PushActivity.class : MessageResultActivity.class);
			pushintent.putExtra("fromid", incoming.getStringExtra("fromid"));
			pushintent.putExtra("fromname", incoming.getStringExtra("fromname"));
			pushintent.putExtra("face", incoming.getStringExtra("face"));
			startActivity(pushintent);
		}
	}

	private void toLogin() {
		Intent intent = new Intent(this, LoginMainActivity.class);
		startActivity(intent);
		new AminActivity(this).EnderOutNullActivity();
	}

	/**
	 * 应用是否在前台
	 */
	public boolean isAppOnForeground() {
		// Scans running processes for this package with foreground importance; a null list from
		// the system counts as background.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 退出应用
	 */
	public void exit() {
		finish();
	}

	/**
	 * 用保存的账号登录（注册成功后）
	 */
	private void login() {
		String username = SWMApplication.systemSet.getString("username", null);
		String pwd = SWMApplication.systemSet.getString("pwd", null);
		// Same rule as IndexActivity: an empty stored password means no re-login is attempted.
		if (username != null && pwd != null && !pwd.equals("")) {
			TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=login_new",
					new LoginCallBackListener(), this, UtilTool.postDate(IndexActivity.getLoginData(this, username, pwd)), 0, null);
			ThreadPoolUtils.execute(InitPost);
		}
	}

	/**
	 * 登录融云
	 */
	private void rongYunLogin() {
		// Records whether a RongIM instance exists; checkUnread does nothing while this flag is
		// false.
		SWMApplication.swmapp.isRongYunLogin = RongIM.getInstance() != null;
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setUnreadCountListener(new RongIM.UnreadCountListener() {
				@Override
				public void onUnreadCountChanged(int count) {
					checkUnread();
				}
			});
		}
		checkUnread();
	}

	/**
	 * 融云未读消息数变化时，通知个人中心显示或隐藏新消息标记
	 */
	private void checkUnread() {
		if (RongIM.getInstance() == null || !SWMApplication.swmapp.isRongYunLogin) {
			return;
		}
		int count = 0;
		// Sums unread counts over all conversations, e.g. conversations with 2 and 3 unread give
		// 5.
		for (Conversation c : RongIM.getInstance().getConversationList()) {
			count += c.getUnreadMessageCount();
		}
		// Broadcasts only on a change, so repeated calls with the same total send nothing; going
		// from 5 to 0 sends the clear action.
		if (count != unreadCount) {
			unreadCount = count;
			sendBroadcast(new Intent(count > 0 ? "com.talrono.swm.imadd.action" : "com.talrono.swm.imclear.action"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkUnread();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mreciver);
		// Only the instance still registered as main clears it and removes the unread listener, so
		// an older instance destroyed after a newer one was created leaves the newer one's state
		// intact.
		if (main == this) {
			main = null;
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().setUnreadCountListener(null);
			}
		}
		super.onDestroy();
	}

	private class LoginCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			UserBean bean = JsonHelper.parseObject(result, UserBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					SWMApplication.swmapp.userbean = bean;
					UtilTool.initPush(MainActivity.this, "u" + bean.user_id);
					// Chat login follows through this broadcast, which MainReciver turns into
					// rongYunLogin.
					sendBroadcast(new Intent("com.talrono.swm.rongyun.login.action"));
				} else {
					ToastStandard.toast(MainActivity.this, bean.message, ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			ToastStandard.toast(MainActivity.this, R.string.result_error, ToastStandard.Error, 3000);
		}
	}

	private class MainReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Maps each registered action to its handler; logout sends the user to the login
			// screen.
			if (intent.getAction().equals("com.talrono.swm.login.action")) {
				login();
			} else if (intent.getAction().equals("com.talrono.swm.rongyun.login.action")) {
				rongYunLogin();
			} else if (intent.getAction().equals("com.talrono.swm.login.out.action")) {
				toLogin();
			}
		}
	}
}
