/*
 * Shows the logged-in user's published entries in a pull-to-refresh list, fetched page by page
 * from a remote service. onCreate injects the views, sets pull-from-start mode and posts a request
 * for page 1; CallBackListener replaces the list and adapter with the reply. A pull-up increments
 * currentPage, and MoreCallBackListener appends the next page to the same list. Both callbacks
 * recompute totalPage, and pull-up is offered only while pages remain. It becomes possible only
 * after CallBackListener sets Mode.BOTH, and that same callback has already built rlist and
 * rAdapter.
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
import com.talrono.swm.adapter.ReleasedAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ReleasedBean;
import com.talrono.swm.bean.ReleasedListBean;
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

/**
 * 发布信息
 */
public class ReleasedInfoActivity extends Activity implements OnRefreshListener2<ListView>{
	@InjectView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;
	private List<ReleasedBean> rlist;
	private ReleasedAdapter rAdapter=null;
	private Dialog dialog;
	/**
	 * currentPage is 1-based and sent as pageindex; onepage is sent as pagesize and divides the
	 * total count into totalPage.
	 */
	private int currentPage=1,totalPage=0,onepage=20;
	/**
	 * Only a pull-down sets this, so CallBackListener ends the refresh animation; the first load
	 * from onCreate leaves it false.
	 */
	private boolean isXiaLa=false;//下拉刷新标记
	
	@OnClick(R.id.back)
	void backListener(){
		finish();
		new AminActivity(this).ExitActivity();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.released_info_activity);
		ButterKnife.inject(this);
		initView();
		// Created before the first request so that CallBackListener and ErrorData have a dialog to
		// dismiss.
		dialog=LoadDialog.createProgressDialog(this, R.string.load_data);
		initData();
	}
	/**
	 * 初始化
	 */
	private void initView(){
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView=mPullRefreshListView.getRefreshableView();
	}
	private void initData(){
		// The body is the JSON from getListData for the current page, wrapped by
		// UtilTool.postDate; it runs on the thread pool and the reply goes to CallBackListener.
		TNTHttpRequest InitTypePost=new TNTHttpRequest("https://www.app-service.example/new/wap.php?ctl=user&act=published", new CallBackListener(),this, UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}
	/**
	 * For example, on page 2 this sends pageindex "2" and pagesize "20"; all three values are
	 * strings.
	 */
	private String getListData(){
		ReleaRequest bean=new ReleaRequest();
		bean.pageindex=currentPage+"";
		bean.pagesize=onepage+"";
		bean.userid=SWMApplication.swmapp.userbean.user_id;
		String result=JsonHelper.toJson(bean);
		return result;
	}
	/**
	 * Same endpoint and body as initData, but the reply goes to MoreCallBackListener, which
	 * appends instead of replacing; currentPage must already be advanced.
	 */
	private void getMore(){
		TNTHttpRequest MoreListPost=new TNTHttpRequest("https://www.app-service.example/new/wap.php?ctl=user&act=published", new MoreCallBackListener(),this, UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}
	/**
	 * 列表刷新
	 */
	private void refresh(){
		// Needs rAdapter built by a first-page reply.
		rAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads from page 1 and marks the pull so the first-page callback completes the refresh.
		currentPage=1;
		isXiaLa=true;
		initData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; MoreCallBackListener steps it back when the page fails.
		currentPage++;
		getMore();
	}
	/**
	 * 手机物理事件监听
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}
		// Returns false for every key, including back after finishing.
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
	/**
	 * 接口回调
	 */
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if(isXiaLa){
				isXiaLa=!isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			ReleasedListBean bean=JsonHelper.parseObject(result, ReleasedListBean.class);
			if(bean!=null){
				if(bean.result.equals(Constant.Result_OK)){
					// This is ceiling division. A totalcount of 45 gives 45 % 20 = 5, so 45 / 20 +
					// 1 = 3 pages, while 40 gives exactly 2. A non-numeric count makes
					// Integer.valueOf throw NumberFormatException.
					totalPage=((Integer.valueOf(bean.totalcount))%onepage==0)?(Integer.valueOf(bean.totalcount)/onepage):(Integer.valueOf(bean.totalcount)/onepage+1);
					// On the last page only pull-down stays available, so pull-up never asks past
					// totalPage.
					if(currentPage>=totalPage){
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}else{
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					// A new adapter is built on every first-page reply, so a pull-down drops any
					// pages appended before.
					if(bean.list!=null&&bean.list.size()>0){
						rlist=new ArrayList<ReleasedBean>();
						// The fresh ArrayList is replaced at once, so rlist is the parsed list
						// itself and later pages are appended into it.
						rlist=bean.list;
						rAdapter=new ReleasedAdapter(rlist,ReleasedInfoActivity.this);
						dataListView.setAdapter(rAdapter);
					}else{
						// An empty reply still gives an empty list and adapter, so a later append
						// has a list to add to.
						rlist=new ArrayList<ReleasedBean>();
						rAdapter=new ReleasedAdapter(rlist,ReleasedInfoActivity.this);
						dataListView.setAdapter(rAdapter);
					}
				}else{
					// The server's message is shown and the current list and adapter are left
					// unchanged.
					ToastStandard.toast(ReleasedInfoActivity.this, bean.message, ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(ReleasedInfoActivity.this, R.string.result_error, ToastStandard.Error, 3000);
			if(isXiaLa){
				isXiaLa=!isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
		
	}
	/**
	 * Handles replies to getMore; unlike CallBackListener it has no dialog to dismiss and never
	 * rebuilds the adapter.
	 */
	private class MoreCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			
			ReleasedListBean bean=JsonHelper.parseObject(result, ReleasedListBean.class);
			if(bean!=null){
				if(bean.result.equals(Constant.Result_OK)){
					totalPage=((Integer.valueOf(bean.totalcount))%onepage==0)?(Integer.valueOf(bean.totalcount)/onepage):(Integer.valueOf(bean.totalcount)/onepage+1);
					if(bean.list!=null){
						for(ReleasedBean pr:bean.list){
							rlist.add(pr);
						}
					}
				}else{
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// The toast shows only if no first page was ever loaded; otherwise a non-OK reply
				// just steps the page back and ends the refresh.
				if(rlist!=null){
					// This notifies the adapter of the appended rows and ends the pull-up
					// animation.
					refresh();
					// This only narrows the mode to pull-down; pull-up stays enabled while pages
					// remain.
					if(currentPage>=totalPage){
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}else{
					ToastStandard.toast(ReleasedInfoActivity.this, bean.message, ToastStandard.Error, 3000);
				}
			}else{
				// 返回内容无法解析，按请求失败处理
				ErrorData(result);
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Steps back so the next pull-up retries the same page; an unparsable reply reaches
			// here through Back as well.
			currentPage--;
			ToastStandard.toast(ReleasedInfoActivity.this, R.string.result_error, ToastStandard.Error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}
	}
	private class ReleaRequest{
		@Expose public String userid;//用户ID
		@Expose public String pageindex;//当前页
		@Expose public String pagesize;//每页条数
	}
}
