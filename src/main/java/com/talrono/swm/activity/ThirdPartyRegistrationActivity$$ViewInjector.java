/*
 * Binds the registration screen's views from the layout into the activity's fields and wires three
 * click handlers to activity methods. inject runs once the content view is set, and reset drops
 * the field references again.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.imageview.round.RoundedImageView;

public class ThirdPartyRegistrationActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here instead of
   * leaving a null field. Each view found is then cast to the type the field declares.
   */
  public static void inject(ButterKnife.Finder finder, final ThirdPartyRegistrationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regis_button, "field 'regis_button' and method 'registrationListener'");
    target.regis_button = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.registrationListener();
        }
      });
    view = finder.findRequiredView(source, R.id.checkcode, "field 'checkcode'");
    target.checkcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.emil, "field 'emil'");
    target.emil = (EditText) view;
    view = finder.findRequiredView(source, R.id.invitecode, "field 'invitecode'");
    target.invitecode = (TextView) view;
    view = finder.findRequiredView(source, R.id.headimg, "field 'headimg'");
    target.headimg = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (EditText) view;
    view = finder.findRequiredView(source, R.id.getYZM, "field 'getYZM' and method 'getYZMListener'");
    target.getYZM = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.getYZMListener();
        }
      });
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (EditText) view;
    // The back view only gets a click handler and is stored in no field, which is why reset does
    // not touch it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.backListener();
        }
      });
  }

  /**
   * Clears only the eight injected fields; the click listeners already set on the views stay
   * attached to them.
   */
  public static void reset(ThirdPartyRegistrationActivity target) {
    target.regis_button = null;
    target.checkcode = null;
    target.emil = null;
    target.invitecode = null;
    target.headimg = null;
    target.username = null;
    target.getYZM = null;
    target.phone = null;
  }
}
