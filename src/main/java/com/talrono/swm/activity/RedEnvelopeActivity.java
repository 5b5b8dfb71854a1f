/*
 * Shows a paged, pull-to-refresh list of code entries for the selected city and opens a detail
 * screen for a tapped row. Loading starts in onCreate, on pull-down and on a city-change
 * broadcast; each requests page 1 through InitListCallBackListener, which rebuilds the adapter.
 * Pull-up requests the next page through MoreCallBackListener, which appends rows. currentPage,
 * totalPage and isXiaLa are shared by these paths and decide which page is requested and whether
 * pull-up stays enabled. The receiver registered in initView is unregistered in onDestroy.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.adapter.MainListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CodeBean;
import com.talrono.swm.bean.CodeListBean;
import com.talrono.swm.bean.MainListBean;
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

public class RedEnvelopeActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

	private ListView dataListView;
	private MainListAdapter mainAdapter = null;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private List<CodeBean> codelist;
	@InjectView(R.id.cityname)
	TextView cname;
	private int currentPage = 1;// 当前页
	private int totalPage = 0;// 总页数
	private int onepage = 20;// 每页显示数
	private Dialog dialog;
	/**
	 * Set only by a pull-down, so the first-page callback ends a pull animation only when one is
	 * running; that callback or its error handler clears it again.
	 */
	private boolean isXiaLa = false;
	private RedEnvelopeReciver rereciver;
	
	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(RedEnvelopeActivity.this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_envelope_activity);
		// Must run before initView, which dereferences the injected list and city label.
		ButterKnife.inject(this);
		
		initView();
		// Created before initData so both first-page callbacks have a dialog to dismiss.
		dialog = LoadDialog.createProgressDialog(this,R.string.load_data);
		initData();
	}

	private void initView() {
		// Only pull-down is allowed until a response reports more pages than the current one.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
		dataListView.setOnItemClickListener(this);
		cname.setText(SWMApplication.swmapp.cityName);
		rereciver=new RedEnvelopeReciver();
		IntentFilter msgfilter=new IntentFilter();
		// Must match the action tested in RedEnvelopeReciver.onReceive.
		msgfilter.addAction("com.talrono.swm.city.change.action");
		registerReceiver(rereciver, msgfilter);
	}

	private void initData() {
		// The body is built now from the current currentPage. Callers set it to 1 first, and in
		// onCreate it already starts at 1.
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.app.example/new/wap.php?ctl=index&act=get_integral",
				new InitListCallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * Page index and page size are sent as strings, with the selected city's id, serialized to
	 * JSON.
	 */
	private String getListData() {
		MainListBean bean = new MainListBean();
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		bean.city_id=SWMApplication.swmapp.cityID;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private void getMore() {
		// onPullUpToRefresh has already advanced currentPage, so this asks for the following page.
		TNTHttpRequest MoreListPost = new TNTHttpRequest("https://www.app.example/new/wap.php?ctl=index&act=get_integral",
				new MoreCallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	// 重写按键监听函数
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the exit animation; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(RedEnvelopeActivity.this).ExitActivity();
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics session covers only the visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is read from the tapped row's own text view, not looked up by position, and is
		// passed on as the codeid extra.
		TextView codeid=(TextView)view.findViewById(R.id.codeid);
		Intent intent=new Intent(RedEnvelopeActivity.this, DetailsActivity.class);
		intent.putExtra("codeid", codeid.getText().toString());
		startActivity(intent);
		new AminActivity(RedEnvelopeActivity.this).EnderOutNullActivity();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; both more-callbacks step it back when the page is not
		// obtained.
		currentPage++;
		getMore();
	}

	/**
	 * Redraws the rows after an append and stops the pull animation.
	 */
	private void refresh() {
		mainAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(rereciver);
		super.onDestroy();
	}
	
	private class RedEnvelopeReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the city name and restarts at page 1; isXiaLa is left as is because no pull
			// animation is running.
			if(intent.getAction().equals("com.talrono.swm.city.change.action")){
				cname.setText(SWMApplication.swmapp.cityName);
				currentPage=1;
				initData();
			}
		}
		
	}
	
	
	private class InitListCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			CodeListBean bean = JsonHelper.parseObject(result,
					CodeListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Rounds totalcount up to whole pages. For 45 rows at 20 per page, 45 % 20 =
					// 5, so 45 / 20 + 1 = 3. For 40 rows the result is exactly 2, and 0 rows gives
					// 0.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? (Integer
							.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage + 1);
					// With 0 or 1 pages, currentPage 1 already reaches the end, so only pull-down
					// remains.
					if (currentPage >= totalPage) {// 设置上拉加载可用性
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// Every first-page response installs a new adapter, dropping earlier pages. A
					// missing or empty list still installs an empty adapter, which clears the
					// screen.
					if (bean.list != null && bean.list.size() > 0) {
						codelist = new ArrayList<CodeBean>();
						codelist = bean.list;
						mainAdapter = new MainListAdapter(codelist,
								RedEnvelopeActivity.this);
						dataListView.setAdapter(mainAdapter);
					} else {
						codelist = new ArrayList<CodeBean>();
						mainAdapter = new MainListAdapter(codelist,
								RedEnvelopeActivity.this);
						dataListView.setAdapter(mainAdapter);
					}

				} else {
					// The server's own message is shown for 3000 ms, and the current rows stay as
					// they were.
					ToastStandard.toast(RedEnvelopeActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(RedEnvelopeActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			// Without this, a pull-down that ended in an error would keep its animation running.
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			CodeListBean bean = JsonHelper.parseObject(result,
					CodeListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Recomputed in case the total changed since the first page, using the same
					// rounding as the first-page callback.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? (Integer
							.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage + 1);
					// Rows are appended to codelist, so they follow the pages already shown.
					if(bean.list != null){
						for(CodeBean pr:bean.list){
							codelist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				if (codelist != null) {
					refresh();
					// Pull-up is only switched off on this path and is never switched back on
					// here.
					if (currentPage >= totalPage) {// 设置上拉加载可用性
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(RedEnvelopeActivity.this, bean.message, ToastStandard.Success);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
			// page again.
			currentPage--;
			ToastStandard.toast(RedEnvelopeActivity.this, R.string.result_error,
					ToastStandard.Error);
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
