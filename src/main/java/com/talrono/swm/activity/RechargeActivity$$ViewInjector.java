/*
 * Binds RechargeActivity's amount field and confirm button to views in the given source, and
 * routes clicks on the confirm and back views to the activity's rechargeListener and backListener;
 * reset clears the two field references.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class RechargeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RechargeActivity target, Object source) {
    View view;
    // ButterKnife's finder fails with this description if the id is absent, so every id bound here
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (EditText) view;
    view = finder.findRequiredView(source, R.id.recharge_btu, "field 'recharge_btu' and method 'rechargeListener'");
    target.recharge_btu = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rechargeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(RechargeActivity target) {
    target.money = null;
    target.recharge_btu = null;
  }
}
