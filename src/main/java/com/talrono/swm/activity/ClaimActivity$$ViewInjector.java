/*
 * Binds ClaimActivity's pull-to-refresh list field and sends clicks on the back view to
 * backListener. ButterKnife.inject(this) in ClaimActivity.onCreate calls inject, and reset undoes
 * the field binding.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class ClaimActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClaimActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Only the field is cleared; the click listener stays attached to the back view.
   */
  public static void reset(ClaimActivity target) {
    target.mPullRefreshListView = null;
  }
}
