/*
 * Injects GuideMainActivity's pager, start button and indicator container from source by id and
 * casts each into the matching field; reset sets all three back to null. No click listener is
 * bound here, because the button's listener is attached later by the activity's own page listener.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;

public class GuideMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.talrono.swm.activity.GuideMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adview_pager, "field 'ad_pager'");
    target.ad_pager = (AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.ty_button, "field 'ty_button'");
    target.ty_button = (Button) view;
    view = finder.findRequiredView(source, R.id.adimg_mark, "field 'adimg_mark'");
    target.adimg_mark = (LinearLayout) view;
  }
  public static void reset(com.talrono.swm.activity.GuideMainActivity target) {
    target.ad_pager = null;
    target.ty_button = null;
    target.adimg_mark = null;
  }
}
