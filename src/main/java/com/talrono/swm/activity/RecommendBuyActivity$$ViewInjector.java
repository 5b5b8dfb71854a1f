/*
 * Binds the recommendation screen's views onto RecommendBuyActivity fields and routes their clicks
 * to its methods. inject must run after the layout is set so every lookup finds its view, and
 * reset clears the four view fields afterwards.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class RecommendBuyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendBuyActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so each
    // lookup names the field or method it feeds.
    view = finder.findRequiredView(source, R.id.sel_2, "field 'sel_2' and method 'SelectedCityS'");
    target.sel_2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.SelectedCityS();
        }
      });
    target.select_city = (LinearLayout) finder.findRequiredView(source, R.id.select_city, "field 'select_city'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.sel_1, "field 'sel_1' and method 'SelectedCityP'");
    target.sel_1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.SelectedCityP();
        }
      });
    // The back view is only given a click handler and is kept in no field, which is why reset has
    // nothing to clear for it.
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

  public static void reset(RecommendBuyActivity target) {
    target.sel_2 = null;
    target.select_city = null;
    target.mPullRefreshListView = null;
    target.sel_1 = null;
  }
}
