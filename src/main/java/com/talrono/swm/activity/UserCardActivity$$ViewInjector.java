/*
 * Binds the card screen's text fields, the row layouts for mobile, phone and web, and the add
 * button to views found in the source, and forwards clicks on the add button and back view to
 * addListener and backListener. reset nulls every bound field but leaves the click listeners on
 * the views.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class UserCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserCardActivity target, Object source) {
    View view;
    // Each lookup fails with its description if the id is absent, so every id listed here must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.zhiwu, "field 'zhiwu'");
    target.zhiwu = (TextView) view;
    view = finder.findRequiredView(source, R.id.bumen, "field 'bumen'");
    target.bumen = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_lay, "field 'phone_lay'");
    target.phone_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tel_lay, "field 'tel_lay'");
    target.tel_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (TextView) view;
    view = finder.findRequiredView(source, R.id.web_lay, "field 'web_lay'");
    target.web_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.web, "field 'web'");
    target.web = (TextView) view;
    view = finder.findRequiredView(source, R.id.emil, "field 'emil'");
    target.emil = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.bz, "field 'bz'");
    target.bz = (TextView) view;
    // The add button is bound both as a field and as a click target: the field lets the activity
    // reach the button, and the listener calls addListener.
    view = finder.findRequiredView(source, R.id.addbutton, "field 'addbutton' and method 'addListener'");
    target.addbutton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addListener();
        }
      });
    // The back view is bound only for its click, so no field is assigned here or cleared in reset.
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

  public static void reset(UserCardActivity target) {
    target.name = null;
    target.zhiwu = null;
    target.bumen = null;
    target.phone_lay = null;
    target.phone = null;
    target.tel_lay = null;
    target.tel = null;
    target.web_lay = null;
    target.web = null;
    target.emil = null;
    target.address = null;
    target.bz = null;
    target.addbutton = null;
  }
}
