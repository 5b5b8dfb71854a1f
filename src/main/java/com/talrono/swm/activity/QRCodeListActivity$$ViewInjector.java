/*
 * Binds QRCodeListActivity's pull-to-refresh list and edit bar from the layout. It routes clicks
 * on the edit bar and the back view to the activity's handlers, and reset clears the two stored
 * fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class QRCodeListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QRCodeListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    // The edit view is both stored and given a click listener, so it appears in inject for both
    // and in reset once.
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'editListener'");
    target.edit = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.editListener();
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

  public static void reset(QRCodeListActivity target) {
    target.mPullRefreshListView = null;
    target.edit = null;
  }
}
