/*
 * Fills the five view fields of a points-shop row holder from one inflated row, and clears them
 * again. Each lookup is by resource id and requires the view to exist.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ShopIntegralListAdapter$ViewHolder$$ViewInjector {
  /**
   * Finds each required view by id in source and casts it to the field's type. The quoted field
   * name identifies which binding failed when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final ShopIntegralListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodimg, "field 'goodimg'");
    target.goodimg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) view;
    view = finder.findRequiredView(source, R.id.stock, "field 'stock'");
    target.stock = (TextView) view;
    view = finder.findRequiredView(source, R.id.sid, "field 'sid'");
    target.sid = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
  }

  /**
   * Nulls every reference set by inject, releasing the holder's hold on the row's widgets.
   */
  public static void reset(ShopIntegralListAdapter.ViewHolder target) {
    target.goodimg = null;
    target.score = null;
    target.stock = null;
    target.sid = null;
    target.name = null;
  }
}
