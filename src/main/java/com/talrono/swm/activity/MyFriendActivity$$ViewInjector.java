/*
 * Binds MyFriendActivity's views: inject stores the pull-to-refresh list, the search field and the
 * search icon in the target's fields, and sends icon clicks to search_imgListener and back clicks
 * to backListener. reset nulls those three fields. The back view is looked up only for its click
 * handler and is kept in no field.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class MyFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFriendActivity target, Object source) {
    View view;
    // Each lookup throws if the id is absent from source, so every one of these views must exist
    // in the layout.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'search_imgListener'");
    target.search_img = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.search_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(MyFriendActivity target) {
    target.mPullRefreshListView = null;
    target.search_img = null;
    target.search = null;
  }
}
