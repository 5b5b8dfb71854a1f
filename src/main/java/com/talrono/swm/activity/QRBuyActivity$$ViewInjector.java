/*
 * Binds the nine views of a QRBuyActivity from its source by id, casts each to its widget type,
 * and wires clicks: the time-selection layout calls selectTimeListener, the buy button calls
 * buyListener and the back view calls backListener. reset nulls every bound field.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class QRBuyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QRBuyActivity target, Object source) {
    View view;
    // Every lookup is required, so the layout must define each id; ButterKnife throws with the
    // description text when one is missing.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.kc, "field 'kc'");
    target.kc = (TextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
    // This view is both stored and given a click handler, because a field and a method are bound
    // to the same id.
    view = finder.findRequiredView(source, R.id.select_time_lay, "field 'select_time_lay' and method 'selectTimeListener'");
    target.select_time_lay = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectTimeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy, "field 'buy' and method 'buyListener'");
    target.buy = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.buyListener();
        }
      });
    // The back view only gets a handler and is not kept in a field, so reset does not touch it.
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

  public static void reset(QRBuyActivity target) {
    target.title = null;
    target.pic = null;
    target.price = null;
    target.kc = null;
    target.description = null;
    target.content = null;
    target.select_time_lay = null;
    target.year = null;
    target.buy = null;
  }
}
