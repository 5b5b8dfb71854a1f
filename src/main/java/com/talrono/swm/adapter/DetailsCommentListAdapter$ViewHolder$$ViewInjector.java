/*
 * Binds the four TextView fields and the ImageView field delete of a
 * DetailsCommentListAdapter.ViewHolder to views found by id, and resets all five to null.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class DetailsCommentListAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id fails findRequiredView with the quoted field name in the message, and a delete
   * view that is not an ImageView fails its cast.
   */
  public static void inject(ButterKnife.Finder finder, DetailsCommentListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.con, "field 'con'");
    target.con = (TextView) view;
    view = finder.findRequiredView(source, R.id.commid, "field 'commid'");
    target.commid = (TextView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = (ImageView) view;
  }

  public static void reset(DetailsCommentListAdapter.ViewHolder target) {
    target.name = null;
    target.time = null;
    target.con = null;
    target.commid = null;
    target.delete = null;
  }
}
