/*
 * Binds the views and the click handler for NearFriendActivity. inject looks up each required view
 * in source through the finder, assigns the text and list fields, and wires the back view to
 * backListener. reset only nulls the two fields and leaves that click listener in place.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class NearFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.NearFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_res, "field 'search_res'");
    target.search_res = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    // The description string names the member that this lookup serves.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.backListener();
        }
      });
  }

  public static void reset(com.talrono.swm.activity.NearFriendActivity target) {
    target.search_res = null;
    target.mPullRefreshListView = null;
  }
}
