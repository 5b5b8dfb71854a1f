/*
 * Binds the pull-to-refresh list view and the back button's click handler from the layout onto a
 * ReleasedInfoActivity, and reset clears the list field again. inject must run after the content
 * view is set, because findRequiredView looks each view up by id and throws if it is missing.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class ReleasedInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReleasedInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          target.backListener();
        }
      });
  }

  public static void reset(ReleasedInfoActivity target) {
    target.mPullRefreshListView = null;
  }
}
