/*
 * Paged list of the user's QR codes, backed by a pull-to-refresh list. The first page is fetched
 * on create and on each pull-down, later pages on pull-up, and a broadcast from the add screen
 * triggers a refresh. Both request kinds serialise currentPage and the page size through
 * getListData, so currentPage must hold the wanted page before a request is built.
 * CallBackListener replaces the whole list and adapter, while MoreCallBackListener appends to that
 * same list and relies on the adapter it created. Each callback recomputes totalPage and uses it
 * to switch pull-up off on the last page.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.adapter.QRCodeListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.QRCodeBean;
import com.talrono.swm.bean.QRCodeListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码列表
 */
public class QRCodeListActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	private ListView dataListView;

	private QRCodeListAdapter qAdapter = null;

	private List<QRCodeBean> list;

	/**
	 * currentPage is 1-based, and onepage is both the page size sent to the server and the divisor
	 * for totalPage.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private int onepage = 20;

	@InjectView(R.id.edit)
	LinearLayout edit;

	@OnClick(R.id.edit)
	void editListener() {
		creatBottomView();
	}

	private BottomView bottomDialog;

	private Button dialog_Cal_button;

	private QRCodeReciver qreciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_list_activity);
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initView() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();

		// The receiver registered here is unregistered in onDestroy, so the two calls stay paired.
		qreciver = new QRCodeReciver();
		IntentFilter itf = new IntentFilter();
		itf.addAction("com.talrono.swm.qrlist.action");

		registerReceiver(qreciver, itf);
	}

	private Dialog dialog;

	private void initData() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.qrapp.example/new/wap.php?ctl=user&act=codelist",
				new CallBackListener(), this, UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	class QRCodeListPost {
		@Expose
		public String pageindex;

		@Expose
		public String pagesize;

		@Expose
		public String userid;
	}

	/**
	 * Sends the current page and size as strings; for example, page 2 with size 20 becomes
	 * pageindex "2" and pagesize "20".
	 */
	private String getListData() {
		QRCodeListPost bean = new QRCodeListPost();
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * 新增后自动刷新
	 */
	private class QRCodeReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talrono.swm.qrlist.action")) {
				// Pull-up is enabled and any refresh in progress is completed first. Then
				// setRefreshing(true) puts the list back into its refreshing state from code.
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setRefreshing(true);
			}
		}

	}

	/**
	 * True only while a pull-down request is outstanding, so the callbacks end the refresh
	 * animation for pulls but not for the load started from onCreate.
	 */
	private boolean isXiaLa = false;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		currentPage = 1;
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		// The page is advanced before the request is built so that getListData sends the next
		// page; the failure paths step it back.
		currentPage++;
		getMore();
	}

	/**
	 * 得到更多
	 */
	private void getMore() {
		TNTHttpRequest MoreListPost = new TNTHttpRequest("https://www.qrapp.example/new/wap.php?ctl=user&act=codelist",
				new MoreCallBackListener(), this, UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			// 是否是 下拉加载
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			QRCodeListBean bean = JsonHelper.parseObject(result,
					QRCodeListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Ceiling division of the total count by the page size. For example,
					// totalcount 45 gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages, while 40 gives
					// exactly 2 and a count of 0 gives 0 pages.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage
							: Integer.valueOf(bean.totalcount) / onepage + 1;
					// Once the current page reaches the last one, including when there are zero
					// pages, only pull-down stays enabled.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if (bean.list != null && bean.list.size() > 0) {
						// A fresh list and adapter replace the old ones, so pages appended by
						// pull-up are dropped on every first-page load.
						list = new ArrayList<QRCodeBean>();
						list = bean.list;
						qAdapter = new QRCodeListAdapter(list,
								QRCodeListActivity.this);
						dataListView.setAdapter(qAdapter);
					} else {
						// An empty result still gets a non-null list and adapter, which later
						// appends and refresh() rely on.
						list = new ArrayList<QRCodeBean>();
						qAdapter = new QRCodeListAdapter(list,
								QRCodeListActivity.this);
						dataListView.setAdapter(qAdapter);
					}

				} else {
					ToastStandard.toast(QRCodeListActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}

			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(QRCodeListActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * 上拉加载
	 */
	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			QRCodeListBean bean = JsonHelper.parseObject(result,
					QRCodeListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage
							: Integer.valueOf(bean.totalcount) / onepage + 1;
					if (bean.list != null) {
						for (QRCodeBean pr : bean.list) {
							list.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// list is non-null only after a successful first-page load, which also created
				// qAdapter, so refresh() is reached only when the adapter exists.
				if (list != null) {
					refresh();
					// This path only narrows the mode to pull-down; it never turns pull-up back
					// on.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(QRCodeListActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// A transport error rolls the page back, so the next pull-up asks for the same page
			// again.
			currentPage--;
			ToastStandard.toast(QRCodeListActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}

	}

	private void refresh() {
		qAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 生成底部栏
	 */
	private void creatBottomView() {
		// Bottom sheet with text, card and cancel buttons; the first two open the add screen with
		// the matching type extra and then close the sheet.
		bottomDialog = BottomDialog.show(this, R.layout.bottom_qrlist_view,
				true);

		Button text_qrButton = (Button) bottomDialog.getView().findViewById(
				R.id.text_qr);
		text_qrButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QRCodeListActivity.this,
						QRCodeAddActivity.class);
				// "text" and "card" are the only values that QRCodeAddActivity's initView and
				// getData act on.
				intent.putExtra("type", "text");
				startActivity(intent);
				new AminActivity(QRCodeListActivity.this).EnderActivity();
				bottomDialog.dismissBottomView();
			}
		});
		Button card_qrButton = (Button) bottomDialog.getView().findViewById(
				R.id.card_qr);
		card_qrButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QRCodeListActivity.this,
						QRCodeAddActivity.class);
				intent.putExtra("type", "card");
				startActivity(intent);
				new AminActivity(QRCodeListActivity.this).EnderActivity();
				bottomDialog.dismissBottomView();
			}
		});

		dialog_Cal_button = (Button) bottomDialog.getView().findViewById(
				R.id.cal_button);
		dialog_Cal_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomDialog.dismissBottomView();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}

		return false;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in initView.
		unregisterReceiver(qreciver);
		super.onDestroy();
	}
}
