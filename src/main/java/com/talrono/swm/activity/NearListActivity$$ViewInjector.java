/*
 * Binds NearListActivity's views from its inflated layout: each id is looked up through the
 * ButterKnife finder and cast into the matching activity field, and the all, near_friend and back
 * views get click listeners that forward to the activity's handler methods. reset clears the four
 * view fields that inject stored.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class NearListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NearListActivity target, Object source) {
    View view;
    // The description string names the field and method that need this id; findRequiredView uses
    // it in the exception it throws when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'allListener'");
    target.all = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.allListener();
        }
      });
    view = finder.findRequiredView(source, R.id.near_friend, "field 'near_friend' and method 'near_friendListener'");
    target.near_friend = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.near_friendListener();
        }
      });
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.type_lay, "field 'type_lay'");
    target.type_lay = (LinearLayout) view;
    // back is wired only to a click handler and is kept in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }
  /**
   * Only the stored view references are nulled; the click listeners set on the views are left in
   * place.
   */
  public static void reset(NearListActivity target) {
    target.all = null;
    target.near_friend = null;
    target.mPullRefreshListView = null;
    target.type_lay = null;
  }
}
