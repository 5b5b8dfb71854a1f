/*
 * Binds the three password fields and the send button of ChangePwdActivity from the layout by id.
 * It attaches click listeners that forward send_button taps to sendListener and back taps to
 * backListener, and reset clears the stored fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ChangePwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmationpwd, "field 'confirmationpwd'");
    target.confirmationpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.nowpwd, "field 'nowpwd'");
    target.nowpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.newpwd, "field 'newpwd'");
    target.newpwd = (EditText) view;
    // send_button is both stored and given a listener, so its description names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.send_button, "field 'send_button' and method 'sendListener'");
    target.send_button = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendListener();
        }
      });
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
   * The back view has no field to clear, and the listeners set in inject stay on their views.
   */
  public static void reset(ChangePwdActivity target) {
    target.confirmationpwd = null;
    target.nowpwd = null;
    target.newpwd = null;
    target.send_button = null;
  }
}
