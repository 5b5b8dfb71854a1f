/*
 * Binds the ten views of an OrderListAdapter.ViewHolder by id from a root view, and nulls them
 * again in reset.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class OrderListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through finder, so source is whatever root that finder searches. A missing id
   * fails with the quoted field description before the later fields are set, which leaves the
   * holder partly filled.
   */
  public static void inject(ButterKnife.Finder finder, OrderListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = (TextView) view;
    view = finder.findRequiredView(source, R.id.person, "field 'person'");
    target.person = (TextView) view;
    view = finder.findRequiredView(source, R.id.did, "field 'did'");
    target.did = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.bz, "field 'bz'");
    target.bz = (TextView) view;
    view = finder.findRequiredView(source, R.id.bh, "field 'bh'");
    target.bh = (TextView) view;
    view = finder.findRequiredView(source, R.id.strut, "field 'strut'");
    target.strut = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.zje, "field 'zje'");
    target.zje = (TextView) view;
    view = finder.findRequiredView(source, R.id.shdz, "field 'shdz'");
    target.shdz = (TextView) view;
  }

  /**
   * Clears all ten fields, which drops the holder's references to the row's views; the holder can
   * be bound again with inject afterwards.
   */
  public static void reset(OrderListAdapter.ViewHolder target) {
    target.email = null;
    target.person = null;
    target.did = null;
    target.time = null;
    target.bz = null;
    target.bh = null;
    target.strut = null;
    target.phone = null;
    target.zje = null;
    target.shdz = null;
  }
}
