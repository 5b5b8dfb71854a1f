/*
 * Binds each view of the registration screen to its field on a RegistrationActivity and attaches
 * click listeners that call the activity's handler methods. inject must run after the layout is
 * set, because every lookup goes through the finder against the given source. reset later clears
 * only the field references.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class RegistrationActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any listed id fails here instead of leaving a
   * null field. The casts assume each id names a view of the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final RegistrationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (EditText) view;
    view = finder.findRequiredView(source, R.id.getYZM, "field 'getYZM' and method 'getYZMListener'");
    target.getYZM = (TextView) view;
    // Each listener captures the final target, so a click always calls the handler on the same
    // activity instance that was injected.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.getYZMListener();
      }
    });
    view = finder.findRequiredView(source, R.id.swminfo_img, "field 'swminfo_img' and method 'swminfo_imgListener'");
    target.swminfo_img = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.swminfo_imgListener();
      }
    });
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.regis_button, "field 'regis_button' and method 'registrationListener'");
    target.regis_button = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.registrationListener();
      }
    });
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.confirmationpwd, "field 'confirmationpwd'");
    target.confirmationpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.swm_info, "field 'swm_info' and method 'swm_infoListener'");
    target.swm_info = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.swm_infoListener();
      }
    });
    view = finder.findRequiredView(source, R.id.checkcode, "field 'checkcode'");
    target.checkcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.invitecode, "field 'invitecode'");
    target.invitecode = (TextView) view;
    // The back view is looked up only to attach its click handler and no field keeps it, which is
    // why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.backListener();
      }
    });
  }

  /**
   * Only field references are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(RegistrationActivity target) {
    target.username = null;
    target.getYZM = null;
    target.swminfo_img = null;
    target.phone = null;
    target.regis_button = null;
    target.pwd = null;
    target.confirmationpwd = null;
    target.swm_info = null;
    target.checkcode = null;
    target.invitecode = null;
  }
}
