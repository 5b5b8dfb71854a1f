/*
 * Looks up each view of the cash layout by id and stores it, cast to its declared type, in the
 * matching CashActivity field, then routes clicks on the back view to backListener; reset clears
 * those fields again. inject needs the layout already in place, because every lookup goes through
 * findRequiredView with a description naming the field or method it serves.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class CashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CashActivity target, Object source) {
    View view;
    // Each cast throws ClassCastException if the layout holds a different widget type under that
    // id.
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (EditText) view;
    view = finder.findRequiredView(source, R.id.yuan_kuang, "field 'yuan_kuang'");
    target.yuan_kuang = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.allscore, "field 'allscore'");
    target.allscore = (TextView) view;
    view = finder.findRequiredView(source, R.id.method_point, "field 'method_point'");
    target.method_point = (TextView) view;
    view = finder.findRequiredView(source, R.id.local, "field 'local'");
    target.local = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_point, "field 'time_point'");
    target.time_point = (TextView) view;
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) view;
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (TextView) view;
    view = finder.findRequiredView(source, R.id.method, "field 'method'");
    target.method = (TextView) view;
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = (Button) view;
    view = finder.findRequiredView(source, R.id.bck, "field 'bck'");
    target.bck = (EditText) view;
    // The back view is not kept in a field; it only gets a listener that forwards to backListener.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set on back stays on its view.
   */
  public static void reset(CashActivity target) {
    target.money = null;
    target.yuan_kuang = null;
    target.allscore = null;
    target.method_point = null;
    target.local = null;
    target.time_point = null;
    target.score = null;
    target.info = null;
    target.method = null;
    target.send = null;
    target.bck = null;
  }
}
