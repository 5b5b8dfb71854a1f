/*
 * Shows the user's auction list in a pull-to-refresh list that is loaded one page at a time from a
 * POST endpoint. onCreate binds the views, registers a broadcast receiver and sends the page-1
 * request. CallBackListener handles that answer by replacing the list and the adapter. Pull-up
 * sends the next page through getMore, and MoreCallBackListener appends that page to the same
 * list. currentPage, totalPage and isXiaLa are shared by the pull handlers and both callbacks: the
 * handlers move currentPage before a request, and the callbacks step it back on failure and switch
 * pull-up by comparing currentPage with totalPage.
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
import com.talrono.swm.adapter.AuctionAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.AuctionBean;
import com.talrono.swm.bean.AuctionListBean;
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

public class AuctionActivity extends Activity implements
		OnRefreshListener2<ListView> {
	private AuctionReciver areciver;// 注册广播接受器
	private Dialog dialog;// 提示
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;// listview

	/**
	 * Null until the first OK page-1 answer. CallBackListener replaces it on each page-1 answer,
	 * and MoreCallBackListener appends to it.
	 */
	private List<AuctionBean> alist;// list数据
	private AuctionAdapter aAdapter = null;// 加载适配器
	/**
	 * 1-based page index read by getListData when a request is built, so it names the page that
	 * the next request asks for.
	 */
	private int currentPage = 1;// 当前页数
	/**
	 * Worked out from the server's totalcount in each OK answer, and 0 before any answer arrives.
	 */
	private int totalPage = 0;// 总页数
	private int onepage = 20;// 一页加载多少条 数据
	/**
	 * Set only by onPullDownToRefresh, so CallBackListener knows a pull gesture is waiting for
	 * onRefreshComplete. The first load from onCreate leaves it false.
	 */
	private boolean isXiaLa = false;// 是否为下拉刷新

	/**
	 * Uses the same exit path as the hardware back key in onKeyDown: finish, then the exit
	 * animation.
	 */
	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	/**
	 * Opens AuctionBuyActivity with the enter animation. This screen is not finished, so it stays
	 * underneath.
	 */
	@OnClick(R.id.buy_auction)
	void buy_auctionListener() {
		Intent intent = new Intent(this, AuctionBuyActivity.class);
		startActivity(intent);// 跳转到关键词市场
		new AminActivity(this).EnderActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.auction_activity);
		// Must follow setContentView so the ids can be found, and must precede initView, which
		// uses mPullRefreshListView.
		ButterKnife.inject(this);

		initView();
		initReciver();
		// Created before initData, so both CallBackListener methods have a dialog to dismiss when
		// the first answer arrives.
		dialog = LoadDialog.createProgressDialog(AuctionActivity.this,
				R.string.load_data);
		initData();
	}

	/**
	 * 初始化listview
	 * */
	private void initView() {
		// Starts as pull-down only. Pull-up is enabled once a page-1 response reports more pages.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		// 设置监听器
		mPullRefreshListView.setOnRefreshListener(this);
		// dataListView is the inner ListView that receives each adapter.
		dataListView = mPullRefreshListView.getRefreshableView();
	}

	/**
	 * 注册广播接受器
	 * */
	private void initReciver() {
		areciver = new AuctionReciver();
		IntentFilter iflter = new IntentFilter();
		iflter.addAction("com.talrono.swm.recommend.list.action");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		this.registerReceiver(areciver, iflter);
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		// Sends the request for currentPage with CallBackListener, so the answer replaces the
		// whole list. Used for the first load and for pull-down.
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.auction-app.example/new/wap.php?ctl=user&act=auction_list", new CallBackListener(),
				this, UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * 请求参数
	 * */
	private String getListData() {
		AListBean bean = new AListBean();
		// Page index and size travel as strings; for example, currentPage 3 and onepage 20 give
		// "3" and "20".
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		// The user id is read from the application's shared user bean each time a request is
		// built.
		bean.userid=SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * 上拉更多
	 * */
	private void getMore() {
		// Uses the same endpoint and body as initData, but the MoreCallBackListener callback, so
		// the answer is appended instead of replacing the list.
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.auction-app.example/new/wap.php?ctl=user&act=auction_list", new MoreCallBackListener(),
				this, UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	/**
	 * 刷新数据
	 * */
	private void refresh() {
		// Called only from MoreCallBackListener: redraws the appended rows, then ends the pull-up
		// gesture.
		aAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// 刷新
		currentPage = 1;
		// The page reset makes the body ask for page 1, and the flag tells CallBackListener to end
		// this gesture.
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		// Advanced before the request so getListData asks for the next page. MoreCallBackListener
		// steps it back when that page fails.
		currentPage++;
		getMore();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back view. Other keys get no handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can time each visit.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super, matching the registration in initReciver.
		unregisterReceiver(areciver);// 注销广播
		super.onDestroy();
	}

	private class AuctionReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears any refresh in progress, then forces a refreshing state that reloads page 1.
			// Pull-up stays off until that page's answer, so nothing is appended to a list never loaded.
			if (intent.getAction().equals("com.talrono.swm.recommend.list.action")) {
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				mPullRefreshListView.onRefreshComplete();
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
			// Dismissed first, so the dialog closes whatever the answer holds.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if (isXiaLa) {
				// Toggling clears the flag, so only the pull that set it is completed.
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			AuctionListBean bean = JsonHelper.parseObject(result,
					AuctionListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// 计算总页数
					totalPage = (Integer.valueOf(bean.totalcount) % onepage == 0) ? (Integer
							.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage) + 1;
					// Pull-up is offered only while pages remain: with totalPage 3 and currentPage
					// 1 the mode becomes BOTH, and with one page or none it stays pull-down only.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					if (bean.list != null && bean.list.size() > 0) {
						// 加载适配器
						alist = new ArrayList<AuctionBean>();
						alist = bean.list;
						aAdapter = new AuctionAdapter(alist, AuctionActivity.this);
						// A new adapter over the new list drops rows from earlier pages, which a
						// reload needs.
						dataListView.setAdapter(aAdapter);
					} else {
						// 加载适配器
						alist = new ArrayList<AuctionBean>();
						// An empty answer still gets an empty list and adapter, so old rows are
						// cleared and later appends have a list. The server message appears as a
						// success toast.
						aAdapter = new AuctionAdapter(alist, AuctionActivity.this);
						dataListView.setAdapter(aAdapter);
						ToastStandard.toast(AuctionActivity.this, bean.message, ToastStandard.Success);
					}
				} else {
					// A non-OK answer leaves the list and the pull mode unchanged.
					ToastStandard.toast(AuctionActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			// The rows already shown are left in place; only the error toast appears.
			ToastStandard.toast(AuctionActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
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
			AuctionListBean bean = JsonHelper.parseObject(result,
					AuctionListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// 计算总页数
					totalPage = (Integer.valueOf(bean.totalcount) % onepage == 0) ? (Integer
							.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage) + 1;
					// New rows are appended to alist, the list handed to the current adapter. The
					// totalPage arithmetic matches CallBackListener.
					if (bean.list != null) {
						for (AuctionBean pr : bean.list) {
							alist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}

				// alist stays null if no page-1 answer has built the list. In that case nothing is
				// redrawn and the server message is shown.
				if (alist != null) {

					refresh();
					// After a successful last page, for example currentPage 3 of totalPage 3,
					// pull-up is turned off. A failed page has already stepped currentPage back,
					// so pull-up stays on for a retry.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(AuctionActivity.this, bean.message,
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
			// Undoes the increment from onPullUpToRefresh, so a failed page 3 leaves currentPage
			// at 2 and the next pull-up asks for page 3 again.
			currentPage--;
			ToastStandard.toast(AuctionActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			// Ends the pull-up gesture even though nothing was appended.
			mPullRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * 请求bean
	 * */
	class AListBean {
		/**
		 * JsonHelper.toJson turns these three string fields into the body that getListData
		 * returns.
		 */
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
		@Expose
		public String userid;
	}
}
