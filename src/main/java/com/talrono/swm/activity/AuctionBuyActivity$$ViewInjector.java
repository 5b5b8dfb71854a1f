/*
 * Binds the AuctionBuyActivity layout to its code. inject finds the pull-to-refresh list, the buy
 * view, the title and the back view in source by id, stores the first three in the activity's
 * fields, and sets a click listener on the back view that calls backListener. reset nulls those
 * three fields, leaving only the listener behind.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class AuctionBuyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.AuctionBuyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    // buy_auction and title are stored as fields, unlike in AuctionActivity's binder, so that
    // initView can hide the buy view and change the title text.
    view = finder.findRequiredView(source, R.id.buy_auction, "field 'buy_auction'");
    target.buy_auction = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(com.talrono.swm.activity.AuctionBuyActivity target) {
    target.mPullRefreshListView = null;
    target.buy_auction = null;
    target.title = null;
  }
}
