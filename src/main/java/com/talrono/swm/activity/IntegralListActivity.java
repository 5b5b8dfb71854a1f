/*
 * Shows the signed-in user's points records in a pull-to-refresh list loaded page by page from the
 * server. onCreate and pull-down load page one through CallBackListener, which replaces the list
 * and the adapter; pull-up increments currentPage and fetches through MoreCallBackListener, which
 * appends to the same list. Both callbacks recompute totalPage from the reported total and limit
 * the list to pull-down once the last page is reached. isXiaLa marks a pull-down in progress so
 * its refresh indicator is closed when the answer arrives.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.IntegralListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.IntegralBean;
import com.talrono.swm.bean.IntegralListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.Mode;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.OnRefreshListener2;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 积分记录
 */
public class IntegralListActivity extends Activity implements
		OnRefreshListener2<ListView> {
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;
	private Dialog dialog;
	private IntegralListAdapter iAdapter = null;
	/**
	 * One-based page index sent as pageindex; set back to 1 on pull-down.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	/**
	 * Page size sent to the server and used as the divisor when counting pages.
	 */
	private int onepage = 20;
	/**
	 * True while a pull-down refresh is waiting for its response.
	 */
	private boolean isXiaLa = false;
	/**
	 * Holds every loaded row; the adapter is built on this same list, so appending to it and
	 * notifying the adapter shows the new rows.
	 */
	private List<IntegralBean> alist;

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_list_activity);
		ButterKnife.inject(this);
		initView();
		// The progress dialog exists before the first request so whichever callback answers can
		// dismiss it.
		dialog = LoadDialog.createProgressDialog(this, "加载数据...");
		initData();
	}

	private void initView() {
		// Starts with pull-down only; pull-up is enabled by the first response when more pages
		// exist.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
	}

	private void initData() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=integral_list",
				new CallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private String getListData() {
		ILBean bean = new ILBean();
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		// Reads the user id from the application's user bean, so a user must be logged in before
		// this screen opens.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			IntegralListBean bean = JsonHelper.parseObject(result,
					IntegralListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Ceiling division: a total of 45 with 20 per page gives 45 % 20 = 5, so 45 /
					// 20 + 1 = 3 pages, while a total of 40 gives exactly 2.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage
							: Integer.valueOf(bean.totalcount) / onepage + 1;
					// On the last page pull-up is turned off; otherwise BOTH lets the user pull up
					// for the next page.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					if (bean.list != null && bean.list.size() > 0) {
						alist = bean.list;
					} else {
						// An empty result still gets a list object, so later appends have a
						// target.
						alist = new ArrayList<IntegralBean>();
					}
					iAdapter = new IntegralListAdapter(alist,
							IntegralListActivity.this);
					dataListView.setAdapter(iAdapter);
				} else {
					ToastStandard.toast(IntegralListActivity.this,
							bean.message, ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(IntegralListActivity.this,
					R.string.result_error, ToastStandard.Error, 3000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Same endpoint and body builder as initData; the body carries currentPage as already advanced
	 * by onPullUpToRefresh.
	 */
	private void getMore() {
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=integral_list",
				new MoreCallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			IntegralListBean bean = JsonHelper.parseObject(result,
					IntegralListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage
							: Integer.valueOf(bean.totalcount) / onepage + 1;
					// New rows are appended only after the first page has created alist.
					if (bean.list != null && alist != null) {
						for (IntegralBean ib : bean.list) {
							alist.add(ib);
						}
					}
				}
				if (alist != null) {
					refresh();
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(IntegralListActivity.this,
							bean.message, ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			ToastStandard.toast(IntegralListActivity.this,
					R.string.result_error, ToastStandard.Error, 3000);
			// Closes the pull-up indicator so the list can be pulled again.
			mPullRefreshListView.onRefreshComplete();
		}
	}

	private void refresh() {
		iAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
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
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page one and replaces the whole list.
		currentPage = 1;
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage++;
		getMore();
	}

	/**
	 * Request body serialized to JSON by JsonHelper; all three values are sent as strings.
	 */
	private class ILBean {
		@Expose
		public String userid;
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
	}
}
