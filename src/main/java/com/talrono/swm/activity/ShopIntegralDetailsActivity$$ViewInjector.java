/*
 * Binds this activity's views and click handlers. inject looks up each id in source through the
 * ButterKnife finder, stores the cast view in the matching activity field, and attaches anonymous
 * listeners that forward clicks to the activity's handler methods. reset clears the stored fields
 * again. inject must run after the layout is set, since every lookup is required.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.swm.view.verticalpagerview.VerticalViewPager;

public class ShopIntegralDetailsActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the given description when the id is
   * absent, so a missing view shows up here rather than as a null field later. One local view
   * variable is reused for every lookup, and each listener captures the final target rather than
   * that variable.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.ShopIntegralDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_gwc, "field 'top_gwc' and method 'top_gwcListener'");
    target.top_gwc = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.top_gwcListener();
        }
      });
    // Field-only bindings like this one get no listener; share and top_share stay without click
    // handling until the detail response sets it.
    target.detail_top = (RelativeLayout) finder.findRequiredView(source, R.id.detail_top, "field 'detail_top'");
    view = finder.findRequiredView(source, R.id.gwc, "field 'gwc' and method 'addshopcart'");
    target.gwc = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addshopcart();
        }
      });
    view = finder.findRequiredView(source, R.id.ljgm, "field 'ljgm' and method 'ljgmListener'");
    target.ljgm = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ljgmListener();
        }
      });
    target.mPager = (VerticalViewPager) finder.findRequiredView(source, R.id.v_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = (ImageView) view;
    view = finder.findRequiredView(source, R.id.top_function, "field 'top_function'");
    target.top_function = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.top_share, "field 'top_share'");
    target.top_share = (ImageView) view;
    // The last three ids are bound for clicks only, so the activity keeps no field for them and
    // reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
    view = finder.findRequiredView(source, R.id.top_back, "method 'top_backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.top_backListener();
        }
      });
    view = finder.findRequiredView(source, R.id.gwc_img, "method 'gwc_imgListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.gwc_imgListener();
        }
      });
  }

  /**
   * Nulls only the eight stored fields; the listeners that inject attached stay on their views.
   */
  public static void reset(com.talrono.swm.activity.ShopIntegralDetailsActivity target) {
    target.top_gwc = null;
    target.detail_top = null;
    target.gwc = null;
    target.ljgm = null;
    target.mPager = null;
    target.share = null;
    target.top_function = null;
    target.top_share = null;
  }
}
