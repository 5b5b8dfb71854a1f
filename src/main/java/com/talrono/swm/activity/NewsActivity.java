/*
 * Shows a paged news list with pull-down refresh and pull-up loading, and opens a detail screen
 * for a tapped item. onCreate binds views, sets the list to pull-down only, then hands the page-1
 * request to ThreadPoolUtils. CallBackListener handles first-page responses by building a new
 * adapter, while MoreCallBackListener appends later pages to alist. currentPage, totalPage, alist
 * and isXiaLa are shared between the refresh callbacks and the two result listeners. The list mode
 * is switched to BOTH only while pages remain.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.talrono.swm.adapter.NewsListAdapter;
import com.talrono.swm.bean.MainListBean;
import com.talrono.swm.bean.NewsBean;
import com.talrono.swm.bean.NewsListBean;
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

public class NewsActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;
	private NewsListAdapter nAdapter = null;
	/**
	 * 1-based page number sent as pageindex; pull-down resets it to 1, pull-up advances it, and a
	 * failed later page rolls it back.
	 */
	private int currentPage = 1;
	/**
	 * Page count derived from the server's totalcount; it stays 0 until the first successful
	 * response.
	 */
	private int totalPage = 0;
	/**
	 * Page size sent as pagesize and used as the divisor when computing totalPage.
	 */
	private int onepage=20;
	/**
	 * True while a pull-down request is in flight, so CallBackListener knows to end the refresh
	 * animation; the initial load does not set it.
	 */
	private boolean isXiaLa = false;
	private List<NewsBean> alist;
	private Dialog dialog;

	@OnClick(R.id.back)
	void backListener() {
		this.finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		ButterKnife.inject(this);
		initView();
		// The loading dialog is created before the first request so that both CallBackListener
		// paths can dismiss it.
		dialog = LoadDialog.createProgressDialog(NewsActivity.this,
				R.string.load_data);
		initData();
	}

	private void initView() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
	}

	private void initData() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=index&act=news", new CallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}
	
	/**
	 * Serializes the current page number and page size into a MainListBean JSON body; both are
	 * sent as strings.
	 */
	private String getListData(){
		MainListBean bean=new MainListBean();
		bean.pageindex=currentPage+"";
		bean.pagesize=onepage+"";
		String json=JsonHelper.toJson(bean);
		return json;
	}
	
	private void getMore(){
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=index&act=news", new MoreCallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	private void refresh() {
		nAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage++;
		getMore();
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String json) {
			LoadDialog.dissmis(dialog);
			super.Back(json);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			NewsListBean bean=JsonHelper.parseObject(json, NewsListBean.class);
			if(bean!=null){
				if (bean.result.equals(Constant.Result_OK)) {
					// Ceiling division: totalcount 45 with onepage 20 leaves remainder 5, so 45/20
					// + 1 = 3 pages; totalcount 40 gives exactly 2.
					totalPage = Integer.valueOf(bean.totalcount)
							% onepage == 0 ? (Integer.valueOf(bean.totalcount) / onepage)
							: (Integer.valueOf(bean.totalcount) / onepage) + 1;
					// On the last page only pull-down stays enabled, which stops further pull-up
					// requests; otherwise both directions are allowed.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if (bean.list != null && bean.list.size() > 0) {
						alist=new ArrayList<NewsBean>();
						alist=bean.list;
						nAdapter = new NewsListAdapter(alist,
								NewsActivity.this);
						dataListView.setAdapter(nAdapter);
						dataListView.setOnItemClickListener(NewsActivity.this);
					}else{
						alist=new ArrayList<NewsBean>();
						nAdapter = new NewsListAdapter(alist,
								NewsActivity.this);
						dataListView.setAdapter(nAdapter);
					}
				} else {
					ToastStandard.toast(NewsActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String json) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(json);
			ToastStandard.toast(NewsActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}

	}
	
	private class MoreCallBackListener extends TNTResult {

		@Override
		public void Back(String json) {
			super.Back(json);
			NewsListBean bean=JsonHelper.parseObject(json, NewsListBean.class);
			if(bean!=null){
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ?
							(Integer.valueOf(bean.totalcount) / onepage) : 
								(Integer.valueOf(bean.totalcount) / onepage)+1;
					if (bean.list != null) {
						for(NewsBean pr:bean.list){
							alist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// alist is null only if no first page has succeeded yet; then there is nothing to
				// append to, and the server message is toasted instead.
				if (alist != null) {
					refresh();
					// Once the last page has arrived, pull-up is switched off again.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(NewsActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String json) {
			super.ErrorData(json);
			// Steps back past the page that failed, so the next pull-up requests it again.
			currentPage--;
			ToastStandard.toast(NewsActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}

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
	 * Reads the id text from the tapped row's news_id view and passes it as the news_id extra that
	 * NewsDetailsActivity reads, then plays the enter animation.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView news_id=(TextView)view.findViewById(R.id.news_id);
		Intent intent=new Intent(this,NewsDetailsActivity.class);
		intent.putExtra("news_id", news_id.getText().toString());
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}
}
