/*
 * Binds the ten TextView fields of a ConsRecordAdapter.ViewHolder to views found by id, and clears
 * them again. inject looks up each id in the source through the finder, casts the view to TextView
 * and stores it in the matching field. reset sets every one of those fields back to null.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ConsRecordAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails at that id, with
   * the quoted field name in the message, and the ids after it are never looked up.
   */
  public static void inject(ButterKnife.Finder finder, ConsRecordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paytime, "field 'paytime'");
    target.paytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.contactname, "field 'contactname'");
    target.contactname = (TextView) view;
    view = finder.findRequiredView(source, R.id.trade_sn, "field 'trade_sn'");
    target.trade_sn = (TextView) view;
    view = finder.findRequiredView(source, R.id.usernote, "field 'usernote'");
    target.usernote = (TextView) view;
    view = finder.findRequiredView(source, R.id.use_score, "field 'use_score'");
    target.use_score = (TextView) view;
    view = finder.findRequiredView(source, R.id.did, "field 'did'");
    target.did = (TextView) view;
    view = finder.findRequiredView(source, R.id.payment, "field 'payment'");
    target.payment = (TextView) view;
    view = finder.findRequiredView(source, R.id.t_status, "field 't_status'");
    target.t_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.ip, "field 'ip'");
    target.ip = (TextView) view;
  }

  /**
   * Only drops the references held by the holder; the views themselves are not touched.
   */
  public static void reset(ConsRecordAdapter.ViewHolder target) {
    target.paytime = null;
    target.contactname = null;
    target.trade_sn = null;
    target.usernote = null;
    target.use_score = null;
    target.did = null;
    target.payment = null;
    target.t_status = null;
    target.time = null;
    target.ip = null;
  }
}
