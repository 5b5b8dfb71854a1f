/*
 * Binds twelve views of the ShopCartConfirmActivity layout to its fields by resource id and wires
 * the back view's click to backListener, while reset clears those same field references. inject
 * must run after the layout is set so every lookup succeeds, and the field list in inject and
 * reset must stay in step with the annotated fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ShopCartConfirmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopCartConfirmActivity target, Object source) {
    View view;
    // findRequiredView gets a description string for its failure message, and each lookup is
    // followed by a cast to the field's declared type, so a layout view of another type fails with
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.bz, "field 'bz'");
    target.bz = (TextView) view;
    view = finder.findRequiredView(source, R.id.truename, "field 'truename'");
    target.truename = (TextView) view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_num, "field 'shop_num'");
    target.shop_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.province, "field 'province'");
    target.province = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = (TextView) view;
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = (TextView) view;
    view = finder.findRequiredView(source, R.id.goodslist_lay, "field 'goodslist_lay'");
    target.goodslist_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_sn, "field 'order_sn'");
    target.order_sn = (TextView) view;
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephone'");
    target.telephone = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = (TextView) view;
    // The back view is looked up only to attach a click listener and no field keeps it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listener set on the back view stays attached
   * to that view.
   */
  public static void reset(ShopCartConfirmActivity target) {
    target.bz = null;
    target.truename = null;
    target.code = null;
    target.shop_num = null;
    target.province = null;
    target.address = null;
    target.email = null;
    target.balance = null;
    target.goodslist_lay = null;
    target.order_sn = null;
    target.telephone = null;
    target.mobile = null;
  }
}
