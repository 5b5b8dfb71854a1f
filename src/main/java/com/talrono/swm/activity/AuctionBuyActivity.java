/*
 * Shows a second auction listing, opened from AuctionActivity's buy view, in a pull-to-refresh
 * list loaded one page at a time from a POST endpoint. It reuses AuctionActivity's layout,
 * retitles it and hides the buy view. onCreate binds the views, registers a broadcast receiver and
 * requests page 1, whose answer in CallBackListener replaces the list and the adapter. Pull-up
 * sends the next page through getMore, and MoreCallBackListener appends it. The pull handlers move
 * currentPage before each request, the callbacks step it back on failure, and both callbacks set
 * the pull mode from currentPage and totalPage.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.AuctionBuyAdapter;
import com.talrono.swm.bean.AuctionBuyBean;
import com.talrono.swm.bean.AuctionBuyListBean;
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

public class AuctionBuyActivity extends Activity implements
		OnRefreshListener2<ListView> {
	private ABReciver abreciver;// 注册广播接受器
	private Dialog dialog;// 提示
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.buy_auction)
	LinearLayout buy_auction;//买
	@InjectView(R.id.title)
	TextView title;//标题
	private ListView dataListView;// listview

	/**
	 * Null until an OK page-1 answer builds it. MoreCallBackListener appends to whatever list that
	 * answer left.
	 */
	private List<AuctionBuyBean> alist;// list数据
	private AuctionBuyAdapter aAdapter = null;// 加载适配器
	/**
	 * 1-based and read into the request body when a request is built.
	 */
	private int currentPage = 1;// 当前页数
	private int totalPage = 0;// 总页数
	private int onepage = 20;// 一页加载多少条 数据
	/**
	 * Set by onPullDownToRefresh only, so CallBackListener ends a pull gesture but not the first
	 * load from onCreate.
	 */
	private boolean isXiaLa = false;// 是否为下拉刷新

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as AuctionActivity; initView then adjusts its title and hides its
		// buy view.
		this.setContentView(R.layout.auction_activity);
		ButterKnife.inject(this);

		initView();
		initReciver();
		dialog = LoadDialog.createProgressDialog(AuctionBuyActivity.this,
				R.string.load_data);
		initData();
	}

	/**
	 * 初始化listview
	 * */
	private void initView() {
		// Starts as pull-down only, until a page-1 answer reports that more pages exist.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		// 设置监听器
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
		title.setText("关键词市场");
		// Hidden because on this screen the buy view would only open another copy of this screen.
		buy_auction.setVisibility(View.GONE);
	}

	/**
	 * 注册广播接受器
	 * */
	private void initReciver() {
		abreciver = new ABReciver();
		IntentFilter iflter = new IntentFilter();
		iflter.addAction("com.talrono.swm.recommend.list.action");
		// Listens for the same action as AuctionActivity, so one broadcast makes both screens
		// reload. Unregistered in onDestroy.
		this.registerReceiver(abreciver, iflter);
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		// The answer goes to CallBackListener and replaces the list; used for the first load and
		// for pull-down.
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.auction-app.example/new/wap.php?ctl=user&act=auction", new CallBackListener(),
				this, UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * 请求参数
	 * */
	private String getListData() {
		AListBean bean = new AListBean();
		// Unlike AuctionActivity's request, this body carries only the page index and size, with
		// no user id.
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * 上拉更多
	 * */
	private void getMore() {
		// Uses the same body as initData, but MoreCallBackListener appends the answer instead of
		// replacing the list.
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.auction-app.example/new/wap.php?ctl=user&act=auction", new MoreCallBackListener(),
				this, UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	/**
	 * 刷新数据
	 * */
	private void refresh() {
		// Redraws appended rows and ends the pull-up gesture; called only from
		// MoreCallBackListener.
		aAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// 刷新
		currentPage = 1;
		// Page 1 plus the flag: the request reloads from the start, and CallBackListener completes
		// this gesture.
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		// Incremented before getMore so the body asks for the next page; the failure paths in
		// MoreCallBackListener decrement it again.
		currentPage++;
		getMore();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back follows the back view's path: finish, then the exit animation.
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
		// Unregistered before super, pairing with initReciver.
		unregisterReceiver(abreciver);// 注销广播
		super.onDestroy();
	}

	private class ABReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears any refresh in progress, then forces a refreshing state that reloads page 1.
			// Pull-up stays off until that page's answer, so nothing is appended to a list never loaded.
			if (intent.getAction().equals("com.talrono.swm.recommend.list.action")) {
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				mPullRefreshListView.onRefreshComplete();
				// The existing comment in AuctionActivity's receiver describes this same sequence.
				mPullRefreshListView.setRefreshing(true);
			}
		}
	}

	/**
	 * 加载链表接口
	 * */
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			// Closed before parsing, so any answer, including an unparsable one, removes the
			// dialog.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			AuctionBuyListBean bean = JsonHelper.parseObject(result,
					AuctionBuyListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// 计算总页数
					totalPage = (Integer.valueOf(bean.totalcount) % onepage == 0) ? (Integer
							.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage) + 1;
					// With totalPage 1 and currentPage 1 the list stays pull-down only; with
					// totalPage 3, BOTH enables pull-up.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					if (bean.list != null && bean.list.size() > 0) {
						// 加载适配器
						alist = new ArrayList<AuctionBuyBean>();
						alist = bean.list;
						aAdapter = new AuctionBuyAdapter(alist, AuctionBuyActivity.this);
						// A new adapter per page-1 answer discards rows from earlier pages.
						dataListView.setAdapter(aAdapter);
					} else {
						// 加载适配器
						alist = new ArrayList<AuctionBuyBean>();
						// An empty answer clears the rows without any toast, unlike
						// AuctionActivity.
						aAdapter = new AuctionBuyAdapter(alist, AuctionBuyActivity.this);
						dataListView.setAdapter(aAdapter);
					}
				} else {
					// A non-OK answer keeps the current rows and pull mode, and only shows the
					// server message.
					ToastStandard.toast(AuctionBuyActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(AuctionBuyActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			// Only a pull gesture needs completing; the first load has only the dialog.
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * 加载更多
	 * */
	private class MoreCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			AuctionBuyListBean bean = JsonHelper.parseObject(result,
					AuctionBuyListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// 计算总页数
					totalPage = (Integer.valueOf(bean.totalcount) % onepage == 0) ? (Integer
							.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage) + 1;
					// Appends into the list handed to the current adapter, and refresh then
					// redraws it.
					if (bean.list != null) {
						for (AuctionBuyBean pr : bean.list) {
							alist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}

				// Null only before any OK page-1 answer; then no redraw happens and the message is
				// shown.
				if (alist != null) {

					refresh();
					// For example, after page 3 of 3 arrives, pull-up switches off. On a non-OK
					// answer currentPage was already decremented, so pull-up stays on.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(AuctionBuyActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}

			} else {
				// 返回内容无法解析，按请求失败处理
				ErrorData(result);
			}

		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Steps back the page advanced by onPullUpToRefresh, so the same page is requested on
			// the next pull-up.
			currentPage--;
			ToastStandard.toast(AuctionBuyActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			// Completes the gesture without appending anything.
			mPullRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * 请求bean
	 * */
	class AListBean {
		/**
		 * Serialized by JsonHelper.toJson into the body sent by initData and getMore.
		 */
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
	}
}
