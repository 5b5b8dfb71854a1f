/*
 * Shows the result of a scanned code passed in through the Intent. Plain content goes in one text
 * view; when qr_type is "wifi", it shows the network name, password and security type, with a
 * button to join the network. Tapping connect asks WifiAdmin to open wifi, then WifiAsy polls in
 * the background until the radio reports enabled. Back on the UI thread, it adds a network
 * configuration chosen by matching the security type string. ConnectWifi stores the WifiAdmin and
 * dialog in fields that WifiAsy reads later, so the task relies on them being set first.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.tool.WifiAdmin;
import com.talrono.swm.tool.WifiUtill;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫描结果
 */
public class ScanningResultActivity extends SwipeBackActivity{
	@InjectView(R.id.tv_content) TextView tv_content;
	@InjectView(R.id.showmm) TextView show;//显示密码
	@InjectView(R.id.wifi_type) TextView wifi_type;
	@InjectView(R.id.wifi_name) TextView wifi_name;
	@InjectView(R.id.wifi_lay) LinearLayout wifi_lay;
	@InjectView(R.id.wifi_mm) TextView wifi_mm;
	@InjectView(R.id.connect) Button connect;
	/**
	 * Filled from Intent extras in initView; wifi_ssid, wifi_pwd and wifitype are read again by
	 * WifiAsy when connecting.
	 */
	private String cardstr;
	private SwipeBackLayout mSwipeBackLayout;
	private String type,wifi_ssid,wifi_pwd,wifitype;
	private WifiAdmin wifiAdmin;
	private Dialog dialog;
	@OnClick(R.id.back)
	void backListener(){
		scrollToFinishActivity();
	}
	@OnClick(R.id.showmm)
	void showListener(){
		// Toggles between a shown and a hidden password; any other input type shows it.
		if(wifi_mm.getInputType()==InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
			wifi_mm.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			wifi_mm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
	@OnClick(R.id.connect)
	void connectListener(){
		//点击连接wifi
		ConnectWifi();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanning_result_activity);
		ButterKnife.inject(this);
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView(){
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		Intent in=getIntent();
		cardstr=in.getStringExtra("content");
		type=in.getStringExtra("qr_type");
		// A missing qr_type or any value other than "wifi" falls through to the plain-text branch.
		if(type!=null&&type.equals("wifi")){
			wifi_lay.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.GONE);
			wifi_ssid=in.getStringExtra("wifi_ssid");
			wifi_pwd=in.getStringExtra("wifi_pwd");
			wifitype=in.getStringExtra("wifi_type");
			wifi_name.setText(wifi_ssid);
			// The show-password control is made visible only when a password extra is present.
			if(wifi_pwd!=null){
				wifi_mm.setText(wifi_pwd);
				show.setVisibility(View.VISIBLE);
			}
			// The wifi branch needs a wifi_type extra, since contains is called on it directly.
			// Its "encryption" case labels an open network, matching TYPE_NOPASS in onPostExecute.
			if(wifitype.contains("encryption")){
				wifi_type.setText("开放性wifi");
			}else if(wifitype.contains("EAP")){
				wifi_type.setText(wifitype+" 该网络连接需要获取授权，连接时可能会出现未知错误！");
			}else{
				wifi_type.setText(wifitype);
			}
		}else{
			// Shows a fixed "no result" text when no content extra was passed.
			if(cardstr!=null){
				tv_content.setText(cardstr);
			}else{
				tv_content.setText("无扫描结果");
			}
			tv_content.setVisibility(View.VISIBLE);
			wifi_lay.setVisibility(View.GONE);
		}
	}
	private void ConnectWifi(){
		// Dismissed in onPostExecute, after wifi reports enabled or the wait gives up.
		dialog=LoadDialog.createProgressDialog(this, "正在加入此wifi，请等待");
		wifiAdmin=new WifiAdmin(this);
		// WifiAsy waits for the enabled state after this call, so the network is added only once
		// wifi is on.
		wifiAdmin.openWifi();
		WifiAsy way=new WifiAsy();
		// doInBackground ignores its argument.
		way.execute("");
	}
	/**
	 * 手机物理事件监听
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}
		// Returns false for every key, including back after the swipe-out finish starts.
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
	 * 异步执行开启wifi
	 */
	private class WifiAsy extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			int i=0;
			// Polls every 100 ms until the state is enabled, for 5 seconds at most; wifi still off
			// then (airplane mode, refused) gives "0". An interrupt is swallowed and polling continues.
			while(wifiAdmin.mWifiManager.getWifiState()!=WifiManager.WIFI_STATE_ENABLED){
				if(i>=50){
					// "0" marks a timeout: 50 sleeps of 100 ms without the enabled state.
					return "0";
				}
				try {
					Thread.sleep(100);
					i++;
				} catch (InterruptedException e) { }
			}
			return "1";
		}
		@Override
		protected void onPostExecute(String result) {
			boolean r=false;
			LoadDialog.dissmis(dialog);
			// Checked in this order, so a type naming several schemes takes the first match and
			// its CreateWifiInfo argument. With wifi off nothing is added.
			if(result.equals("0")){
				r=false;
			}else if(wifitype.contains("encryption")){
				// An "encryption" type is added with no password, matching the open-network label
				// set in initView.
				r=wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(wifi_ssid, wifi_pwd, WifiAdmin.TYPE_NOPASS));
			}else if(wifitype.contains("WEP")){
				r=wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(wifi_ssid, wifi_pwd, WifiAdmin.TYPE_WEP));
			}else if(wifitype.contains("WPA")){
				r=wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(wifi_ssid, wifi_pwd, WifiAdmin.TYPE_WPA));
			}else if(wifitype.contains("EAP")){
				WifiUtill mWifiUtill=new WifiUtill(ScanningResultActivity.this);
				// The SSID is passed for both of the first two arguments.
				r=mWifiUtill.saveEapConfig(wifi_ssid, wifi_ssid, wifi_pwd, "");
			}
			// r stays false when wifi never came on or the type matched none of the four patterns,
			// which gives the failure toast.
			if(r){
				ToastStandard.toast(ScanningResultActivity.this, "已加入"+wifi_ssid, ToastStandard.Success);
			}else{
				ToastStandard.toast(ScanningResultActivity.this, "加入"+wifi_ssid+" 失败", ToastStandard.Error);
			}
		}
	}
}
