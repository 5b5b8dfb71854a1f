/*
 * Binds the four TextView fields of an IntegralListAdapter.ViewHolder to views found by id, and
 * clears them to null in reset. A missing id makes inject fail with the quoted field name in the
 * message.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class IntegralListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, IntegralListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.danhao, "field 'danhao'");
    target.danhao = (TextView) view;
    view = finder.findRequiredView(source, R.id.consumption_type, "field 'consumption_type'");
    target.consumption_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (TextView) view;
  }

  public static void reset(IntegralListAdapter.ViewHolder target) {
    target.danhao = null;
    target.consumption_type = null;
    target.time = null;
    target.type = null;
  }
}
