/*
 * Binds the fragment's pull-to-refresh list view from the inflated layout and clears that
 * reference again on reset.
 */
package com.talrono.swm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class OrderYSendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.talrono.swm.fragment.OrderYSendFragment target, Object source) {
    View view;
    // Fails if the layout has no view with this id; the label text names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(com.talrono.swm.fragment.OrderYSendFragment target) {
    target.mPullRefreshListView = null;
  }
}
