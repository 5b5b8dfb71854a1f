/*
 * Shows orders as two swipeable pages, with an OrderWSendFragment at index 0 and an
 * OrderYSendFragment at index 1, and a two-tab header above them. initView builds the fragment
 * list and highlights tab 0. initData hands the list to OrderFragmentAdapter on the ViewPager. Tab
 * taps jump the pager, while PageChange recolors the header when a page is selected. The fragment
 * list order must match the indices used by the tab listeners and onPageSelected.
 */
package com.talrono.swm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.adapter.OrderFragmentAdapter;
import com.talrono.swm.fragment.OrderWSendFragment;
import com.talrono.swm.fragment.OrderYSendFragment;
import com.talrono.technology.animation.AminActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderActivity extends FragmentActivity {
	@InjectView(R.id.w_send_line)
	LinearLayout w_send_line;
	@InjectView(R.id.y_send_text)
	TextView y_send_text;
	@InjectView(R.id.viewpager)
	ViewPager viewpager;
	@InjectView(R.id.w_send_text)
	TextView w_send_text;
	@InjectView(R.id.y_send_line)
	LinearLayout y_send_line;
	private OrderWSendFragment wFragment;
	private OrderYSendFragment yFragment;
	private OrderFragmentAdapter adapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Highlight color for the active tab label; no_selected is the grey used for the other label.
	 */
	private int selected=Color.rgb(76, 154, 218);
	private int no_selected=Color.rgb(151, 151, 151);
	
	/**
	 * ******返回按钮监听
	 */
	@OnClick(R.id.back)
	void backListener() {
		OrderActivity.this.finish();
		new AminActivity(this).ExitActivity();
	}

	/**
	 * ******未发货
	 */
	@OnClick(R.id.w_send_text)
	void w_send_textListener() {
		viewpager.setCurrentItem(0);
	}

	/**
	 * ******已发货
	 */
	@OnClick(R.id.y_send_text)
	void y_send_textListener() {
		viewpager.setCurrentItem(1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initView() {
		wFragment = new OrderWSendFragment();
		yFragment = new OrderYSendFragment();
		fragments.add(wFragment);
		fragments.add(yFragment);
		// Starts with tab 0 highlighted, matching the pager's first page before any page-change
		// event arrives.
		initTitle();
	}

	/**
	 * Exactly one underline is visible and one label uses the selected color; changeTitle applies
	 * the mirror image for tab 1.
	 */
	private void initTitle(){
		w_send_line.setVisibility(View.VISIBLE);
		w_send_text.setTextColor(selected);
		y_send_line.setVisibility(View.GONE);
		y_send_text.setTextColor(no_selected);
	}
	
	private void changeTitle(){
		w_send_line.setVisibility(View.GONE);
		w_send_text.setTextColor(no_selected);
		y_send_line.setVisibility(View.VISIBLE);
		y_send_text.setTextColor(selected);
	}
	
	private void initData() {
		adapter = new OrderFragmentAdapter(getSupportFragmentManager(),
				fragments);
		viewpager.setAdapter(adapter);
		// The listener keeps the header in step whether the page changes by a swipe or by a tab
		// tap calling setCurrentItem.
		viewpager.setOnPageChangeListener(new PageChange());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}

	private class PageChange implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Any index other than 0 or 1 leaves the header unchanged; the adapter here only holds
			// those two pages.
			if (arg0 == 0) {
				initTitle();
			} else if (arg0 == 1) {
				changeTitle();
			}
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

}
