/*
 * Shows the signed-in user's consumption records as a paged pull-to-refresh list and opens a
 * record's details when a row is tapped. onCreate injects the views, sets up the list, then posts
 * the first-page request on the thread pool. CallBackListener replaces the list with that page.
 * Pulling up advances currentPage, and MoreCallBackListener appends the next page to the shared
 * alist. Both callbacks recompute totalPage from the server's total count and switch the list
 * mode, so pull-up is offered only while pages remain; pull-down resets to page 1 and reloads.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.ConsRecordAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ConRecordBean;
import com.talrono.swm.bean.ConRecordListBean;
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
 * 消费记录
 */
public class ConsumptionRecordActivity extends Activity implements
		OnRefreshListener2<ListView>,OnItemClickListener {
	/**
	 * Filled by ButterKnife.inject in onCreate, so it must not be touched before that call.
	 */
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView dataListView ;
	private Dialog dialog;
	private ConsRecordAdapter crAdapter=null;
	/**
	 * The 1-based page sent as pageindex. onPullUpToRefresh increments it before a load-more
	 * request, and the load-more callbacks step it back when that page fails.
	 */
	private int currentPage= 1;
	private int totalPage = 0;
	private int onepage = 20;
	/**
	 * True only while a pull-down refresh is in flight, so the first-page callbacks know to end
	 * the refresh animation and reset the flag.
	 */
	private boolean isXiaLa = false;
	/**
	 * The rows shown by crAdapter. The load-more callback appends to this same list and then
	 * notifies the adapter.
	 */
	private List<ConRecordBean> alist;
	
	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumption_record_activity);
		// Injection has to run before initView, which uses mPullRefreshListView.
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initView(){
		// Starts with pull-down only; the first-page callback enables pull-up once more than one
		// page exists.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
	}
	
	private void initData(){
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=pay_account",
				new CallBackListener(),
				this,
				UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}
	
	/**
	 * Builds the JSON body from currentPage at call time, so initData and getMore send whichever
	 * page the pull handlers just set.
	 */
	private String getListData(){
		CRBean bean = new CRBean();
		bean.pageindex = currentPage+"";
		bean.pagesize = onepage+"";
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class CallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			ConRecordListBean bean = JsonHelper.parseObject(result, ConRecordListBean.class);
			if (bean!=null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Ceiling division of totalcount by onepage. For 45 records, 45 % 20 = 5, so
					// the result is 45 / 20 + 1 = 3 pages; 40 records give exactly 2.
					totalPage = Integer.valueOf(bean.totalcount)%onepage ==0?
							Integer.valueOf(bean.totalcount)/onepage : Integer.valueOf(bean.totalcount)/onepage+1;
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}else{
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					// A first-page load always swaps in a fresh list and adapter, discarding rows
					// from earlier pages. Item clicks are wired only when there is at least one
					// row.
					if (bean.list!=null&&bean.list.size() >0) {
						alist = new ArrayList<>();
						alist = bean.list;
						crAdapter = new ConsRecordAdapter(alist,ConsumptionRecordActivity.this);
						dataListView.setAdapter(crAdapter);
						dataListView.setOnItemClickListener(ConsumptionRecordActivity.this);
					}else {
						alist = new ArrayList<>();
						crAdapter = new ConsRecordAdapter(alist,ConsumptionRecordActivity.this);
						dataListView.setAdapter(crAdapter);
					}
				}else {
					ToastStandard.toast(ConsumptionRecordActivity.this,bean.message,ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(ConsumptionRecordActivity.this,
					R.string.result_error, ToastStandard.Error, 3000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}
	
	private void getMore(){
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=pay_account",
				new MoreCallBackListener(),
				this,
				UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}
	
	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			ConRecordListBean bean = JsonHelper.parseObject(result, ConRecordListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage = Integer.valueOf(bean.totalcount)%onepage ==0?
							Integer.valueOf(bean.totalcount)/onepage : Integer.valueOf(bean.totalcount)/onepage+1;
					// New rows go into the list the adapter already holds, so notifying it in
					// refresh is enough to show them.
					if (bean.list!=null) {
						for(ConRecordBean pr : bean.list){
							alist.add(pr);
						}
					}
				}else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				if (alist!=null) {
					refresh();
					// This only switches pull-up off after the last page; the mode is never
					// widened here.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
					
				}else {
					ToastStandard.toast(ConsumptionRecordActivity.this,bean.message,ToastStandard.Error, 3000);
				}

			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			currentPage--;
			ToastStandard.toast(ConsumptionRecordActivity.this,
					R.string.result_error, ToastStandard.Error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * Tells the adapter its list changed and ends the pull animation.
	 */
	private void refresh(){
		crAdapter.notifyDataSetChanged();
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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1 and reuses the first-page request path.
		currentPage=1;
		isXiaLa = true;
		initData();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented first so that getListData asks for the next page.
		currentPage++;
		getMore();	
	}
	
	/**
	 * Request body serialized by JsonHelper; all three values are sent as strings.
	 */
	private class CRBean{
		@Expose
		public String userid;
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The record id is read from the row's did text view and passed to
		// ConsumptionRecordDetailsActivity under the "did" extra, which that activity reads in
		// initView.
		TextView did = (TextView)view.findViewById(R.id.did);
		Intent intent = new Intent(this,ConsumptionRecordDetailsActivity.class);
		intent.putExtra("did", did.getText().toString());
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}
}
