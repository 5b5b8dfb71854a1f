/*
 * Shows the logged-in user's comments in a list that loads further pages when the user pulls up.
 * onCreate injects the views, sets up left-edge swipe-back and the list, and posts a request for
 * page 1 on the thread pool. CallBackListener replaces the adapter with that page and decides
 * whether more pages can be loaded. A pull-up advances currentPage and getMore posts the same
 * request, whose MoreCallBackListener appends to commlist or rolls the page back. currentPage,
 * totalPage and commlist are shared between the request builders and the callbacks, and getData
 * reads currentPage when the request body is built, so the page must be set before each request.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.adapter.UserCommentListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CommentBean;
import com.talrono.swm.bean.CommentListBean;
import com.talrono.swm.bean.MyComment;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论的activity
 */
public class UserCommentListActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private SwipeBackLayout mSwipeBackLayout;
	
	@InjectView(R.id.pull_refresh_list)   //加载更多控件
	PullToRefreshListView mPullRefreshListView;  //listview
	/**
	 * Inner ListView of the pull-to-refresh widget; adapters are set on it, not on the wrapper.
	 */
	private ListView dataListView;
	private List<CommentBean> commlist;	
	private UserCommentListAdapter commlistAdapter = null;
	/**
	 * 1-based page sent to the server.
	 */
	private int currentPage = 1; 
    /**
     * Page count computed from comment_count in each successful reply; it stays 0 until the first
     * reply arrives.
     */
    private int totalPage = 0;
	private int onepage = 20;  //一页显示条数
	private boolean isXiaLa = false;  //是否正在下拉刷新
	
	private Dialog dialog;   //数据请求加载
	@InjectView(R.id.pldt)
	LinearLayout pldt;
	
	@OnClick(R.id.back)
	void backListener(){
		scrollToFinishActivity();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_comment_list_activity);
		// Views must be injected before initView, which dereferences mPullRefreshListView.
		ButterKnife.inject(this);
		initView();
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		this.initData();
		
	}
	/**
	 * view的初始化
	 * mSwipeBackLayout = 滑动返回布局
	 * mPullRefreshListView = 加载更多控件
	 */
	private void initView(){
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT); //左边缘滑动返回
		// Only pull-up is enabled at start, because the first page is loaded from onCreate rather
		// than by a pull.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(this); //刷新
		dataListView = mPullRefreshListView.getRefreshableView();
	}
	/**
	 * 获取请求数据
	 */
	private String getData() {
		// Request body for both list requests: the user id from the application's user bean, plus
		// currentPage and onepage as strings, serialized to JSON.
		MyComment bean = new MyComment();
		bean.username = SWMApplication.swmapp.userbean.user_id;
		bean.pageindex = String.valueOf(currentPage); 
		bean.pagesize = String.valueOf(onepage); 		
		
		return JsonHelper.toJson(bean);
	}
	/**
	 * 调用
	 */
	private void initData(){
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.api.example/new/wap.php?ctl=index&act=commentlist", new CallBackListener(),
				this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	/**
	 * 加载更多数据
	 */
	private void getMore() {
		// Same endpoint and body as initData; only the callback differs, appending results instead
		// of replacing them.
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.api.example/new/wap.php?ctl=index&act=commentlist", new MoreCallBackListener(),
				this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
    /**
     * 返回键返回数据
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			scrollToFinishActivity(); //退出并返回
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
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 and flips isXiaLa so that the callback ends the refresh animation.
		currentPage = 1;
		isXiaLa = (isXiaLa==true?false:true);
		this.initData();
	}
	/**
	 * 向上滚动
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before getMore because getData reads currentPage; MoreCallBackListener
		// decrements it again if the page fails.
		currentPage ++;
		this.getMore();
	}
    /**
     * adapter设置的刷新
     */
	private void refresh() {	
		// Reached only when commlist is non-null, and only the first-page callback sets commlist,
		// always together with commlistAdapter.
		commlistAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
/**
 * 返回列表的数据并根据 数据的有无进行不同的加载 ，比如网络故障，列表为空等
 */
	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			// Dismissed before parsing, so the dialog closes on every successful reply, even one
			// that fails to parse.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			CommentListBean bean=JsonHelper.parseObject(result,
					CommentListBean.class);
			if(bean!=null)
			{
				if (bean.result.equals(Constant.Result_OK))
				{
					// Ceiling of comment_count / onepage. With 45 comments, 45 % 20 = 5, so
					// totalPage = 2 + 1 = 3. With 40 it is exactly 2. With 0 it is 0, and page 1 ≥
					// 0 disables pull-up.
					totalPage = ((Integer.valueOf(bean.comment_count).intValue() % onepage) == 0) ? (Integer.valueOf(bean.comment_count).intValue() / onepage) : 
							((Integer.valueOf(bean.comment_count).intValue() / onepage) + 1);
					// Pull-up is re-enabled here when pages remain, since an earlier reply may
					// have disabled it.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					if (bean.commentlist != null && bean.commentlist.size() > 0) {
						pldt.setVisibility(View.VISIBLE);
						commlist = new ArrayList<CommentBean>();
                        commlist = bean.commentlist;
                        commlistAdapter = new UserCommentListAdapter(commlist, UserCommentListActivity.this);
						dataListView.setAdapter(commlistAdapter);
					}else{
						// An empty page still gets an adapter, so later load-more replies find a
						// non-null commlist to append to and refresh.
						commlist = new ArrayList<CommentBean>();
                        commlistAdapter = new UserCommentListAdapter(commlist, UserCommentListActivity.this);
                        dataListView.setAdapter(commlistAdapter);
					}
				}else{
					ToastStandard.toast(UserCommentListActivity.this, bean.message, ToastStandard.Error, 3000);				
				}
				// The animation is ended only when a pull-down started this load; the load from
				// onCreate leaves isXiaLa false.
				if(isXiaLa){
					isXiaLa = (isXiaLa==true?false:true);
					mPullRefreshListView.onRefreshComplete();  //刷新的列表信息
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			if(isXiaLa){
				isXiaLa = (isXiaLa==true?false:true);
				mPullRefreshListView.onRefreshComplete();  //刷新的列表信息
			}
			ToastStandard.toast(UserCommentListActivity.this, R.string.result_error,ToastStandard.Error, 3000);				

		}

	}

	/**
	 * 滚动加载更多的数据处理，失败时提示错误
	 */
	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			CommentListBean bean=JsonHelper.parseObject(result,
					CommentListBean.class);
			if(bean!=null)
			{
				// Appending needs a list from a first-page reply; without commlist the page is
				// treated as not fetched.
				if (bean.result.equals(Constant.Result_OK) && commlist != null) {
					// Recomputed the same way as in CallBackListener, so a changed comment count
					// takes effect here too.
					totalPage = ((Integer.valueOf(bean.comment_count).intValue() % onepage) == 0) ? (Integer.valueOf(bean.comment_count).intValue() / onepage) : 
							((Integer.valueOf(bean.comment_count).intValue() / onepage) + 1);
					if (bean.commentlist != null) {
						for (CommentBean pr : bean.commentlist) {
							commlist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// refresh both notifies the adapter and ends the pull-up animation; with no list,
				// only the animation is ended and the server message is shown.
				if(commlist!=null){
					refresh();
					// Unlike the first-page callback, this branch only disables pull-up and never
					// re-enables it.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}else{
					mPullRefreshListView.onRefreshComplete();
					CustomToast.showMessage(UserCommentListActivity.this, bean.message, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Rolls back the page advanced in onPullUpToRefresh, so the next pull requests the
			// same page again.
			currentPage--;
			mPullRefreshListView.onRefreshComplete();
			CustomToast.showMessage(UserCommentListActivity.this, R.string.result_error, 3000);

		}
	}
}
