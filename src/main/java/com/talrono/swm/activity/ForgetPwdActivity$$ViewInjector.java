/*
 * Binds ForgetPwdActivity's next button and username field from source by id. It routes clicks on
 * the next button and on the back view to the target's handlers. findRequiredView takes a
 * description that is used when a view is missing, and reset nulls only the two views that are
 * stored in fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ForgetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.ForgetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nextbutton, "field 'nextbutton' and method 'nextbuttonListener'");
    target.nextbutton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.nextbuttonListener(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (EditText) view;
    // The back view is looked up only to attach its listener and is not stored.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backListener(
          );
        }
      });
  }
  public static void reset(com.talrono.swm.activity.ForgetPwdActivity target) {
    target.nextbutton = null;
    target.username = null;
  }
}
