/*
 * Binds a QRCodeListAdapter.ViewHolder's delete button layout, code image and three text views by
 * id, and nulls them in reset.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class QRCodeListAdapter$ViewHolder$$ViewInjector {
  /**
   * The casts fix each id's view type: del_btu must be a LinearLayout and code an ImageView, or
   * the cast fails. A missing id fails with its field description.
   */
  public static void inject(ButterKnife.Finder finder, QRCodeListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.del_btu, "field 'del_btu'");
    target.del_btu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (ImageView) view;
    view = finder.findRequiredView(source, R.id.qr_type, "field 'qr_type'");
    target.qr_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.qr_name, "field 'qr_name'");
    target.qr_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.qr_id, "field 'qr_id'");
    target.qr_id = (TextView) view;
  }

  public static void reset(QRCodeListAdapter.ViewHolder target) {
    target.del_btu = null;
    target.code = null;
    target.qr_type = null;
    target.qr_name = null;
    target.qr_id = null;
  }
}
