/*
 * Binds the eight text views of a RecommendAdapter.ViewHolder by id from a root view, and nulls
 * them in reset.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class RecommendAdapter$ViewHolder$$ViewInjector {
  /**
   * Fields are set one by one in this order. If an id is absent, the finder fails with that
   * field's description and the fields after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, RecommendAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stut, "field 'stut'");
    target.stut = (TextView) view;
    view = finder.findRequiredView(source, R.id.bh, "field 'bh'");
    target.bh = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.range, "field 'range'");
    target.range = (TextView) view;
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_id, "field 'recommend_id'");
    target.recommend_id = (TextView) view;
  }

  /**
   * Nulls all eight fields so the holder stops referring to the row's views.
   */
  public static void reset(RecommendAdapter.ViewHolder target) {
    target.stut = null;
    target.bh = null;
    target.name = null;
    target.address = null;
    target.range = null;
    target.year = null;
    target.price = null;
    target.recommend_id = null;
  }
}
