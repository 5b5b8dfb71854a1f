/*
 * Binds the five row views of a UserCommentListAdapter.ViewHolder from a source view by resource
 * id, and clears them again. The ViewHolder constructor reaches inject through ButterKnife.inject.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class UserCommentListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The casts assume the layout's view types match.
   */
  public static void inject(ButterKnife.Finder finder, final UserCommentListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.con, "field 'con'");
    target.con = (TextView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.commid, "field 'commid'");
    target.commid = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
  }

  /**
   * Nulls every bound field so the holder no longer refers to the row views.
   */
  public static void reset(UserCommentListAdapter.ViewHolder target) {
    target.name = null;
    target.con = null;
    target.delete = null;
    target.commid = null;
    target.time = null;
  }
}
