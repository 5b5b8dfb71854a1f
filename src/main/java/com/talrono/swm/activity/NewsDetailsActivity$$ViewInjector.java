/*
 * Binds NewsDetailsActivity's views after its layout is set: the required web view and the look,
 * title and time text views are cast into the matching fields, and a click on the back view calls
 * backListener. reset nulls those four fields only, leaving the back view's click listener in
 * place.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class NewsDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.infoweb, "field 'info_web'");
    target.info_web = (WebView) view;
    view = finder.findRequiredView(source, R.id.look, "field 'look'");
    target.look = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(NewsDetailsActivity target) {
    target.info_web = null;
    target.look = null;
    target.title = null;
    target.time = null;
  }
}
