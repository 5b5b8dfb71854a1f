/*
 * Binds SetActivity's views and click handlers. inject looks up each view by id in the source,
 * stores it in the matching activity field, and gives lookvideo, lookjj and back a listener that
 * calls the activity's handler method. reset sets the same four fields back to null.
 * SetActivity.onCreate calls ButterKnife.inject right after setContentView, so the ids can be
 * found in the inflated layout before initView reads swit.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.swm.view.slideswitch.SlideSwitch;

public class SetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and this description string
    // names both the field and the method that needed the view.
    view = finder.findRequiredView(source, R.id.lookvideo, "field 'lookvideo' and method 'lookvideoListener'");
    target.lookvideo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.lookvideoListener();
        }
      });
    // swit gets no click listener here; its changes reach the activity through the SlideListener
    // that initView sets.
    target.swit = (SlideSwitch) finder.findRequiredView(source, R.id.swit, "field 'swit'");
    view = finder.findRequiredView(source, R.id.lookjj, "field 'lookjj' and method 'lookjjListener'");
    target.lookjj = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.lookjjListener();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'backListener'");
    target.back = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(SetActivity target) {
    target.lookvideo = null;
    target.swit = null;
    target.lookjj = null;
    target.back = null;
  }
}
