/*
 * Binds the eight widget fields of NearListAdapter.ViewHolder to views found by resource id in a
 * row, casting each to its field's type, and reset sets all eight back to null.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class NearListAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order and each is required, so the first missing id stops injection
   * with a message naming that field, leaving the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final NearListAdapter.ViewHolder target, Object source) {
  View view;
    view = finder.findRequiredView(source, R.id.other_js, "field 'other_js'");
    target.other_js = (TextView)view;
    view = finder.findRequiredView(source, R.id.other_name, "field 'other_name'");
    target.other_name = (TextView)view;
    view = finder.findRequiredView(source, R.id.jf_img, "field 'jf_img'");
    target.jf_img = (ImageView)view;
    view = finder.findRequiredView(source, R.id.other_lay, "field 'other_lay'");
    target.other_lay = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.other_logo, "field 'other_logo'");
    target.other_logo = (ImageView)view;
    view = finder.findRequiredView(source, R.id.dis, "field 'dis'");
    target.dis = (TextView)view;
    view = finder.findRequiredView(source, R.id.codeid, "field 'codeid'");
    target.codeid = (TextView)view;
    view = finder.findRequiredView(source, R.id.tuijian_img, "field 'tuijian_img'");
    target.tuijian_img = (ImageView)view;
  }

  /**
   * After reset the holder refers to no views, so it must be injected again before it is used.
   */
  public static void reset(NearListAdapter.ViewHolder target) {
    target.other_js = null;
    target.other_name = null;
    target.jf_img = null;
    target.other_lay = null;
    target.other_logo = null;
    target.dis = null;
    target.codeid = null;
    target.tuijian_img = null;
  }
}
