/*
 * Binds the authentication screen's layout to an AuthenticationActivity. inject looks up each view
 * by resource id through the ButterKnife finder and casts it into the matching field of the
 * target. For five image views, the submit view and the back view it also attaches a click
 * listener that just calls the matching no-argument method on the target. reset drops the field
 * references once the views are no longer needed. inject must run after the layout is set on the
 * source, because every lookup is required.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class AuthenticationActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it, and each listener keeps the
   * activity reachable for as long as its view holds that listener. The single view variable is
   * reused for every lookup, so each assignment must directly follow its own findRequiredView
   * call.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.AuthenticationActivity target, Object source) {
    View view;
    // The third argument is only a description that findRequiredView uses when it reports a
    // missing id. If the layout's widget type differs from the field's, the cast on the next line
    // fails at once with ClassCastException rather than later.
    view = finder.findRequiredView(source, R.id.qiye, "field 'qiye'");
    target.qiye = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.qydmzh, "field 'qydmzh'");
    target.qydmzh = (android.widget.EditText) view;
    // Ids described as "field ... and method ..." get both the field assignment and a click
    // listener. The listener ignores the clicked view p0 and only forwards the tap to the target.
    view = finder.findRequiredView(source, R.id.business_img, "field 'business_img' and method 'business_imgListener'");
    target.business_img = (com.talrono.technology.view.imageview.round.RoundedImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.business_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.person, "field 'person'");
    target.person = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.code_img, "field 'code_img' and method 'code_imgListener'");
    target.code_img = (com.talrono.technology.view.imageview.round.RoundedImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.code_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.cardnum, "field 'cardnum'");
    target.cardnum = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.realname, "field 'realname'");
    target.realname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submitListener'");
    target.submit = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submitListener();
        }
      });
    view = finder.findRequiredView(source, R.id.hold_img, "field 'hold_img' and method 'hold_imgListener'");
    target.hold_img = (com.talrono.technology.view.imageview.round.RoundedImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.hold_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.shmc, "field 'shmc'");
    target.shmc = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'back_imgListener'");
    target.back_img = (com.talrono.technology.view.imageview.round.RoundedImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.shlxdh, "field 'shlxdh'");
    target.shlxdh = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.positive_img, "field 'positive_img' and method 'positive_imgListener'");
    target.positive_img = (com.talrono.technology.view.imageview.round.RoundedImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.positive_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.yezzzch, "field 'yezzzch'");
    target.yezzzch = (android.widget.EditText) view;
    // The back view gets a listener but no field, so nothing for it appears in reset.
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
   * This only nulls the fields. Listeners attached in inject stay on their views and still
   * reference target.
   */
  public static void reset(com.talrono.swm.activity.AuthenticationActivity target) {
    target.qiye = null;
    target.qydmzh = null;
    target.business_img = null;
    target.title = null;
    target.person = null;
    target.code_img = null;
    target.cardnum = null;
    target.realname = null;
    target.submit = null;
    target.hold_img = null;
    target.shmc = null;
    target.back_img = null;
    target.shlxdh = null;
    target.positive_img = null;
    target.yezzzch = null;
  }
}
