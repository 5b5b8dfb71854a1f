/*
 * Shows a paged, pull-to-refresh grid of items loaded from a remote list endpoint, with an
 * optional category filter chosen from a popup. onCreate injects the views, sets up the grid and
 * posts page 1. CallBackListener replaces the list and adapter, and MoreCallBackListener appends
 * further pages to that same list. Pulling down resets currentPage to 1 and reloads; pulling up
 * increments it and fetches the next page. All requests are built by getListData from the shared
 * currentPage, onepage and categoryid fields, and totalPage from each response decides whether
 * pull-up stays enabled.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talrono.swm.R;
import com.talrono.swm.adapter.ShopIntegralListAdapter;
import com.talrono.swm.adapter.TypeAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ShopIntegralBean;
import com.talrono.swm.bean.ShopIntegralListBean;
import com.talrono.swm.bean.TypeBean;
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
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.Mode;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.OnRefreshListener2;
import com.talrono.technology.view.listview.ylist.PullToRefreshGridView;
import com.talrono.technology.view.popupwindow.TNTPopupWindow;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopIntegralActivity extends Activity implements
		OnRefreshListener2<GridView>, OnItemClickListener {

	@InjectView(R.id.fl_text)
	TextView fl_text;

	@InjectView(R.id.top_lay)
	RelativeLayout top_lay;

	private Dialog dialog;
	private GridView mGridView;

	private PopupWindow mPopupWindow;

	private ShopIntegralListAdapter silAdapter;
	private List<ShopIntegralBean> list;

	private CustomGridView gridview;

	@InjectView(R.id.photogridview)
	PullToRefreshGridView mPullRefreshGridView;

	/**
	 * currentPage is a 1-based page index sent as pageindex, and onepage is the page size.
	 * totalPage is derived from the server's totalcount. isXiaLa is true while a pull-down reload
	 * is in flight, so its callback knows to end the refresh animation.
	 */
	private int currentPage = 1;
	private int onepage = 12;
	private int totalPage = 0;
	private boolean isXiaLa = false;

	private List<TypeSubBean> typelist;

	/**
	 * An empty value means no filter, and getListData then leaves the request's categoryid unset.
	 */
	private String categoryid = "";// 分类的ID

	@OnClick(R.id.back)
	void backListener() {
		this.finish();
		new AminActivity(this).ExitActivity();
	}

	@OnClick(R.id.fl_text)
	void fl_textListener() {
		ChangeTypeListener();// 弹出分类选择
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_integral_activity);
		// Injection must come before initView, which dereferences mPullRefreshGridView.
		ButterKnife.inject(this);
		initView();
		// The dialog is created before initData so the first-page callbacks can dismiss it.
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		initData();
	}

	private void initView() {
		// Only pull-down is allowed at first; CallBackListener turns on pull-up when more pages
		// exist.
		mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
		mPullRefreshGridView.setOnRefreshListener(this);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		// Takes the sub-categories of the application type whose id is "3". If no such type
		// exists, typelist stays null and the category popup does nothing.
		for (TypeBean tb : SWMApplication.swmapp.typelist) {
			if (tb.id.equals("3")) {
				typelist = tb.sub;
				break;
			}
		}
	}

	private void initData() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.mall.example/new/wap.php?ctl=index&act=commodity",
				new CallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * For example, currentPage 2 and onepage 12 give pageindex "2" and pagesize "12". price_asc
	 * and price_desc are never set here.
	 */
	private String getListData() {
		JFRequestBean bean = new JFRequestBean();
		if (!categoryid.equals(""))
			bean.categoryid = categoryid;
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * Sends the same request as initData, but its result is appended to list rather than replacing
	 * it.
	 */
	private void getMore() {
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.mall.example/new/wap.php?ctl=index&act=commodity",
				new MoreCallBackListener(), this, UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	/**
	 * Needs silAdapter, which is created only by a successful first-page callback.
	 */
	private void refresh() {
		silAdapter.notifyDataSetChanged();
		mPullRefreshGridView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item's id is read from the row's sid TextView, not looked up in list.
		TextView sid = (TextView) view.findViewById(R.id.sid);
		Intent intent = new Intent(this, ShopIntegralDetailsActivity.class);
		intent.putExtra("sid", sid.getText().toString());
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}

	/**
	 * Flattens typelist into one grid. Each entry adds an "all categories" item with an empty id,
	 * which clears the filter, followed by that entry's children; the entry itself is not added.
	 * For example, A(a1, a2) and B() give [all, a1, a2, all]. The popup is anchored to top_lay,
	 * matches its width and is 120dp tall.
	 */
	private void ChangeTypeListener() {
		if (typelist != null) {
			List<TypeSubBean> sub = new ArrayList<TypeSubBean>();
			for (TypeSubBean tb : typelist) {
				TypeSubBean tsb = new TypeSubBean();
				tsb.id = "";
				tsb.name = "全部分类";
				sub.add(tsb);
				if (tb.sub != null && tb.sub.size() > 0) {
					for (TypeSubBean tbean : tb.sub) {
						sub.add(tbean);
					}
				}
			}
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.type_list, null);
			gridview = (CustomGridView) view.findViewById(R.id.type_grid);
			TypeAdapter suAdapter = new TypeAdapter(sub, this);
			gridview.setAdapter(suAdapter);

			gridview.setOnItemClickListener(new ListListener());

			mPopupWindow = TNTPopupWindow.makePopupWindowOther(this, top_lay,
					view, top_lay.getWidth(), DisplayUtil.dip2px(this, 120.0F),
					R.color.faxian_bg);
		}
	}

	// 下拉
	@Override
	public void onPullDownToRefresh(
			com.talrono.technology.view.listview.ylist.PullToRefreshBase<GridView> refreshView) {
		// Marks this as a pull-down so the callback ends the refresh animation.
		currentPage = 1;
		isXiaLa = true;
		initData();
	}

	// 上拉
	@Override
	public void onPullUpToRefresh(
			com.talrono.technology.view.listview.ylist.PullToRefreshBase<GridView> refreshView) {
		// The page is advanced before the request; MoreCallBackListener steps it back on failure
		// so the next pull-up retries the same page.
		currentPage++;
		getMore();
	}

	// 第一次
	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			// The loading dialog is dismissed on every reply, including the first load and
			// pull-down reloads.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			ShopIntegralListBean bean = JsonHelper.parseObject(result,
					ShopIntegralListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {

					// Ceiling division. With totalcount 25 and onepage 12, 25 % 12 is 1, so the
					// result is 25 / 12 + 1 = 3. A totalcount of 24 gives 2, and 0 gives 0, which
					// leaves pull-up disabled.
					totalPage = Integer.valueOf(bean.totalcount).intValue()
							% onepage == 0 ? Integer
							.valueOf(bean.totalcount).intValue()
							/ onepage : (Integer.valueOf(bean.totalcount)
							.intValue() / onepage) + 1;
					if (currentPage >= totalPage) {
						mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshGridView.setMode(Mode.BOTH);
					}

					if (bean.list != null && bean.list.size() > 0) {
						list = new ArrayList<ShopIntegralBean>();
						list = bean.list;
						silAdapter = new ShopIntegralListAdapter(list,
								ShopIntegralActivity.this);
						mGridView.setOnItemClickListener(ShopIntegralActivity.this);
						mGridView.setAdapter(silAdapter);
					} else {
						// An empty list and adapter are still installed, so later appends and
						// refresh() have targets.
						list = new ArrayList<ShopIntegralBean>();
						silAdapter = new ShopIntegralListAdapter(list,
								ShopIntegralActivity.this);
						mGridView.setAdapter(silAdapter);
					}
					// Uses Universal Image Loader's listener, which pauses image loading while
					// flinging but not during ordinary scrolling.
					mGridView.setOnScrollListener(new PauseOnScrollListener(
							SWMApplication.imageLoader.getInstance(), false, true));
				} else {
					ToastStandard.toast(ShopIntegralActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
				// The refresh animation is ended only for pull-down reloads; the first load shows
				// the dialog instead.
				if (isXiaLa) {
					isXiaLa = !isXiaLa;
					mPullRefreshGridView.onRefreshComplete();
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(ShopIntegralActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshGridView.onRefreshComplete();
			}
		}
	}

	// 更多
	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			ShopIntegralListBean bean = JsonHelper.parseObject(result,
					ShopIntegralListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage = Integer.valueOf(bean.totalcount).intValue()
							% onepage == 0 ? Integer
							.valueOf(bean.totalcount).intValue()
							/ onepage : (Integer.valueOf(bean.totalcount)
							.intValue() / onepage) + 1;
					// Appends to the same list object the adapter holds, so refresh() redraws the
					// added items.
					if (bean.list != null) {
						for (ShopIntegralBean pr : bean.list) {
							list.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// list is null only if no first-page reply has succeeded. Once currentPage reaches
				// totalPage (for example, 3 of 3), pull-up is switched off.
				if (list != null) {
					refresh();
					if (currentPage >= totalPage) {
						mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(ShopIntegralActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Undoes the increment made in onPullUpToRefresh.
			currentPage--;
			ToastStandard.toast(ShopIntegralActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	/**
	 * The request body serialised by getListData; every field, page numbers included, is sent as a
	 * string.
	 */
	private class JFRequestBean {

		@Expose
		public String categoryid;
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
		@Expose
		public String price_asc;
		@Expose
		public String price_desc;
	}

	// 分类选择
	private class ListListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPopupWindow.dismiss();
			TextView typeid = (TextView) view.findViewById(R.id.typeid);
			TextView name = (TextView) view.findViewById(R.id.name);
			// An empty id from an "all categories" item clears the filter for the following
			// requests.
			categoryid = typeid.getText().toString();

			fl_text.setText(name.getText().toString());

			// Pull-up is switched off, any running refresh is ended, and the grid is put into its
			// refreshing state again, so the list is reloaded with the new category.
			mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
			mPullRefreshGridView.onRefreshComplete();
			mPullRefreshGridView.setRefreshing(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			new AminActivity(this).ExitActivity();
		}
		// Returns false for every key, including back after finishing.
		return false;
	}

	public void onResume() {
		super.onResume();
		// The Umeng analytics session calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
