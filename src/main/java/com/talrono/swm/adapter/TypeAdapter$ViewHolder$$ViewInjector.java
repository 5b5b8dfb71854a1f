/*
 * Fills the name and type-id fields of a category row holder from one inflated row, and clears
 * them again.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class TypeAdapter$ViewHolder$$ViewInjector {
  /**
   * Finds both views by id as required views and casts them to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final TypeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.typeid, "field 'typeid'");
    target.typeid = (TextView) view;
  }

  public static void reset(TypeAdapter.ViewHolder target) {
    target.name = null;
    target.typeid = null;
  }
}
