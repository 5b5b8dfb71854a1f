/*
 * Binds WebPlayActivity's views from a view source. inject looks up each required view by id,
 * stores four of them in the activity's fields, and routes clicks on the share and back views to
 * the activity's shareListener and backListener. reset clears those four fields again, and the
 * back view is never stored.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.util.download.NumberProgressBar;

public class WebPlayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebPlayActivity target, Object source) {
    View view;
    // The description string names the field or method a lookup serves, so a lookup that finds
    // nothing can be reported against that binding.
    view = finder.findRequiredView(source, R.id.show_web, "field 'web'");
    target.web = (WebView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleview'");
    target.titleview = (TextView) view;
    view = finder.findRequiredView(source, R.id.speed_progress, "field 'speed_progress'");
    target.speed_progress = (NumberProgressBar) view;
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'shareListener'");
    target.share = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.shareListener();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.backListener();
        }
      });
  }

  /**
   * Only the stored references are cleared; click listeners that inject set stay on the views
   * themselves.
   */
  public static void reset(WebPlayActivity target) {
    target.web = null;
    target.titleview = null;
    target.speed_progress = null;
    target.share = null;
  }
}
