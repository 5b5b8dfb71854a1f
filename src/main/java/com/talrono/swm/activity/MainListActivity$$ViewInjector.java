/*
 * Binds the fields of MainListActivity to views found through a ButterKnife finder and attaches
 * three of those views to click handlers on the activity. inject looks up each view by resource
 * id, casts it to the field's declared type and stores it. reset sets the same eleven fields back
 * to null. inject must run after the layout exists, and reset clears only the fields, not the
 * listeners.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class MainListActivity$$ViewInjector
{
  /**
   * Each description string names the field, and the method when one is bound, so a failed lookup
   * reports which member it was for; a view of the wrong type fails at the cast instead of leaving
   * the field null.
   */
  public static void inject(ButterKnife.Finder finder, final MainListActivity target, Object source)
  {
    View localView = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = ((EditText)localView);
    localView = finder.findRequiredView(source, R.id.adimg_mark, "field 'adimg_mark'");
    target.adimg_mark = ((LinearLayout)localView);
    localView = finder.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'SearchListener'");
    target.search_img = ((ImageView)localView);
    // The anonymous listener captures the final target, so each click calls back into the injected
    // activity instance.
    localView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
    	  target.SearchListener();
      }
    });
    localView = finder.findRequiredView(source, R.id.city_lay, "field 'city_lay' and method 'citySelectedListener'");
    target.city_lay = ((LinearLayout)localView);
    localView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
    	  target.citySelectedListener();
      }
    });
    // The lookup and cast go in one expression because no listener needs the local reference.
    target.cname = ((TextView)finder.findRequiredView(source, R.id.cityname, "field 'cname'"));
    localView = finder.findRequiredView(source, R.id.adViewFlow, "field 'adViewFlow'");
    target.adViewFlow = ((FrameLayout)localView);
    localView = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = ((PullToRefreshListView)localView);
    localView = finder.findRequiredView(source, R.id.type_lay, "field 'type_lay'");
    target.type_lay = ((LinearLayout)localView);
    localView = finder.findRequiredView(source, R.id.adview_pager, "field 'ad_pager'");
    target.ad_pager = ((AutoScrollViewPager)localView);
    localView = finder.findRequiredView(source, R.id.alltype, "field 'alltype' and method 'alltypeListener'");
    target.alltype = ((TextView)localView);
    localView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
    	  target.alltypeListener();
      }
    });
    target.search_lay = ((LinearLayout)finder.findRequiredView(source, R.id.search_lay, "field 'search_lay'"));
  }

  /**
   * Only the fields are cleared; listeners set in inject stay attached to their views.
   */
  public static void reset(MainListActivity target) {
    target.search = null;
    target.adimg_mark = null;
    target.search_img = null;
    target.city_lay = null;
    target.cname = null;
    target.adViewFlow = null;
    target.mPullRefreshListView = null;
    target.type_lay = null;
    target.ad_pager = null;
    target.alltype = null;
    target.search_lay = null;
  }
}
