/*
 * Binds a RecommendActivity's views from a layout source: inject finds each required view by id,
 * casts it into the matching field, and wires the buy and back views to the activity's click
 * handlers. reset later clears the view fields.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class RecommendActivity$$ViewInjector {
  /**
   * Each description string names the target member and only appears in the failure message when
   * the view is absent. Each cast must match the field type declared in the activity.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.RecommendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (com.talrono.technology.view.listview.ylist.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.sel_3, "field 'sel_3'");
    target.sel_3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sel_2, "field 'sel_2'");
    target.sel_2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sel_1, "field 'sel_1'");
    target.sel_1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.buy, "method 'buyListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.buyListener();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.talrono.swm.activity.RecommendActivity target) {
    target.mPullRefreshListView = null;
    target.sel_3 = null;
    target.sel_2 = null;
    target.sel_1 = null;
  }
}
