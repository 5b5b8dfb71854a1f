/*
 * Entry guide that is shown only until the user finishes it once. onCreate checks the "isguide5"
 * key in SWMApplication.systemSet, and if any value is stored it goes straight to IndexActivity
 * and finishes. Otherwise initData builds three image pages with matching dots.
 * AdPageChangeListener then highlights the current dot and reveals ty_button on the last page.
 * Pressing that button writes the key, so later launches skip the guide, and opens IndexActivity.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.talrono.swm.R;
import com.talrono.swm.adapter.ImageAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.tool.SharedPrefer;

import java.util.ArrayList;
import java.util.List;

public class GuideMainActivity extends Activity {
	
	@InjectView(R.id.adview_pager) AutoScrollViewPager ad_pager;
	@InjectView(R.id.adimg_mark) LinearLayout adimg_mark;
	@InjectView(R.id.ty_button) Button ty_button;
	private List<View> imageViewList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		ButterKnife.inject(this);
		
		// Only the presence of the key is tested: any non-null value, not just "yes", skips the
		// guide.
		String guid = SWMApplication.systemSet.getString("isguide5", null);
		if (guid != null) {
			Intent inent = new Intent(GuideMainActivity.this,IndexActivity.class);
			startActivity(inent);
			finish();
			new AminActivity(GuideMainActivity.this).EnderActivity();
		}else{
			// initData runs only on the guide path, so imageViewList stays null when the activity
			// forwards immediately.
			initData();
		}
	}
	
	private void initData(){
		List<View> views = new ArrayList<View>();
		imageViewList = new ArrayList<View>();
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < 3; i++) {
			View view = inflater.inflate(R.layout.mainlist_ad_img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.adimg);
			if (i == 0) {
				imageView.setImageResource(R.drawable.guide1);
			}else if (i == 1) {
				imageView.setImageResource(R.drawable.guide2);
			} else if (i == 2) {
				imageView.setImageResource(R.drawable.guide3);
			}
			views.add(view);
			
			View imageMark = inflater.inflate(R.layout.ad_img_tipe, null);
			ImageView imgMark = (ImageView) imageMark.findViewById(R.id.imgmark);
			if (i == 0) {
				imgMark.setImageResource(R.drawable.round_blue_shape);
			}
			imageViewList.add(imageMark);
			adimg_mark.addView(imageMark);
		}
		ad_pager.setAdapter(new ImageAdapter(views));
		ad_pager.setBorderAnimation(true);
		// Unlike GuideActivity, auto-scroll is never started here, so the user swipes through the
		// pages by hand.
		ad_pager.setOnPageChangeListener(new AdPageChangeListener());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The push-service resume and pause calls mirror each other across the lifecycle.
		JPushInterface.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	
	private class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Pages 0 and 1 hide the button; only page 2, the last of the three, shows it.
			if (position == 0) {
				ty_button.setVisibility(View.GONE);
			}else if (position == 1) {
				ty_button.setVisibility(View.GONE);
			}else if (position == 2) {
				ty_button.setVisibility(View.VISIBLE);
				// The listener is set again each time page 2 is selected, and each call replaces
				// the previous one, so only one listener is ever active.
				ty_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPrefer sp = new SharedPrefer();
						// Storing the key before leaving is what makes onCreate skip the guide on
						// the next launch.
						sp.setString(SWMApplication.systemSet, "isguide5", "yes");
						Intent inent = new Intent(GuideMainActivity.this,IndexActivity.class);
						startActivity(inent);
						finish();
						new AminActivity(GuideMainActivity.this).EnderActivity();
					}
				});
			}
			for (View view : imageViewList) {
				ImageView img_tipe = (ImageView) view.findViewById(R.id.imgmark);
				img_tipe.setImageResource(R.drawable.round_gray_shape);
			}
			// position indexes imageViewList, which holds one dot per page in page order.
			ImageView imgview = (ImageView) imageViewList.get(position).findViewById(R.id.imgmark);
			imgview.setImageResource(R.drawable.round_blue_shape);
		}
	}
}
