/*
 * Binds the fourteen fields of MainAdapter.ViewHolder to views in a row layout, and clears them
 * again. inject looks up each id in source through the finder and casts the result to the field's
 * widget type, one assignment per field. reset sets the same fields back to null.
 */
package com.talrono.swm.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class MainAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field text when an id is missing from source, so the
   * row layout must contain every one of these ids. A view of a different widget class makes the
   * cast that follows throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.adapter.MainAdapter.ViewHolder target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each pair of lines looks up one id and
    // stores the cast result before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.first_lay, "field 'first_lay'");
    target.first_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.first_name, "field 'first_name'");
    target.first_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.top_jf_img, "field 'top_jf_img'");
    target.top_jf_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.first_logo, "field 'first_logo'");
    target.first_logo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.jf_img, "field 'jf_img'");
    target.jf_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_lay, "field 'other_lay'");
    target.other_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.first_code, "field 'first_code'");
    target.first_code = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_js, "field 'other_js'");
    target.other_js = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.first_js, "field 'first_js'");
    target.first_js = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.top_tj_img, "field 'top_tj_img'");
    target.top_tj_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_name, "field 'other_name'");
    target.other_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.other_code, "field 'other_code'");
    target.other_code = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_logo, "field 'other_logo'");
    target.other_logo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tuijian_img, "field 'tuijian_img'");
    target.tuijian_img = (android.widget.ImageView) view;
  }

  /**
   * Nulling every field drops the holder's references to the row's views. Any use of the holder
   * after this, before another inject, throws NullPointerException.
   */
  public static void reset(com.talrono.swm.adapter.MainAdapter.ViewHolder target) {
    target.first_lay = null;
    target.first_name = null;
    target.top_jf_img = null;
    target.first_logo = null;
    target.jf_img = null;
    target.other_lay = null;
    target.first_code = null;
    target.other_js = null;
    target.first_js = null;
    target.top_tj_img = null;
    target.other_name = null;
    target.other_code = null;
    target.other_logo = null;
    target.tuijian_img = null;
  }
}
