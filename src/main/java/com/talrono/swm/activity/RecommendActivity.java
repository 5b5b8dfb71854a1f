/*
 * Shows a paged, pull-to-refresh list of the current user's recommendations. Requests are built
 * from currentPage and onepage, run on a thread pool, and answered by two callbacks:
 * CallBackListener replaces the whole list with page one, and MoreCallBackListener appends later
 * pages. Each response recomputes totalPage and switches between pull-down only and both
 * directions, so pull-up is offered only while pages remain. A receiver registered in onCreate and
 * removed in onDestroy can force a first-page reload.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.RecommendAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.RecommendBean;
import com.talrono.swm.bean.RecommendListBean;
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

/**推荐*/
public class RecommendActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	
	@InjectView(R.id.sel_3)
	TextView sel_3;
	
	@InjectView(R.id.sel_2)
	TextView sel_2;
	
	@InjectView(R.id.sel_1)
	TextView sel_1;
	
	private RecommendAdapter rAdapter = null;
	/**
	 * currentPage is 1-based. It is advanced before a load-more request and stepped back when that
	 * request fails, so it points at the last page that loaded.
	 */
	private int   currentPage = 1; 
	private int	  totalPage   = 0;
	/**
	 * Page size sent to the server and the divisor for totalPage.
	 */
	private int	  onepage = 20;
	
	private ListView dataListView;
	private List<RecommendBean> alist;
	private Dialog dialog;
	/**
	 * Set only by pull-down, so the first-page callback knows to end the refresh indicator; the
	 * initial load from onCreate leaves it false.
	 */
	private boolean isXiaLa = false;
	private RecommendReciver rrecvier;
	
	@OnClick(R.id.back)
	void backListener(){
		this.finish();
		new AminActivity(this).ExitActivity();
	}
	@OnClick(R.id.buy)
	void buyListener(){
		Intent i = new Intent(this,RecommendBuyActivity.class);
		this.startActivity(i);
		new AminActivity(this).EnderActivity();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);
		// Injection must precede initView, which uses the injected list. The dialog is created
		// before initData because both callbacks dismiss it.
		ButterKnife.inject(this);
		initView();
		initReciver();
		this.dialog  = LoadDialog.createProgressDialog(this, R.string.load_data);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initReciver.
		this.unregisterReceiver(rrecvier);
	}

	private void initView(){
		 // Starts as pull-down only; pull-up is enabled by a successful first-page response when
		 // more pages exist.
		 mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		 mPullRefreshListView.setOnRefreshListener(this);
		 dataListView =mPullRefreshListView.getRefreshableView();
	}
	
	private void initReciver(){
		this.rrecvier = new RecommendReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.recommend.list.action");
		this.registerReceiver(rrecvier, filter);
	}
	private void initData(){
		
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.app-server.example/new/wap.php?ctl=user&act=my_recommend", new CallBackListener(), this,
				UtilTool.postDate(this.getListData()), 0, null);
		
		ThreadPoolUtils.execute(InitTypePost);
		
		
	}
	
	/**
	 * Reads currentPage at call time, so callers must set the page before calling; numbers are
	 * sent as strings.
	 */
	private String getListData() {
		ReList bean = new ReList();
		bean.pageindex = currentPage+"";
		bean.pagesize = onepage+"";
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	private void getMore(){
		TNTHttpRequest MoreListPost = new TNTHttpRequest("https://www.app-server.example/new/wap.php?ctl=user&act=my_recommend", new MoreCallBackListener(), this,
				UtilTool.postDate(this.getListData()), 0, null);
		
		ThreadPoolUtils.execute(MoreListPost);
	}
	
	/**
	 * Needs rAdapter to exist; pull-up, the only caller path, is enabled only by CallBackListener,
	 * which also creates the adapter.
	 */
	private void refresh(){
		rAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	
	private void AutoRefresh(){
		// 只重载第一页，它回来之前不开上拉，免得往没加载过的列表里追加
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete(); 
		mPullRefreshListView.setRefreshing(true);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Behaves like the back button; the method returns false either way.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
           this.finish();
           new AminActivity(this).ExitActivity();
        }
        return false;
    }
	
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes the first-page callback rebuild the list rather than append.
		this.currentPage=1;
		this.isXiaLa = true;
		this.initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request so getListData sends the next page index.
		currentPage++;
		this.getMore();
	}
	
	private  class CallBackListener extends TNTResult {

		@Override
		public void Back(String json) {
			LoadDialog.dissmis(dialog);
			super.Back(json);
			if(isXiaLa){
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			RecommendListBean bean = JsonHelper.parseObject(json, RecommendListBean.class);
			if(bean != null){
				if (bean.result.equals(Constant.Result_OK)) {
					// Ceiling division: totalcount 45 with onepage 20 gives 45%20=5, so 45/20+1=3
					// pages; totalcount 40 gives exactly 2.
					totalPage = Integer.valueOf(bean.totalcount) %onepage==0?Integer.valueOf(bean.totalcount)/onepage:Integer.valueOf(bean.totalcount)/onepage+1 ;
					// On the last page, or when totalcount is 0 and totalPage is 0, only pull-down
					// stays enabled.
					if(currentPage>=totalPage){
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// Both branches install a fresh adapter, so a reload drops appended pages and
					// an empty result still leaves an adapter for refresh().
					if(bean.list != null && bean.list.size()>0){
						alist = new ArrayList<RecommendBean>();
						alist =bean.list;
						rAdapter =new RecommendAdapter(alist, RecommendActivity.this);
						dataListView.setAdapter(rAdapter);
					}else{
						alist = new ArrayList<RecommendBean>();
						rAdapter =new RecommendAdapter(alist, RecommendActivity.this);
						dataListView.setAdapter(rAdapter);
					}
				}else {
					// On a non-OK result the previous list and adapter are kept.
					ToastStandard.toast(RecommendActivity.this, bean.message, ToastStandard.Error, 3000);
				}
				
			}
			
		}

		@Override
		public void ErrorData(String json) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(json);
			ToastStandard.toast(RecommendActivity.this, R.string.result_error, ToastStandard.Error, 3000);
			if(isXiaLa){
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}
	
	private  class MoreCallBackListener extends TNTResult {

		@Override
		public void Back(String json) {
			super.Back(json);
			RecommendListBean bean = JsonHelper.parseObject(json, RecommendListBean.class);
			if(bean!= null){
				if (bean.result.equals(Constant.Result_OK)) {
					// Same ceiling division as the first-page callback, redone because the total
					// may have changed.
					totalPage = Integer.valueOf(bean.totalcount) %onepage==0?Integer.valueOf(bean.totalcount)/onepage:Integer.valueOf(bean.totalcount)/onepage+1 ;
					if(bean.list != null){
						for(RecommendBean pr : bean.list){
							alist.add(pr);
						}
					}
				}else{
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// OK and non-OK results both end here, so refresh() also clears the pull-up
				// indicator.
				if(alist != null){
					refresh();
					if(currentPage>=totalPage){
						 mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}else{
					ToastStandard.toast(RecommendActivity.this, bean.message, ToastStandard.Error, 3000);
				}
			}else{
				// 返回内容无法解析，按请求失败处理
				ErrorData(json);
			}
			
			
		}
		@Override
		public void ErrorData(String json) {
			super.ErrorData(json);
			// Undoes the increment from onPullUpToRefresh so the next pull-up requests the same
			// page; Back also routes unparseable replies here.
			currentPage--;
			ToastStandard.toast(RecommendActivity.this, R.string.result_error, ToastStandard.Error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	private class RecommendReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in initReciver triggers the reload.
			if(intent.getAction().equals("com.talrono.swm.recommend.list.action")){
				AutoRefresh();
			}
		}
		
	}
	
	/**
	 * Serialized by JsonHelper in getListData as the request body; all fields are strings.
	 */
	class ReList{
		@Expose
		public String userid;
		@Expose
		public String pagesize;
		@Expose
		public String pageindex;
	}
}
