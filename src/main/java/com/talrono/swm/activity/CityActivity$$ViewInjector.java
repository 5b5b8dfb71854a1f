/*
 * Binds CityActivity's seven view fields to views looked up by id in the given source, and sets
 * them back to null in reset. ButterKnife.inject(this) in CityActivity.onCreate drives inject, and
 * the fields must be visible to this class for these assignments to compile.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.swm.view.ClearEditText;
import com.talrono.swm.view.SideBar;

public class CityActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is missing from the source. Each cast assumes the layout declares that id with the matching
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final CityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_lvcountry, "field 'sortListView'");
    target.sortListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.cityid, "field 'cityid'");
    target.cityid = (TextView) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'mClearEditText'");
    target.mClearEditText = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.localcity, "field 'localcity'");
    target.localcity = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img'");
    target.search_img = (ImageView) view;
  }

  public static void reset(CityActivity target) {
    target.sortListView = null;
    target.sideBar = null;
    target.cityid = null;
    target.dialog = null;
    target.mClearEditText = null;
    target.localcity = null;
    target.search_img = null;
  }
}
