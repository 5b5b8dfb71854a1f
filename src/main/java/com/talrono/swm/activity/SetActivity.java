/*
 * Settings screen. onCreate inflates the layout, binds views, then initView turns on left-edge
 * swipe-to-close and sets the push switch from the stored "receive_push" preference. Toggling the
 * switch calls open or close, which write "startReciver" or "stopReceive" back under the same key,
 * so the next visit restores the user's choice. The two text rows open the guide screen or a web
 * player. The back view, the back key and a left-edge swipe all close the screen through
 * scrollToFinishActivity.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.view.slideswitch.SlideSwitch;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.tool.SharedPrefer;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class SetActivity extends SwipeBackActivity implements SlideSwitch.SlideListener{
	
	private SwipeBackLayout mSwipeBackLayout;
	@InjectView(R.id.lookvideo)
	TextView lookvideo;//观看视频
	@InjectView(R.id.swit)
	SlideSwitch swit;//是否接收推送
	@InjectView(R.id.lookjj)
	TextView lookjj;//功能介绍
	private Dialog dialog;
	@InjectView(R.id.back)
	LinearLayout back;//返回
	
	/**
	 * Closes by sliding the page out through the swipe-back layout rather than with a plain
	 * finish.
	 */
	@OnClick(R.id.back)
	void backListener(){
		//返回
		scrollToFinishActivity();
	}
	
	@OnClick(R.id.lookjj)
	void lookjjListener(){
		//功能介绍
		Intent intent = new Intent(SetActivity.this,GuideActivity.class);
		startActivity(intent);
		new AminActivity(SetActivity.this).EnderActivity();
	}
	
	@OnClick(R.id.lookvideo)
	void lookvideoListener(){
		Intent intent = new Intent(SetActivity.this,WebPlayActivity.class);
		// The web player reads the page address from the "web_url" extra; here the address is
		// fixed, while CallBackListener passes one taken from a server reply.
		intent.putExtra("web_url", "https://www.shop-host.example/new/wap.php?ctl=index&act=getvideo");
		startActivity(intent);
		new AminActivity(SetActivity.this).EnderActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		// Must follow setContentView, because inject looks the fields' views up in the inflated
		// layout, and must precede initView, which uses swit.
		ButterKnife.inject(this);
		initView();
	}
	
	private void initView(){
		//侧滑
		mSwipeBackLayout = getSwipeBackLayout();
		// Only the left edge starts a swipe to close.
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		swit.setSlideListener(this);
		// A missing value means the switch was never toggled, so push defaults to on; any stored
		// value other than "startReciver", such as "stopReceive", turns it off.
		String isReceivePush = SWMApplication.systemSet.getString("receive_push", null);
		if(isReceivePush == null){
			swit.setState(true);
		}else{
			if(isReceivePush.equals("startReciver")){
				swit.setState(true);
			}else{
				swit.setState(false);
			}
		}
	}
	
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        // The back key uses the same slide-out close as the back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	scrollToFinishActivity();
             
        }  
        return false;  
         
    }
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; onPause sends the matching pause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void open() {
		//接受推送
		SharedPrefer sp = new SharedPrefer();
		// Writes into the same SWMApplication.systemSet preferences that initView reads on the
		// next visit.
		sp.setString(SWMApplication.systemSet, "receive_push", "startReciver");
	}
	
	@Override
	public void close() {
		//关闭推送
		SharedPrefer sp = new SharedPrefer();
		sp.setString(SWMApplication.systemSet, "receive_push", "stopReceive");
	}
	
	
	/**
	 * Handles a request reply: Back dismisses the loading dialog and opens the web player on the
	 * returned address, and ErrorData dismisses the dialog and shows the result_error toast.
	 */
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			
			LoadDialog.dissmis(dialog);
			
			Intent intent = new Intent(SetActivity.this,WebPlayActivity.class);
			intent.putExtra("web_url", result);
			startActivity(intent);
			new AminActivity(SetActivity.this).EnderActivity();
			
		}

		@Override
		public void ErrorData(String result) {
			
			LoadDialog.dissmis(dialog);
			ToastStandard.toast(SetActivity.this,R.string.result_error,ToastStandard.Error,3000);
			
		}
	}
}
