/*
 * Binds the seven widget fields of MyFriendAdapter.ViewHolder to views in a row and clears them
 * again: inject looks each field up by its resource id in source and casts it to the field's type,
 * while reset sets every one of those fields back to null.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class MyFriendAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a row layout lacking any of these ids fails here with a message
   * naming the field; a view of another widget type fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final MyFriendAdapter.ViewHolder target, Object source) {
  View view;
    view = finder.findRequiredView(source, R.id.send_im, "field 'send_im'");
    target.send_im = (TextView)view;
    view = finder.findRequiredView(source, R.id.user_phone, "field 'user_phone'");
    target.user_phone = (TextView)view;
    view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
    target.userid = (TextView)view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = (TextView)view;
    view = finder.findRequiredView(source, R.id.sendbutton, "field 'sendbutton'");
    target.sendbutton = (TextView)view;
    view = finder.findRequiredView(source, R.id.list_lay, "field 'list_lay'");
    target.list_lay = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.userpic, "field 'userpic'");
    target.userpic = (ImageView)view;
  }

  public static void reset(MyFriendAdapter.ViewHolder target) {
    target.send_im = null;
    target.user_phone = null;
    target.userid = null;
    target.user_name = null;
    target.sendbutton = null;
    target.list_lay = null;
    target.userpic = null;
  }
}
