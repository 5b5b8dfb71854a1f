/*
 * Binds ShopCartActivity's views. inject stores shop_num, the pull-to-refresh list and next in
 * their fields, makes next call nextListener, and attaches backListener to the back view without
 * keeping that view. reset nulls only the three stored fields. ShopCartActivity.onCreate calls
 * inject right after setContentView, before initView uses mPullRefreshListView.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class ShopCartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopCartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_num, "field 'shop_num'");
    target.shop_num = (TextView) view;
    // The id pull_refresh_list fills the field mPullRefreshListView, so the description names the
    // field rather than the id.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'nextListener'");
    target.next = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.nextListener();
        }
      });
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

  public static void reset(ShopCartActivity target) {
    target.shop_num = null;
    target.mPullRefreshListView = null;
    target.next = null;
  }
}
