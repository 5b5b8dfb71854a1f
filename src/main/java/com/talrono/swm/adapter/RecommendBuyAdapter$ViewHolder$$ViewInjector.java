/*
 * Binds the nine child views of a recommend-buy list row to the matching fields of
 * RecommendBuyAdapter.ViewHolder, and clears them again. inject is reached through
 * ButterKnife.inject in the holder's constructor, and reset undoes it.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class RecommendBuyAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails when the id is absent under source and names
   * the field in its message. The cast then assumes the layout uses a TextView, or a Button for
   * rec_btu.
   */
  public static void inject(ButterKnife.Finder finder, final RecommendBuyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bh, "field 'bh'");
    target.bh = (TextView) view;
    view = finder.findRequiredView(source, R.id.range, "field 'range'");
    target.range = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.input_time, "field 'input_time'");
    target.input_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.rec_btu, "field 'rec_btu'");
    target.rec_btu = (Button) view;
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = (TextView) view;
    view = finder.findRequiredView(source, R.id.stut, "field 'stut'");
    target.stut = (TextView) view;
    view = finder.findRequiredView(source, R.id.explain, "field 'explain'");
    target.explain = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the holder stops referencing the row's views.
   */
  public static void reset(RecommendBuyAdapter.ViewHolder target) {
    target.bh = null;
    target.range = null;
    target.name = null;
    target.input_time = null;
    target.price = null;
    target.rec_btu = null;
    target.year = null;
    target.stut = null;
    target.explain = null;
  }
}
