/*
 * Binds ShakeActivity's views. inject looks up nine views by id and stores each in its field, and
 * wires click listeners on shake_btu and back that call shake_btuListener and backListener. reset
 * nulls those nine fields. ShakeActivity.onCreate calls ButterKnife.inject after setContentView,
 * so findRequiredView can find every id in the inflated layout before initView runs.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ShakeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShakeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.peoples, "field 'peoples'");
    target.peoples = (TextView) view;
    view = finder.findRequiredView(source, R.id.tcode, "field 'tcode'");
    target.tcode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tipe, "field 'tipe'");
    target.tipe = (TextView) view;
    view = finder.findRequiredView(source, R.id.shake_res, "field 'shake_res'");
    target.shake_res = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.integral, "field 'integral'");
    target.integral = (TextView) view;
    // shake_btu is both stored and given a listener, so its description names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.shake_btu, "field 'shake_btu' and method 'shake_btuListener'");
    target.shake_btu = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.shake_btuListener();
        }
      });
    target.result_lay = (LinearLayout) finder.findRequiredView(source, R.id.result_lay, "field 'result_lay'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.root_lay, "field 'root_lay'");
    target.root_lay = (LinearLayout) view;
    // back is looked up only to attach its listener. The activity keeps no back field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(ShakeActivity target) {
    target.peoples = null;
    target.tcode = null;
    target.tipe = null;
    target.shake_res = null;
    target.integral = null;
    target.shake_btu = null;
    target.result_lay = null;
    target.logo = null;
    target.root_lay = null;
  }
}
