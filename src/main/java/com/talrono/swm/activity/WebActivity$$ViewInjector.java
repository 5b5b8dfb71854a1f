/*
 * Binds WebActivity's views once its layout is set. Each view is found by id in source through the
 * finder, cast to its field type and stored on target. The share and back views also get click
 * listeners that call the activity's shareListener and backListener.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.util.download.NumberProgressBar;

public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleview'");
    target.titleview = (TextView) view;
    view = finder.findRequiredView(source, R.id.speed_progress, "field 'speed_progress'");
    target.speed_progress = (NumberProgressBar) view;
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'shareListener'");
    target.share = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.shareListener();
        }
      });
    view = finder.findRequiredView(source, R.id.show_web, "field 'web'");
    target.web = (WebView) view;
    // The back view only gets a listener and no field holds it, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.backListener();
        }
      });
  }

  /**
   * Nulls the four view fields; the listeners set by inject stay on their views.
   */
  public static void reset(WebActivity target) {
    target.titleview = null;
    target.speed_progress = null;
    target.share = null;
    target.web = null;
  }
}
