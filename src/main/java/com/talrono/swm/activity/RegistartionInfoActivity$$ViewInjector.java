/*
 * Binds RegistartionInfoActivity's button and text view to the inflated layout. The button is both
 * stored in a field and wired so that a tap calls regis_buttonListener. reset nulls both fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class RegistartionInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegistartionInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regis_button, "field 'regis_button' and method 'regis_buttonListener'");
    target.regis_button = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
) {
          target.regis_buttonListener();
        }
      });
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (TextView) view;
  }

  /**
   * Clears the two fields only; the button's click listener remains attached.
   */
  public static void reset(RegistartionInfoActivity target) {
    target.regis_button = null;
    target.info = null;
  }
}
