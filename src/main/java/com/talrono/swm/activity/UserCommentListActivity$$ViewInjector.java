/*
 * Binds UserCommentListActivity's views through a ButterKnife finder: inject casts the list and
 * layout views into the activity's fields and makes a click on the back view call backListener,
 * and reset nulls those two fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class UserCommentListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserCommentListActivity target, Object source) {
    View view;
    // Each lookup is given the field or method it serves, so a missing id fails with a readable
    // message instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.pldt, "field 'pldt'");
    target.pldt = (LinearLayout) view;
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

  /**
   * Only the two fields are cleared; the click listener stays on the back view.
   */
  public static void reset(UserCommentListActivity target) {
    target.mPullRefreshListView = null;
    target.pldt = null;
  }
}
