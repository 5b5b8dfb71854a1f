/*
 * Binds MessageResultActivity's views: inject finds the required name and queding views in source,
 * stores them in the target's fields and sends queding clicks to quedingListener, and reset nulls
 * both fields again.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class MessageResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageResultActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.queding, "field 'queding' and method 'quedingListener'");
    target.queding = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.quedingListener();
        }
      });
  }

  public static void reset(MessageResultActivity target) {
    target.name = null;
    target.queding = null;
  }
}
