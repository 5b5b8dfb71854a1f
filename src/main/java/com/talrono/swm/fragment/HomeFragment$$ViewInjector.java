/*
 * Binds the home fragment's views and click handlers from an inflated layout, and clears those
 * references again. inject looks up each required view by resource id and casts it into the
 * matching field on the target. For click bindings it attaches a listener that forwards to the
 * target's handler method. reset nulls the same fields, and inject must run before the target
 * touches any of them.
 */
package com.talrono.swm.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class HomeFragment$$ViewInjector {
  /**
   * Each lookup passes a description naming the bound field or method, so a missing view fails
   * with a message that identifies the binding. A cast fails if the layout uses a different widget
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.fragment.HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_lay, "field 'city_lay' and method 'citySelectedListener'");
    target.city_lay = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.citySelectedListener();
        }
      });
    target.listview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.setcenter, "field 'setcenter' and method 'setcenterListener'");
    target.setcenter = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setcenterListener();
        }
      });
    target.cityname = (TextView) finder.findRequiredView(source, R.id.cityname, "field 'cityname'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img'");
    target.search_img = (ImageView) view;
    // gwc_lay has only a click binding and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.gwc_lay, "method 'gwc_layListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.gwc_layListener();
        }
      });
  }

  /**
   * Clears only the fields set in inject; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.talrono.swm.fragment.HomeFragment target) {
    target.city_lay = null;
    target.listview = null;
    target.setcenter = null;
    target.cityname = null;
    target.search = null;
    target.search_img = null;
  }
}
