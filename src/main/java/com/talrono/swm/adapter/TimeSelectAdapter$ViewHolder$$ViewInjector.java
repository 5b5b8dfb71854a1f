/*
 * Fills the year and price text fields of a time-selection row holder from one inflated row, and
 * clears them again.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class TimeSelectAdapter$ViewHolder$$ViewInjector {
  /**
   * Finds both views by id as required views and casts them to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final TimeSelectAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
  }

  public static void reset(TimeSelectAdapter.ViewHolder target) {
    target.year = null;
    target.price = null;
  }
}
