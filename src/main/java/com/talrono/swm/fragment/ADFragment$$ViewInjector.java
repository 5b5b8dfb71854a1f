/*
 * Binds ADFragment's eight title and logo fields to views looked up by ID in the given source, and
 * reset clears them again.
 */
package com.talrono.swm.fragment;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class ADFragment$$ViewInjector {
  /**
   * This is reached through ButterKnife.inject in ADFragment.onCreateView; the quoted field name
   * labels the error raised when an ID is not found.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.fragment.ADFragment target, Object source) {
    target.logo2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.logo2, "field 'logo2'");
    target.logo = (android.widget.ImageView) finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.title2 = (android.widget.TextView) finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title1 = (android.widget.TextView) finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title3 = (android.widget.TextView) finder.findRequiredView(source, R.id.title3, "field 'title3'");
    target.logo3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.logo3, "field 'logo3'");
    target.logo1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.logo1, "field 'logo1'");
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views.
   */
  public static void reset(com.talrono.swm.fragment.ADFragment target) {
    target.logo2 = null;
    target.logo = null;
    target.title2 = null;
    target.title1 = null;
    target.title3 = null;
    target.logo3 = null;
    target.logo1 = null;
    target.title = null;
  }
}
