/*
 * Binds NewsActivity's views once its layout is set: the required pull_refresh_list view is cast
 * into mPullRefreshListView, and a click on the back view calls backListener. reset nulls only the
 * stored list field; the click listener stays on the back view.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class NewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(NewsActivity target) {
    target.mPullRefreshListView = null;
  }
}
