/*
 * Binds EditNewPwdActivity's layout views to its fields and wires its click handlers, and reset
 * clears those fields again. inject looks up each required view by id from source and casts it
 * into the target's field. It also attaches listeners that forward clicks to the target's methods.
 * reset nulls the three view fields but leaves the listeners on the views.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class EditNewPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.EditNewPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_button, "field 'send_button' and method 'send_buttonListener'");
    target.send_button = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.send_buttonListener(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.confirmationpwd, "field 'confirmationpwd'");
    target.confirmationpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.newpwd, "field 'newpwd'");
    target.newpwd = (EditText) view;
    // The back view only gets a click listener and no field holds it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back(
          );
        }
      });
  }
  public static void reset(com.talrono.swm.activity.EditNewPwdActivity target) {
    target.send_button = null;
    target.confirmationpwd = null;
    target.newpwd = null;
  }
}
