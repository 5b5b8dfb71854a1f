/*
 * Binds RedEnvelopeActivity's views and click handler to the inflated layout. inject looks up each
 * required view by id, casts it into the matching field and routes taps on the back view to
 * backListener. reset clears the two fields again.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class RedEnvelopeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RedEnvelopeActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.cityname, "field 'cname'");
    target.cname = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
) {
          target.backListener();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener set on the back view stays attached.
   */
  public static void reset(RedEnvelopeActivity target) {
    target.cname = null;
    target.mPullRefreshListView = null;
  }
}
