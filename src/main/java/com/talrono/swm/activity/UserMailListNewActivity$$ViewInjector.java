/*
 * Connects UserMailListNewActivity's view fields and its back click to the views of a layout.
 * inject() finds each view by id in source, casts it to the field's widget type and stores it on
 * target. It also attaches a click listener to the back view that calls backListener(). reset()
 * later drops the stored view references.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class UserMailListNewActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description string, which ButterKnife puts in the error it
   * raises when no view has that id.
   */
  public static void inject(ButterKnife.Finder finder, final UserMailListNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recovery_lay, "field 'recovery_lay'");
    target.recovery_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bf_tipe, "field 'bf_tipe'");
    target.bf_tipe = (TextView) view;
    view = finder.findRequiredView(source, R.id.hf_tipe, "field 'hf_tipe'");
    target.hf_tipe = (TextView) view;
    view = finder.findRequiredView(source, R.id.localnum, "field 'localnum'");
    target.localnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.bf_resh, "field 'bf_resh'");
    target.bf_resh = (ImageView) view;
    view = finder.findRequiredView(source, R.id.recovery_resh, "field 'recovery_resh'");
    target.recovery_resh = (ImageView) view;
    view = finder.findRequiredView(source, R.id.yunnum, "field 'yunnum'");
    target.yunnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.synchro_time, "field 'synchro_time'");
    target.synchro_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.backup_lay, "field 'backup_lay'");
    target.backup_lay = (LinearLayout) view;
    // The back view is not kept in a field; only its click listener is set, and that listener
    // forwards every click to target.backListener().
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Only the field references are cleared; the listener set on the back view in inject stays
   * attached to it.
   */
  public static void reset(UserMailListNewActivity target) {
    target.recovery_lay = null;
    target.bf_tipe = null;
    target.hf_tipe = null;
    target.localnum = null;
    target.bf_resh = null;
    target.recovery_resh = null;
    target.yunnum = null;
    target.synchro_time = null;
    target.backup_lay = null;
  }
}
