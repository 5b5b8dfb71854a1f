/*
 * Binds MainGridAdapter.ViewHolder's typeid, typeimg and type_name to views found in source,
 * casting each to its widget type, and reset sets all three back to null. A missing id makes
 * findRequiredView fail with the quoted field text.
 */
package com.talrono.swm.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class MainGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.adapter.MainGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.typeid, "field 'typeid'");
    target.typeid = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.typeimg, "field 'typeimg'");
    target.typeimg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.type_name, "field 'type_name'");
    target.type_name = (android.widget.TextView) view;
  }

  public static void reset(com.talrono.swm.adapter.MainGridAdapter.ViewHolder target) {
    target.typeid = null;
    target.typeimg = null;
    target.type_name = null;
  }
}
