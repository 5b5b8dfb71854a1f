/*
 * Binds ConsumptionRecordDetailsActivity to its layout. inject looks up each required view by id,
 * casts it to the field's type and assigns it: ten text views plus the goods list container. It
 * then routes clicks on the back view to backListener. reset nulls those same fields.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ConsumptionRecordDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.activity.ConsumptionRecordDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usernote, "field 'usernote'");
    target.usernote = (TextView) view;
    view = finder.findRequiredView(source, R.id.contactname, "field 'contactname'");
    target.contactname = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_sn, "field 'order_sn'");
    target.order_sn = (TextView) view;
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.adminnote, "field 'adminnote'");
    target.adminnote = (TextView) view;
    view = finder.findRequiredView(source, R.id.payment, "field 'payment'");
    target.payment = (TextView) view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (TextView) view;
    // goodslist_lay is the container that ShowGoods fills with one inflated row per purchased
    // item.
    view = finder.findRequiredView(source, R.id.goodslist_lay, "field 'goodslist_lay'");
    target.goodslist_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.paytime, "field 'paytime'");
    target.paytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    // The back view gets only a click listener and no field, which is why reset leaves it alone.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  /**
   * Clears every injected field so the activity no longer holds its views.
   */
  public static void reset(com.talrono.swm.activity.ConsumptionRecordDetailsActivity target) {
    target.usernote = null;
    target.contactname = null;
    target.order_sn = null;
    target.addtime = null;
    target.adminnote = null;
    target.payment = null;
    target.username = null;
    target.goodslist_lay = null;
    target.paytime = null;
    target.status = null;
    target.money = null;
  }
}
