/*
 * Binds the add-code screen's views and click handlers onto a QRCodeAddActivity. inject looks up
 * each required view by id from the source, casts it into the matching activity field, and wires
 * the add and back buttons to the activity's handler methods. reset clears the same fields again.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class QRCodeAddActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here during
   * injection rather than later as a null field. The quoted description names the field or method
   * in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final QRCodeAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zhiwu, "field 'zhiwu'");
    target.zhiwu = (EditText) view;
    view = finder.findRequiredView(source, R.id.work_phone, "field 'work_phone'");
    target.work_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.qr_name, "field 'qr_name'");
    target.qr_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.type_card, "field 'type_card'");
    target.type_card = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_con, "field 'text_con'");
    target.text_con = (EditText) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (EditText) view;
    view = finder.findRequiredView(source, R.id.danwei, "field 'danwei'");
    target.danwei = (EditText) view;
    view = finder.findRequiredView(source, R.id.type_text, "field 'type_text'");
    target.type_text = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_btu, "field 'add_btu' and method 'add_btuListener'");
    target.add_btu = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.add_btuListener();
        }
      });
    view = finder.findRequiredView(source, R.id.tel_phone, "field 'tel_phone'");
    target.tel_phone = (EditText) view;
    // The back view only gets a listener and is never stored, which is why reset has no entry for
    // it.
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

  /**
   * Nulls exactly the ten fields that inject assigned; the click listeners set on the views are
   * left in place.
   */
  public static void reset(QRCodeAddActivity target) {
    target.zhiwu = null;
    target.work_phone = null;
    target.qr_name = null;
    target.type_card = null;
    target.text_con = null;
    target.name = null;
    target.danwei = null;
    target.type_text = null;
    target.add_btu = null;
    target.tel_phone = null;
  }
}
