/*
 * Binds the conversation list and its empty-state text to views in the source, and forwards clicks
 * on the back view to backListener; reset clears both fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class UserIMActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserIMActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ListView) view;
    view = finder.findRequiredView(source, R.id.tipe, "field 'tipe'");
    target.tipe = (TextView) view;
    // The back view is bound only for its click, so reset has nothing to clear for it.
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

  public static void reset(UserIMActivity target) {
    target.list = null;
    target.tipe = null;
  }
}
