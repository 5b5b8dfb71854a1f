/*
 * Binds PushActivity's title, name, close, queding and face views and routes clicks on close and
 * queding to closeListener and quedingListener. ButterKnife.inject in onCreate runs this code
 * after setContentView, and reset nulls the five fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class PushActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PushActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    // close and queding each serve two bindings from one lookup: the field is stored and a
    // listener is attached. A missing id stops injection with the quoted description.
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'closeListener'");
    target.close = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.closeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.queding, "field 'queding' and method 'quedingListener'");
    target.queding = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.quedingListener();
        }
      });
    view = finder.findRequiredView(source, R.id.face, "field 'face'");
    target.face = (ImageView) view;
  }

  /**
   * The click listeners stay attached to the close and queding views after their fields are
   * nulled.
   */
  public static void reset(PushActivity target) {
    target.title = null;
    target.name = null;
    target.close = null;
    target.queding = null;
    target.face = null;
  }
}
