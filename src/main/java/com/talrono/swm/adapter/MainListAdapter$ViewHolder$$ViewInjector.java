/*
 * Binds the eight fields of MainListAdapter.ViewHolder to views found in a comment-list row, and
 * clears them again. inject looks up each id in source, failing with the quoted field text when
 * one is missing, and casts the view to the field's widget type. reset sets the same eight fields
 * back to null so the holder no longer references the row.
 */
package com.talrono.swm.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class MainListAdapter$ViewHolder$$ViewInjector {
  /**
   * Several ids here are also used by MainAdapter's row, but each lookup searches only the source
   * view passed in.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.adapter.MainListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.other_logo, "field 'other_logo'");
    target.other_logo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.codeid, "field 'codeid'");
    target.codeid = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.jf_img, "field 'jf_img'");
    target.jf_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_name, "field 'other_name'");
    target.other_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.other_lay, "field 'other_lay'");
    target.other_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tuijian_img, "field 'tuijian_img'");
    target.tuijian_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_js, "field 'other_js'");
    target.other_js = (android.widget.TextView) view;
  }

  public static void reset(com.talrono.swm.adapter.MainListAdapter.ViewHolder target) {
    target.num = null;
    target.other_logo = null;
    target.codeid = null;
    target.jf_img = null;
    target.other_name = null;
    target.other_lay = null;
    target.tuijian_img = null;
    target.other_js = null;
  }
}
