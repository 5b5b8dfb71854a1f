/*
 * Binds the image view and background layout of an ImageDialog from its source and makes a tap on
 * either one call closeListener; reset clears both references again.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ImageDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImageDialog target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description text
    // names the field and method for that message, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.visibility_image, "field 'visibility_image' and method 'closeListener'");
    target.visibility_image = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.closeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.bg, "field 'bg' and method 'closeListener'");
    target.bg = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.closeListener();
        }
      });
  }

  /**
   * Nulls the bound fields so the activity no longer holds its views after unbinding.
   */
  public static void reset(ImageDialog target) {
    target.visibility_image = null;
    target.bg = null;
  }
}
