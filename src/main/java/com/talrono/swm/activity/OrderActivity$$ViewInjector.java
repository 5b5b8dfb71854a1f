/*
 * Binds OrderActivity's two tab underlines, two tab labels and the ViewPager into their fields,
 * and wires clicks: each tab label calls its own listener, and the back view calls backListener.
 * reset nulls the five view fields but leaves the click listeners on the views.
 */
package com.talrono.swm.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class OrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.w_send_line, "field 'w_send_line'");
    target.w_send_line = (LinearLayout) view;
    // The same view is both stored and given a click listener, so it is cast into the field first
    // and then reused for setOnClickListener.
    view = finder.findRequiredView(source, R.id.y_send_text, "field 'y_send_text' and method 'y_send_textListener'");
    target.y_send_text = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.y_send_textListener();
        }
      });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
    // Through these listeners, w_send_text moves the pager to page 0 and y_send_text moves it to
    // page 1.
    view = finder.findRequiredView(source, R.id.w_send_text, "field 'w_send_text' and method 'w_send_textListener'");
    target.w_send_text = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.w_send_textListener();
        }
      });
    view = finder.findRequiredView(source, R.id.y_send_line, "field 'y_send_line'");
    target.y_send_line = (LinearLayout) view;
    // back is looked up only to attach backListener; it is not stored in any field.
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

  public static void reset(OrderActivity target) {
    target.w_send_line = null;
    target.y_send_text = null;
    target.viewpager = null;
    target.w_send_text = null;
    target.y_send_line = null;
  }
}
