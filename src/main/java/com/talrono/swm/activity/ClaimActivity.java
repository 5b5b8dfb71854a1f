/*
 * Shows the logged-in user's claim list, fetched from the server, in a pull-to-refresh list.
 * onCreate binds the views, registers a receiver for the claim-finished broadcast and starts the
 * first request. Pulling down repeats the same request, and CallBackListener installs a new
 * adapter for each successful reply. The isXiaLa flag ties a pull gesture to the reply that must
 * end the refresh indicator, and the receiver registered in initView is unregistered in onDestroy.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.ClaimListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ClaimBean;
import com.talrono.swm.bean.ClaimListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ClaimActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Dialog dialog;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;
	private ClaimListAdapter cadapter = null;
	private List<ClaimBean> alist;
	/**
	 * True only between a pull-down and its reply, so that Back or ErrorData end the refresh
	 * indicator once and then reset the flag.
	 */
	private boolean isXiaLa = false;
	private ClaimListBean bean;
	private ClaimReciver creciver;

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_activity);
		ButterKnife.inject(this);
		initView();
		// The dialog is created before the first request, so the callbacks have a dialog to
		// dismiss.
		dialog = LoadDialog.createProgressDialog(this, "认领信息...");
		initData();
	}

	private void initView() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
		creciver = new ClaimReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.claimover.action");
		registerReceiver(creciver, filter);
	}

	private void initData() {
		// Posts the JSON built by getData on the shared thread pool; the reply arrives in
		// CallBackListener.
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.app-server.example/new/wap.php?ctl=user&act=claimlist",
				new CallBackListener(), this,
				UtilTool.postDate(getData(null)), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	private String getData(String id_q) {
		ClaimListRequestBean bean = new ClaimListRequestBean();
		// Requires a logged-in user, because userbean is read here without a check.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;

	}

	private class ClaimListRequestBean {
		@Expose
		public String userid;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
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
		// Unregistering here pairs with the registration in initView, so the receiver does not
		// outlive the activity.
		unregisterReceiver(creciver);
		super.onDestroy();
	}

	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			// Ends the pull indicator only when a pull started this request, not for the first
			// load from onCreate.
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}

			bean = JsonHelper.parseObject(result,
					ClaimListBean.class);
			if (bean == null) {
				// 返回内容无法解析，按请求失败处理
				ErrorData(result);
			} else if (bean.result != null && bean.result.equals(Constant.Result_OK)) {
				// Each successful reply installs a fresh adapter. An empty or missing list gets an
				// empty adapter, so claims from an earlier reply disappear.
				if (bean.list != null && bean.list.size() > 0) {
					alist = new ArrayList<ClaimBean>();
					alist = bean.list;
					cadapter = new ClaimListAdapter(alist, ClaimActivity.this);
					dataListView.setAdapter(cadapter);
				} else {
					alist = new ArrayList<ClaimBean>();
					cadapter = new ClaimListAdapter(alist, ClaimActivity.this);
					dataListView.setAdapter(cadapter);
				}
			} else {
				// A parsed reply with any other result shows the server's own message.
				ToastStandard.toast(ClaimActivity.this, bean.message,
						ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			super.ErrorData(result);
			ToastStandard.toast(ClaimActivity.this, "获取认领信息失败",
					ToastStandard.Error);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Setting the flag before initData tells the reply to call onRefreshComplete.
		isXiaLa = true;
		initData();

	}

	/**
	 * Pull-up does nothing, because the list mode is only ever set to pull from the start.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private class ClaimReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On a claim-finished broadcast, the list is put back into start-pull mode, its
			// current refresh is ended, and it is then marked as refreshing again.
			if (intent.getAction().equals("com.talrono.swm.claimover.action")) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setRefreshing(true);
			}
		}

	}
}
