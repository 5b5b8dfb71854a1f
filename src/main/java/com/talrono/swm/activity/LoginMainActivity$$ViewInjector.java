/*
 * Connects the login screen's views to the matching fields of LoginMainActivity and attaches click
 * handlers that call its listener methods. inject looks up each view by id in source through the
 * finder, casts it to its field type, and for clickable ids adds a listener that forwards to the
 * target. reset sets the same fields back to null. The back id is only clickable and has no field,
 * so reset leaves it alone.
 */
package com.talrono.swm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class LoginMainActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, and its description string names the field and method bound
   * to that id. The fields and methods on target are reached directly, so they must stay
   * non-private in LoginMainActivity.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.LoginMainActivity target, Object source) {
    // One local is reused for every lookup, so each cast and listener must follow its own
    // findRequiredView before the next lookup replaces the value.
    View view;
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.taobaologin, "field 'taobaologin' and method 'taobaologinListener'");
    target.taobaologin = (android.widget.LinearLayout) view;
    // The anonymous listener captures the final target and ignores the clicked view p0, so every
    // click on this id goes to taobaologinListener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.taobaologinListener();
        }
      });
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.wjmm, "field 'wjmm' and method 'wjmmListener'");
    target.wjmm = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.wjmmListener();
        }
      });
    view = finder.findRequiredView(source, R.id.sinalogin, "field 'sinalogin' and method 'sinaloginListener'");
    target.sinalogin = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sinaloginListener();
        }
      });
    view = finder.findRequiredView(source, R.id.user_lay, "field 'user_lay'");
    target.user_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.loginbutton, "field 'loginbutton' and method 'login'");
    target.loginbutton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.zhuce, "field 'zhuce' and method 'zhuceListener'");
    target.zhuce = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.zhuceListener();
        }
      });
    view = finder.findRequiredView(source, R.id.wxlogin, "field 'wxlogin' and method 'wxloginLinstener'");
    target.wxlogin = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.wxloginLinstener();
        }
      });
    view = finder.findRequiredView(source, R.id.qqlogin, "field 'qqlogin' and method 'qqloginListener'");
    target.qqlogin = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.qqloginListener();
        }
      });
    // Only a click binding exists for back, so no field is assigned here and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Only the field references are nulled. The click listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(com.talrono.swm.activity.LoginMainActivity target) {
    target.pwd = null;
    target.taobaologin = null;
    target.username = null;
    target.wjmm = null;
    target.sinalogin = null;
    target.user_lay = null;
    target.loginbutton = null;
    target.zhuce = null;
    target.wxlogin = null;
    target.qqlogin = null;
  }
}
