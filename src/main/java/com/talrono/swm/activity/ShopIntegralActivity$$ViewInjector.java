/*
 * Binds the activity's views and click handlers. inject looks up each required view in source
 * through the finder, casts it into the matching target field, and attaches click listeners that
 * call the target's handler methods. reset sets the three view fields back to null. inject must
 * run before any of these fields are read.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshGridView;

public class ShopIntegralActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.ShopIntegralActivity target,
			Object source) {
		View view;
		
		view = finder.findRequiredView(source, R.id.fl_text, "field 'fl_text' and method 'fl_textListener'");
		target.fl_text = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.fl_textListener();
			}
		});
		view = finder.findRequiredView(source, R.id.top_lay, "field 'top_lay'");
		target.top_lay = (RelativeLayout) view;
		view = finder.findRequiredView( source, R.id.photogridview, "field 'mPullRefreshGridView'" );
		target.mPullRefreshGridView = (PullToRefreshGridView) view;
		
		// The back view is looked up only to attach its click listener; no field keeps a reference
		// to it.
		view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.backListener();
			}
		});
	}

	public static void reset(com.talrono.swm.activity.ShopIntegralActivity target) {
		target.fl_text = null;
		target.top_lay = null;
		target.mPullRefreshGridView = null;
	}
}
