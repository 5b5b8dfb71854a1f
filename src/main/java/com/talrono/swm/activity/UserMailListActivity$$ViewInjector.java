/*
 * Binds the activity's views from its layout to its fields and connects its click handlers. inject
 * looks up each view by id, casts it and stores it on the target activity. For the two layouts and
 * the back view, it also attaches a click listener that calls the matching handler method on the
 * activity. reset clears only the five field references and leaves the listeners in place.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class UserMailListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.UserMailListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.synchro_time, "field 'synchro_time'");
    target.synchro_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.localnum, "field 'localnum'");
    target.localnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.recovery_lay, "field 'recovery_lay' and method 'recoveryListener'");
    target.recovery_lay = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.recoveryListener();
        }
      });
    view = finder.findRequiredView(source, R.id.backup_lay, "field 'backup_lay' and method 'backupListener'");
    target.backup_lay = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backupListener();
        }
      });
    view = finder.findRequiredView(source, R.id.yunnum, "field 'yunnum'");
    target.yunnum = (TextView) view;
    // The back view is only looked up so a listener can call backListener; no field keeps it, so
    // reset has nothing to clear for it.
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
   * Clears only the fields that inject assigned.
   */
  public static void reset(com.talrono.swm.activity.UserMailListActivity target) {
    target.synchro_time = null;
    target.localnum = null;
    target.recovery_lay = null;
    target.backup_lay = null;
    target.yunnum = null;
  }
}
