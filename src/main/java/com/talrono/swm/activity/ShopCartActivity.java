/*
 * Shopping cart screen. onCreate binds views, turns off pull-to-refresh on the list, registers a
 * receiver for the "com.talrono.swm.shopcart.over" action, shows a loading dialog and posts the
 * cart request for the logged-in user. CallBackListener keeps the parsed ShopCartListBean in bean,
 * shows its total count and puts its items in a ShopCartListAdapter, or an empty one when there
 * are none. next hands that bean to ShopCartConfirmActivity only when it has items. The broadcast
 * closes this screen, and onDestroy unregisters the receiver.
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
import com.talrono.swm.adapter.ShopCartListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ShopCartBean;
import com.talrono.swm.bean.ShopCartListBean;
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

public class ShopCartActivity extends Activity {
	
	
	private ShopCartReciver screciver;//广播接受器，购物车确认完成后关闭页面
	private List<ShopCartBean> alist;
	private ShopCartListAdapter scadapter = null;
	@InjectView(R.id.shop_num)
	TextView shop_num;//购物车商品数量
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;//列表数据
	private ListView dataListView;
	private boolean isXiaLa = false;//是否下拉
	@InjectView(R.id.next)
	TextView next;//提交
	private Dialog dialog;
	/**
	 * Last parsed cart reply; it stays null until the first reply arrives, which nextListener
	 * checks for.
	 */
	private ShopCartListBean bean;
	@OnClick(R.id.back)
	void backListener(){
		finish();
		new AminActivity(ShopCartActivity.this).ExitActivity();
	}
	
	@OnClick(R.id.next)
	void nextListener(){
		
		// Does nothing until the cart has loaded with at least one item. The whole reply bean
		// travels as the "goodslist" extra, so ShopCartListBean has to be storable in an Intent.
		if(bean != null){
			if(bean.list != null && bean.list.size() > 0){
				Intent intent = new Intent(ShopCartActivity.this,ShopCartConfirmActivity.class);
				intent.putExtra("goodslist", bean);
				startActivity(intent);
				new AminActivity(ShopCartActivity.this).EnderActivity();
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_cart_activity);
		ButterKnife.inject(this);
		initView();
		// Created before initData so the callbacks, which dismiss it, find it already set.
		dialog = LoadDialog.createProgressDialog(ShopCartActivity.this, "加载购物车...");
		initData();
	}
	/**
	 * Pull-to-refresh is turned off, and initData is called only from onCreate, so the cart loads
	 * once per screen.
	 */
	private void initView(){
		
		// =====列表=======
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		dataListView = mPullRefreshListView.getRefreshableView();
		
		//==========广播==============
		screciver = new ShopCartReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.shopcart.over");
		// Matched by unregisterReceiver in onDestroy.
		registerReceiver(screciver, filter);
		
	}
	private void initData(){
		// Posts the user id without id_quantity, because getData(null) leaves that field unset.
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop-host.example/new/wap.php?ctl=user&act=buycarlist", new CallBackListener(), ShopCartActivity.this, UtilTool.postDate(getData(null)), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	
	/**
	 * Builds the request JSON; id_quantity is set only when id_q is non-null.
	 */
	private String getData(String id_q){
		ShopCartRequestBean bean = new ShopCartRequestBean();
		// Needs a logged-in user in SWMApplication.swmapp.userbean.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		if(id_q != null){
			bean.id_quantity = id_q;
		}
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	
	/**
	 * Lowers the shown count by one, never below zero: "3" becomes "2", "0" stays "0", and null or
	 * empty becomes "0". The value is written back into bean, so later calls and the bean passed
	 * on by nextListener carry it.
	 */
	public void JianGoodsNum(){
		if(bean.totalcount == null || bean.totalcount.equals("")){
			bean.totalcount = "0";
		}else{
			if(Integer.valueOf(bean.totalcount) > 0){
				bean.totalcount = (Integer.valueOf(bean.totalcount)-1)+"";
			}else{
				bean.totalcount = "0";
			}
		}
		shop_num.setText(bean.totalcount);
	}
	
	private class CallBackListener extends TNTResult{

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			bean = JsonHelper.parseObject(result, ShopCartListBean.class);
			// A null result is handled like any non-OK value, and the toast shows the server's
			// message.
			if(bean.result != null && bean.result.equals(Constant.Result_OK)){
				if(bean.totalcount == null || bean.totalcount.equals("")){
					shop_num.setText("0");
				}else{
					shop_num.setText(bean.totalcount);
				}
				// A missing or empty list still gets an empty adapter, so after a successful reply
				// the list always has an adapter.
				if(bean.list != null && bean.list.size()>0){
					alist = new ArrayList<ShopCartBean>();
					alist = bean.list;
					scadapter = new ShopCartListAdapter(alist,ShopCartActivity.this);
					dataListView.setAdapter(scadapter);
				}else{
					alist = new ArrayList<ShopCartBean>();
					scadapter = new ShopCartListAdapter(alist,ShopCartActivity.this);
					dataListView.setAdapter(scadapter);
				}
				
			}else{
				ToastStandard.toast(ShopCartActivity.this, bean.message, ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(ShopCartActivity.this, "获取购物车信息失败", ToastStandard.Error);
		}
		
	}
	
	private class ShopCartRequestBean{
		/**
		 * 用户id
		 */
		@Expose public String userid;
		/**
		 * 选中了的id
		 */
		@Expose public String id_quantity;
	}
	
	
	/**
	 * 接受点击的购物车确认完成
	 */
	private class ShopCartReciver extends BroadcastReceiver{
		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action even though the filter registered in initView admits only this
			// one.
			if(intent.getAction().equals("com.talrono.swm.shopcart.over")){
				ShopCartActivity.this.finish();
			}
		}
		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
         if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	 finish();
        	 new AminActivity(ShopCartActivity.this).ExitActivity();
               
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
	protected void onDestroy() {
		// Unregisters before super.onDestroy, balancing the registerReceiver call in initView.
		unregisterReceiver(screciver);//注销广播
		super.onDestroy();
	}

}
