/*
 * Shows one user's orders for a fixed status in a pull-to-refresh list, paged 20 at a time. The
 * first load and every pull-down go through initData and CallBackListener, which request page 1
 * and replace the list and adapter. A pull-up increments currentPage and goes through getMore and
 * MoreCallBackListener, which append to that same list. Each reply recomputes totalPage from
 * totalcount, which decides whether pull-up stays enabled. A broadcast receiver, registered in
 * initView and removed in onDestroyView, puts the list back into its refreshing state.
 */
package com.talrono.swm.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.activity.OrderDetailsActivity;
import com.talrono.swm.adapter.OrderListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.OrderBean;
import com.talrono.swm.bean.OrderListBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 待发货订单
 */
public class OrderWSendFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	@InjectView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;
	private OrderListAdapter oAdapter=null;
	private List<OrderBean> alist;
	private Dialog dialog;
	/**
	 * Pages start at 1, and totalPage stays 0 until the first reply. onepage is both the page size
	 * sent to the server and the divisor for totalPage.
	 */
	private int currentPage=1,totalPage=0,onepage=20;
	/**
	 * Marks a pull-down in progress so the first-page callback knows to end the refresh animation.
	 */
	private boolean isXiaLa=false;
	private OderWSendReciver owreciver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_w_send_fragment, container, false);
		ButterKnife.inject(this,view);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading dialog is created before the first request, and both first-page callbacks
		// dismiss it.
		dialog=LoadDialog.createProgressDialog(getActivity(), R.string.load_data);
		initData();
	}
	
	private void initView() {
		// Only pull-down is allowed until a reply shows that more pages exist.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
		
		owreciver = new OderWSendReciver();
		IntentFilter ifiter = new IntentFilter();
			ifiter.addAction("com.talrono.swm.send.good.over");
			// Registered on the activity; it must be paired with the unregister in onDestroyView,
			// or a second view creation registers the receiver again.
			getActivity().registerReceiver(owreciver, ifiter);
	}

	private void initData() {
		// The request runs on the shared thread pool, and its body is built from the current
		// paging state.
		TNTHttpRequest  InitTypePost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=order_list",new CallBackListener(),getActivity(),
				UtilTool.postDate(getListData()),0,null);
		ThreadPoolUtils.execute(InitTypePost);
	}
	
	private String getListData() {
		OrderRequest bean=new OrderRequest();
		bean.pageindex=currentPage+"";
		bean.pagesize=onepage+"";
		bean.userid=SWMApplication.swmapp.userbean.user_id;
		// The status filter is the same for every page request.
		bean.status="0";
		String json=JsonHelper.toJson(bean);
		return json;
	}
	
	private void getMore() {
		TNTHttpRequest MoreListPost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=order_list", new MoreCallBackListener(), getActivity(),
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}
	
	private void refresh() {
		// This uses the adapter created by the first-page callback, so it is only called after
		// alist has been set.
		oAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// Going back to page 1 makes the reply replace the whole list instead of appending to it.
		currentPage=1;
		isXiaLa=true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		// The page is incremented before the request and decremented again when that page fails.
		currentPage++;
		getMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The order ID and number are read back from the row's text views, so the adapter's row
		// layout must contain views with the IDs did and bh.
		TextView did=(TextView)view.findViewById(R.id.did);
		TextView bh=(TextView)view.findViewById(R.id.bh);
		Intent intent=new Intent(getActivity(), OrderDetailsActivity.class);
		intent.putExtra("did", did.getText().toString());
		intent.putExtra("postal", bh.getText().toString());
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}
	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(owreciver);
		super.onDestroyView();
	}
	
	/******************************************************内部类加载初始数据**********************************************************************/
	private class CallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if (isXiaLa) {
				isXiaLa=!isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			OrderListBean bean=JsonHelper.parseObject(result, OrderListBean.class);
			if (bean!=null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// This is ceiling division: a totalcount of 45 gives 45 % 20 = 5, so 2 + 1 = 3
					// pages, while 40 gives exactly 2 pages.
					totalPage=Integer.valueOf(bean.totalcount)%onepage==0?Integer.valueOf(bean.totalcount)/onepage:(Integer.valueOf(bean.totalcount)/onepage)+1;
					if (currentPage>=totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					
					if (bean.list!=null&&bean.list.size()>0) {
						// The new list is immediately replaced by bean.list, so later appends go
						// straight into the parsed list.
						alist=new ArrayList<OrderBean>();
						alist=bean.list;
						oAdapter=new OrderListAdapter(alist,getActivity());
						dataListView.setAdapter(oAdapter);
						// Row clicks are wired only when the first page has rows.
						dataListView.setOnItemClickListener(OrderWSendFragment.this);
					}else {
						alist=new ArrayList<OrderBean>();
						// An empty adapter is still installed, so refresh and later loads have an
						// adapter and a list to work with.
						oAdapter=new OrderListAdapter(alist,getActivity());
						dataListView.setAdapter(oAdapter);
						ToastStandard.toast(getActivity(), bean.message, ToastStandard.Success,3000);
					}
				}else {
					ToastStandard.toast(getActivity(), bean.message, ToastStandard.Error,3000);
				}
			}
		}
		
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(getActivity(), R.string.result_error, ToastStandard.Error,3000);
			if (isXiaLa) {
				isXiaLa=!isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}
	
	/******************************************************内部类加载更多数据**********************************************************************/
	private class MoreCallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			super.Back(result);
			OrderListBean bean=JsonHelper.parseObject(result, OrderListBean.class);
			if (bean!=null) {
				if (bean.result.equals(Constant.Result_OK)) {
					totalPage=Integer.valueOf(bean.totalcount)%onepage==0?Integer.valueOf(bean.totalcount)/onepage:(Integer.valueOf(bean.totalcount)/onepage)+1;
					// The appended rows show only after refresh() notifies the adapter below.
					if (bean.list!=null) {
						for (OrderBean pr : bean.list) {
							alist.add(pr);
						}
					}
				}else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// alist is null only if no first-page reply has ever arrived.
				if (alist!=null) {
					refresh();
					// This path can only narrow the mode to pull-down; widening it back to BOTH
					// happens only on a first-page reply.
					if (currentPage>=totalPage) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}else {
					ToastStandard.toast(getActivity(), bean.message, ToastStandard.Error,3000);
				}
			}
		}
		
		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Rolling the page back lets the next pull-up ask for the same page again.
			currentPage--;
			ToastStandard.toast(getActivity(), R.string.result_error, ToastStandard.Error,3000);
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	
	/**************************************************内部类*****请求数据***************************************/
	private class OrderRequest {
		@Expose public String pageindex;
		@Expose public String pagesize;
		@Expose public String userid;
		@Expose public String status;
	}
	
	
	private class OderWSendReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talrono.swm.send.good.over")) {
				// Mode is narrowed and any running refresh is ended before the refreshing state is
				// started again from the top.
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setRefreshing(true);
			}
		}
	}
	
}
