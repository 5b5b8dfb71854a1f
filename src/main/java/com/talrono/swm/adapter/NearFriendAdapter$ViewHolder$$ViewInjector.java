/*
 * Binds the five widget fields of NearFriendAdapter.ViewHolder to views found by resource id in a
 * row, casting each to its field's type, and reset clears all five to null.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class NearFriendAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids fails with a message naming
   * that field.
   */
  public static void inject(ButterKnife.Finder finder, final NearFriendAdapter.ViewHolder target, Object source) {
  View view;
    view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
    target.userid = (TextView)view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (TextView)view;
    view = finder.findRequiredView(source, R.id.km, "field 'km'");
    target.km = (TextView)view;
    view = finder.findRequiredView(source, R.id.addhaoyou, "field 'addhaoyou'");
    target.addhaoyou = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.userpic, "field 'userpic'");
    target.userpic = (ImageView)view;
  }

  public static void reset(NearFriendAdapter.ViewHolder target) {
    target.userid = null;
    target.username = null;
    target.km = null;
    target.addhaoyou = null;
    target.userpic = null;
  }
}
