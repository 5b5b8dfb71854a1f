/*
 * Binds OrderWSendFragment's pull-to-refresh list field to the view with ID pull_refresh_list, and
 * reset sets that field back to null.
 */
package com.talrono.swm.fragment;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class OrderWSendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.fragment.OrderWSendFragment target, Object source) {
    target.mPullRefreshListView = (com.talrono.technology.view.listview.ylist.PullToRefreshListView) finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
  }

  public static void reset(com.talrono.swm.fragment.OrderWSendFragment target) {
    target.mPullRefreshListView = null;
  }
}
