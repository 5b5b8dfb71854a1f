/*
 * Fills the eight view fields of a shopping-cart row holder from one inflated row, and clears them
 * again. Each field is looked up by its resource id as a required view and cast to the field's
 * widget type.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ShopCartListAdapter$ViewHolder$$ViewInjector {
  /**
   * Looks up each id in source through finder and casts the result to the target field's type. If
   * an id is absent, findRequiredView reports the quoted field name, so a layout change that drops
   * or retypes a widget fails here instead of later.
   */
  public static void inject(ButterKnife.Finder finder, final ShopCartListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.danjia, "field 'danjia'");
    target.danjia = (TextView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = (TextView) view;
    view = finder.findRequiredView(source, R.id.del, "field 'del'");
    target.del = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.jian, "field 'jian'");
    target.jian = (TextView) view;
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
  }

  /**
   * Drops every view reference that inject set, so the holder no longer points at the row's
   * widgets.
   */
  public static void reset(ShopCartListAdapter.ViewHolder target) {
    target.pic = null;
    target.danjia = null;
    target.add = null;
    target.del = null;
    target.shop_name = null;
    target.jian = null;
    target.num = null;
    target.name = null;
  }
}
