/*
 * Binds the pull-to-refresh list of an IntegralListActivity and sends clicks on the back view to
 * backListener; reset clears the list reference.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class IntegralListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    // The back view is looked up only to attach the click handler; no field keeps it, which is why
    // reset leaves it alone.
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
  }

  public static void reset(IntegralListActivity target) {
    target.mPullRefreshListView = null;
  }
}
