/*
 * Wires the scan-result layout onto a ScanningResultActivity. Seven fields get their views by id,
 * and click handlers go on the show-password text, the connect button and the back view. reset
 * nulls those seven fields. The back view has no field, so it is looked up only for its listener.
 * Lookups throw if a view is missing, so inject must follow setContentView.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ScanningResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScanningResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    // One view serves as both field and click target; a click calls showListener, which toggles
    // how wifi_mm displays the password.
    view = finder.findRequiredView(source, R.id.showmm, "field 'show' and method 'showListener'");
    target.show = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          target.showListener();
        }
      });
    view = finder.findRequiredView(source, R.id.wifi_type, "field 'wifi_type'");
    target.wifi_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.wifi_name, "field 'wifi_name'");
    target.wifi_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.wifi_lay, "field 'wifi_lay'");
    target.wifi_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.wifi_mm, "field 'wifi_mm'");
    target.wifi_mm = (TextView) view;
    // Same view as the connect field; a click runs connectListener, which starts joining the
    // network.
    view = finder.findRequiredView(source, R.id.connect, "field 'connect' and method 'connectListener'");
    target.connect = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          target.connectListener();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          target.backListener();
        }
      });
  }

  /**
   * Only field references are dropped; the listeners set by inject stay attached to their views.
   */
  public static void reset(ScanningResultActivity target) {
    target.tv_content = null;
    target.show = null;
    target.wifi_type = null;
    target.wifi_name = null;
    target.wifi_lay = null;
    target.wifi_mm = null;
    target.connect = null;
  }
}
