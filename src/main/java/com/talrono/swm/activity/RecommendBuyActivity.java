/*
 * Shows a paged list of buy recommendations, filtered by a two-level province and city picker,
 * loading each page over HTTP on a thread pool. onCreate binds the views, registers a broadcast
 * receiver, then requests the city tree and page 1. CallBackListener replaces the list on a
 * first-page answer, and MoreCallBackListener appends later pages. currentPage, totalPage and
 * isXiaLa are shared between the pull listeners and those callbacks. The two popups write
 * selcitypid and selcityid, which the next request reads.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.RecommendBuyAdapter;
import com.talrono.swm.adapter.TypeAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.RecCityBean;
import com.talrono.swm.bean.RecomCityListBean;
import com.talrono.swm.bean.RecommendBuyBean;
import com.talrono.swm.bean.RecommendBuyListBean;
import com.talrono.swm.bean.TypeSubBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.CustomGridView;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.DisplayUtil;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.popupwindow.TNTPopupWindow;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendBuyActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	@InjectView(R.id.sel_2)
	TextView sel_2;// 下拉列表2

	@InjectView(R.id.select_city)
	LinearLayout select_city;

	private ListView dataListView;

	private RecommendBuyAdapter rAdapter = null;

	/**
	 * currentPage is raised before a page request and lowered again when that page fails, so it
	 * names the page the next request should ask for.
	 */
	private int currentPage = 1;
	/**
	 * totalPage is the page count rounded up from the server's total, and it decides whether
	 * pull-up stays enabled.
	 */
	private int totalPage = 0;
	private int onepage = 20;

	/**
	 * isXiaLa is set only by a pull-down, so the page-1 callback knows to end the refresh
	 * animation; the first load from onCreate leaves it false.
	 */
	private boolean isXiaLa = false;

	private Dialog dialog;

	private List<RecommendBuyBean> alist;

	private RecommentReciver rreciver;

	private List<TypeSubBean> province = new ArrayList<TypeSubBean>();

	@InjectView(R.id.sel_1)
	TextView sel_1;// 下拉列表1

	/**
	 * selcitypid is the province picked in the first popup and only chooses which city list the
	 * second popup shows; requests send selcityid instead.
	 */
	private String selcitypid = "0";

	private List<RecCityBean> citylist;

	private CustomGridView gridview;
	private PopupWindow mpwp;

	private CustomGridView gs;
	private PopupWindow mpws;

	/**
	 * selcityid goes out as city_id in every list request.
	 */
	public String selcityid = "0";

	/**
	 * Request body for a list page; JsonHelper serializes it, and all four values are sent as
	 * strings.
	 */
	class ReList {
		@Expose
		public String userid;

		@Expose
		public String pageindex;

		@Expose
		public String pagesize;

		@Expose
		public String city_id;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_buy_activity);
		// Injection must follow setContentView, since the views are looked up in the inflated
		// layout, and must come before initView, which uses them.
		ButterKnife.inject(this);
		initView();
		initReciver();
		// The dialog is created before either request starts, because both callbacks' error paths
		// dismiss it.
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		initCity();
		initData();
	}

	private void initView() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
		sel_1.setText("全国");
		sel_2.setText("全国");
	}

	private class RecommentReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action reloads the list for the current city.
			if (intent.getAction().equals(
					"com.talrono.swm.recommend.list.action")) {
				AutoRefresh();
			}
		}

	}

	private void initReciver() {
		rreciver = new RecommentReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.recommend.list.action");
		registerReceiver(rreciver, filter);
	}

	private void initCity() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.app-server.example/new/wap.php?ctl=user&act=linkage",
				new CityCallBackListener(), this,
				null, 0, null);
		// The city tree loads alongside page 1; the pickers stay empty until it answers.
		ThreadPoolUtils.execute(InitTypePost);
	}

	private void initData() {

		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.app-server.example/new/wap.php?ctl=user&act=recommend_list",
				new CallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private String getListData() {
		ReList bean = new ReList();
		bean.pageindex = String.valueOf(currentPage);
		bean.pagesize = String.valueOf(onepage);
		// The user id is read from the application's user bean, which needs to be non-null here.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.city_id = selcityid;

		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * Sends the same body as initData but with the already advanced currentPage, and routes the
	 * answer to the appending callback.
	 */
	private void getMore() {
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.app-server.example/new/wap.php?ctl=user&act=recommend_list",
				new MoreCallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	/**
	 * Redraws the appended rows and ends the pull-up animation.
	 */
	private void refresh() {
		rAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * onRefreshComplete first clears any refresh already showing, so setRefreshing(true) starts
	 * from an idle list. Pull-up stays off until the reloaded page 1 answers, so nothing is
	 * appended to a list never loaded.
	 */
	private void AutoRefresh() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setRefreshing(true);
	}

	@OnClick({ R.id.back })
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@OnClick({ R.id.sel_1 })
	void SelectedCityP() {
		ShowP();
	}

	@OnClick({ R.id.sel_2 })
	void SelectedCityS() {
		ShowS();
	}

	/**
	 * Each open inflates a fresh grid over province, so provinces that arrived after the last open
	 * appear; before the city request answers, the grid is empty.
	 */
	private void ShowP() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = mLayoutInflater.inflate(R.layout.type_list, null);

		gridview = (CustomGridView) popupView.findViewById(R.id.type_grid);
		TypeAdapter suAdapter = new TypeAdapter(province, this);
		gridview.setAdapter(suAdapter);
		gridview.setOnItemClickListener(new ListListener());

		mpwp = TNTPopupWindow.makePopupWindowOther(this, select_city, popupView,
				select_city.getWidth(), DisplayUtil.dip2px(this, 200),
				R.color.faxian_bg);

	}

	private void ShowS() {

		// If no province id matches selcitypid, the second popup shows an empty grid.
		List<TypeSubBean> sub = new ArrayList<TypeSubBean>();
		// 城市列表可能尚未加载
		if (citylist != null) {
			for (RecCityBean rcb : citylist) {
				if (rcb.id.equals(selcitypid)) {
					sub = rcb.city;
					break;
				}
			}
		}

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = mLayoutInflater.inflate(R.layout.type_list, null);

		gs = (CustomGridView) popupView.findViewById(R.id.type_grid);
		TypeAdapter suAdapter = new TypeAdapter(sub, this);
		gs.setAdapter(suAdapter);
		gs.setOnItemClickListener(new CityListListener());

		mpws = TNTPopupWindow.makePopupWindowOther(this, select_city, popupView,
				select_city.getWidth(), DisplayUtil.dip2px(this, 200),
				R.color.faxian_bg);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}
		// Returns false for every key, including back after finishing, so no key is marked as
		// consumed.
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
		// The receiver registered in onCreate is removed here, pairing each registration with one
		// unregistration.
		unregisterReceiver(rreciver);
		super.onDestroy();
	}

	private class CallBackListener extends TNTResult {
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			// Clearing isXiaLa here means a later load not started by a pull-down won't end an
			// animation it never began.
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			RecommendBuyListBean bean = JsonHelper.parseObject(result,
					RecommendBuyListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Pages are rounded up: totalcount 45 with onepage 20 gives 45 % 20 = 5, so 45
					// / 20 + 1 = 3 pages, while totalcount 40 gives exactly 2.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage :
							Integer.valueOf(bean.totalcount) / onepage + 1;
					// On the last page, or when totalcount is 0 so totalPage is 0, pull-up is
					// turned off; otherwise BOTH lets onPullUpToRefresh fetch the next page.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// A first-page answer always replaces alist and the adapter, so an empty
					// answer clears rows left from a previous city.
					if (bean.list != null && bean.list.size() > 0) {
						alist = new ArrayList<RecommendBuyBean>();
						alist = bean.list;
						rAdapter = new RecommendBuyAdapter(
								alist, RecommendBuyActivity.this);
						dataListView.setAdapter(rAdapter);
					} else {
						alist = new ArrayList<RecommendBuyBean>();
						rAdapter = new RecommendBuyAdapter(
								alist, RecommendBuyActivity.this);
						dataListView.setAdapter(rAdapter);
					}

				} else {
					ToastStandard.toast(RecommendBuyActivity.this,
							bean.message, ToastStandard.Error, 3000);
				}
			}

		}

		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(RecommendBuyActivity.this,
					R.string.result_error, ToastStandard.Error, 3000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	private class CityCallBackListener extends TNTResult {

		public void Back(String result) {

			RecomCityListBean bean = JsonHelper.parseObject(result,
					RecomCityListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// province gains one entry per item of citylist, holding only id and name;
					// each item's own city list stays in citylist for ShowS.
					citylist = bean.list;
					if (citylist != null) {
						for (RecCityBean rcb : citylist) {
							TypeSubBean tsb = new TypeSubBean();
							tsb.id = rcb.id;
							tsb.name = rcb.name;
							province.add(tsb);
						}
					}
				} else {
					ToastStandard.toast(RecommendBuyActivity.this,
							bean.message, ToastStandard.Error);
				}
			}

		}

		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			ToastStandard.toast(RecommendBuyActivity.this,
					R.string.result_error, ToastStandard.Error);
		}
	}

	private class ListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The picked id and label are read back from the item view's typeid and name TextViews
			// rather than from the adapter.
			mpwp.dismiss();
			TextView typeid = (TextView) view.findViewById(R.id.typeid);
			TextView name = (TextView) view.findViewById(R.id.name);
			sel_1.setText(name.getText().toString());
			selcitypid = typeid.getText().toString();
			mpwp.dismiss();
			// Choosing a province opens the city popup at once; selcityid and the list stay
			// unchanged until a city is picked there.
			ShowS();

		}
	}

	private class CityListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			mpws.dismiss();
			TextView typeid = (TextView) view.findViewById(R.id.typeid);
			TextView name = (TextView) view.findViewById(R.id.name);
			sel_2.setText(name.getText().toString());
			selcityid = typeid.getText().toString();
			mpws.dismiss();
			// AutoRefresh then reloads the list for the new selcityid.
			AutoRefresh();
		}
	}

	// -----------------更多------------------//
	private class MoreCallBackListener extends TNTResult {
		/**
		 * Rows are appended into alist, the same list the adapter holds, so refresh only needs to
		 * notify it.
		 */
		public void Back(String result) {
			super.Back(result);
			RecommendBuyListBean bean = JsonHelper.parseObject(result,
					RecommendBuyListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage : Integer
							.valueOf(bean.totalcount) / onepage + 1;
					if (bean.list != null) {
						for (RecommendBuyBean pr : bean.list) {
							alist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				if (alist != null) {
					refresh();
					// After appending, reaching the last page turns pull-up off; for example,
					// totalcount 45 gives 3 pages, so the load of page 3 ends it.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(RecommendBuyActivity.this,
							bean.message, ToastStandard.Error, 3000);
				}
			} else {
				// 返回内容无法解析，按请求失败处理
				ErrorData(result);
			}
		}

		public void ErrorData(String result) {
			super.ErrorData(result);
			// Undoes the increment from onPullUpToRefresh so a retry requests the same page; a
			// failure on page 2 returns currentPage to 1.
			currentPage--;
			ToastStandard.toast(RecommendBuyActivity.this,
					R.string.result_error, ToastStandard.Error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1 and marks isXiaLa so that CallBackListener ends
		// this refresh.
		currentPage = 1;
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request so that getListData sends it.
		currentPage++;
		getMore();
	}
}
