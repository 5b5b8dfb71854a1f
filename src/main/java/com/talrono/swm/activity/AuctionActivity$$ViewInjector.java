/*
 * Binds the AuctionActivity layout to its code. inject finds the pull-to-refresh list, the back
 * view and the buy view in source by id, stores the list in the activity's field, and sets click
 * listeners that call backListener and buy_auctionListener. reset clears only that list field,
 * because the two button views are never stored on the activity and only receive listeners.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class AuctionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuctionActivity target, Object source) {
    View view;
    // The text argument names the field or method that needs the view, so a lookup that cannot
    // find the id can report who asked for it.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
    view = finder.findRequiredView(source, R.id.buy_auction, "method 'buy_auctionListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.buy_auctionListener();
        }
      });
  }

  public static void reset(AuctionActivity target) {
    target.mPullRefreshListView = null;
  }
}
