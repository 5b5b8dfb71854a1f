/*
 * Binds the thirteen child views of a released-info list row to the matching fields of
 * ReleasedAdapter.ViewHolder, and clears them again. inject runs from the holder's constructor
 * through ButterKnife.inject, and reset is its counterpart, so both must list the same fields.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ReleasedAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails with a message
   * naming the field. The casts expect ImageView for code and logo, LinearLayout for jifen_lay,
   * and TextView for everything else.
   */
  public static void inject(ButterKnife.Finder finder, final ReleasedAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (ImageView) view;
    view = finder.findRequiredView(source, R.id.jifen_lay, "field 'jifen_lay'");
    target.jifen_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hy, "field 'hy'");
    target.hy = (TextView) view;
    view = finder.findRequiredView(source, R.id.peoples, "field 'peoples'");
    target.peoples = (TextView) view;
    view = finder.findRequiredView(source, R.id.infoid, "field 'infoid'");
    target.infoid = (TextView) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.now_integral, "field 'now_integral'");
    target.now_integral = (TextView) view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.integral, "field 'integral'");
    target.integral = (TextView) view;
    view = finder.findRequiredView(source, R.id.lx, "field 'lx'");
    target.lx = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.stut, "field 'stut'");
    target.stut = (TextView) view;
  }

  /**
   * Sets all thirteen fields back to null so the holder no longer keeps the row's views.
   */
  public static void reset(ReleasedAdapter.ViewHolder target) {
    target.code = null;
    target.jifen_lay = null;
    target.hy = null;
    target.peoples = null;
    target.infoid = null;
    target.logo = null;
    target.now_integral = null;
    target.keyword = null;
    target.time = null;
    target.integral = null;
    target.lx = null;
    target.title = null;
    target.stut = null;
  }
}
