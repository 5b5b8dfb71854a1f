/*
 * Binds UserIntroductionActivity's layout views to its fields and click handlers. inject looks up
 * each view by id in source through the ButterKnife Finder, casts it to the declared field type
 * and stores it on target. For ids that carry a handler, it attaches an OnClickListener that
 * forwards to the matching target method. reset sets the same fields back to null. inject must run
 * after the layout is set so the ids resolve, and the target's fields and handlers must be
 * reachable from this package because they are assigned and called directly.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.imageview.round.RoundedImageView;

public class UserIntroductionActivity$$ViewInjector {
  /**
   * Every lookup is required: a missing id makes findRequiredView fail, and the quoted description
   * names the field or method in that failure. The single local view is reused for every id, so
   * each listener must be attached before the next lookup reassigns it. The anonymous listeners
   * capture target, which is why it is declared final.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.UserIntroductionActivity target, Object source) {
    View view;
    // The cast follows the field's declared type; if the layout holds a different widget class
    // under this id, the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.sj_phone, "field 'sj_phone'");
    target.sj_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.realname, "field 'realname'");
    target.realname = (EditText) view;
    // yx_close is both stored and given a listener, so its description names a field and a method.
    view = finder.findRequiredView(source, R.id.yx_close, "field 'yx_close' and method 'yx_closeListener'");
    target.yx_close = (TextView) view;
    // The listener ignores the clicked view p0 and calls the handler with no arguments; every
    // handler wired below follows this same shape.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.yx_closeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.headimg_text, "field 'headimg_text'");
    target.headimg_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.work, "field 'work'");
    target.work = (EditText) view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = (EditText) view;
    // userpic, headimg, headimg2 and headimg3 are RoundedImageView, so the layout must declare
    // that class under these ids for the casts to succeed.
    view = finder.findRequiredView(source, R.id.userpic, "field 'userpic'");
    target.userpic = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.yx_phone, "field 'yx_phone'");
    target.yx_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.headimg_text3, "field 'headimg_text3'");
    target.headimg_text3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.zz_phone, "field 'zz_phone'");
    target.zz_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.qq_num, "field 'qq_num'");
    target.qq_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.otherphone_lay2, "field 'otherphone_lay2'");
    target.otherphone_lay2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (EditText) view;
    view = finder.findRequiredView(source, R.id.wx_phone, "field 'wx_phone'");
    target.wx_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = (EditText) view;
    // Tapping Complete runs CompleteListener, which first checks for a face image, a real name and
    // a mobile number before sending the form.
    view = finder.findRequiredView(source, R.id.Complete, "field 'Complete' and method 'CompleteListener'");
    target.Complete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.CompleteListener();
        }
      });
    view = finder.findRequiredView(source, R.id.zzclose, "field 'zzclose' and method 'zzcloseListener'");
    target.zzclose = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.zzcloseListener();
        }
      });
    view = finder.findRequiredView(source, R.id.otherphone1, "field 'otherphone1' and method 'otherphone1Listener'");
    target.otherphone1 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.otherphone1Listener();
        }
      });
    view = finder.findRequiredView(source, R.id.otherphone2_phone, "field 'otherphone2_phone'");
    target.otherphone2_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.otherphone3, "field 'otherphone3' and method 'otherphone3Listener'");
    target.otherphone3 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.otherphone3Listener();
        }
      });
    view = finder.findRequiredView(source, R.id.headimg2, "field 'headimg2'");
    target.headimg2 = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.otherphone2, "field 'otherphone2' and method 'otherphone2Listener'");
    target.otherphone2 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.otherphone2Listener();
        }
      });
    // sj_close is wired to sj_closeListener, which reveals the next hidden extra-phone row rather
    // than clearing the mobile field.
    view = finder.findRequiredView(source, R.id.sj_close, "field 'sj_close' and method 'sj_closeListener'");
    target.sj_close = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.sj_closeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.otherphone3_phone, "field 'otherphone3_phone'");
    target.otherphone3_phone = (EditText) view;
    // The three headimg_lay containers, not the image views inside them, receive the clicks; each
    // handler selects a different face slot before opening the picker.
    view = finder.findRequiredView(source, R.id.headimg_lay, "field 'headimg_lay' and method 'headimgListener'");
    target.headimg_lay = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.headimgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.headimg, "field 'headimg'");
    target.headimg = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.otherphone_lay, "field 'otherphone_lay'");
    target.otherphone_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.otherphone1_phone, "field 'otherphone1_phone'");
    target.otherphone1_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.userpic_text, "field 'userpic_text'");
    target.userpic_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.headimg_lay2, "field 'headimg_lay2' and method 'headimg2Listener'");
    target.headimg_lay2 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.headimg2Listener();
        }
      });
    view = finder.findRequiredView(source, R.id.headimg3, "field 'headimg3'");
    target.headimg3 = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.headimg_lay3, "field 'headimg_lay3' and method 'headimg3Listener'");
    target.headimg_lay3 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.headimg3Listener();
        }
      });
    view = finder.findRequiredView(source, R.id.headimg_text2, "field 'headimg_text2'");
    target.headimg_text2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.otherphone_lay3, "field 'otherphone_lay3'");
    target.otherphone_lay3 = (LinearLayout) view;
    // From here on, ids are looked up only to attach listeners; no field is assigned, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.qqclose, "method 'qqcloseListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.qqcloseListener();
        }
      });
    view = finder.findRequiredView(source, R.id.otherphone2_close, "method 'otherphone2_close'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.otherphone2_close();
        }
      });
    view = finder.findRequiredView(source, R.id.dz_close, "method 'dz_closeListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.dz_closeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.wxclose, "method 'wxcloseListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.wxcloseListener();
        }
      });
    // back routes to backListener, which scrolls the swipe-back layout away to close the screen.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.backListener();
        }
      });
    view = finder.findRequiredView(source, R.id.otherphone1_close, "method 'otherphone1_close'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.otherphone1_close();
        }
      });
    view = finder.findRequiredView(source, R.id.userpic_lay, "method 'userpicListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.userpicListener();
        }
      });
    view = finder.findRequiredView(source, R.id.otherphone3_close, "method 'otherphone3_close'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          // This is the last lookup; once inject returns, every listed field is set, because any
          // missing view would already have made it fail.
          target.otherphone3_close();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order. The listeners stay attached
   * to the views themselves; only the target's references are dropped.
   */
  public static void reset(com.talrono.swm.activity.UserIntroductionActivity target) {
    target.sj_phone = null;
    target.realname = null;
    target.yx_close = null;
    target.headimg_text = null;
    target.work = null;
    target.nickname = null;
    target.userpic = null;
    target.yx_phone = null;
    target.headimg_text3 = null;
    target.zz_phone = null;
    target.qq_num = null;
    target.otherphone_lay2 = null;
    target.address = null;
    target.wx_phone = null;
    target.position = null;
    target.Complete = null;
    target.zzclose = null;
    target.otherphone1 = null;
    target.otherphone2_phone = null;
    target.otherphone3 = null;
    target.headimg2 = null;
    target.otherphone2 = null;
    target.sj_close = null;
    target.otherphone3_phone = null;
    target.headimg_lay = null;
    target.headimg = null;
    target.otherphone_lay = null;
    target.otherphone1_phone = null;
    target.userpic_text = null;
    target.headimg_lay2 = null;
    target.headimg3 = null;
    target.headimg_lay3 = null;
    target.headimg_text2 = null;
    target.otherphone_lay3 = null;
  }
}
