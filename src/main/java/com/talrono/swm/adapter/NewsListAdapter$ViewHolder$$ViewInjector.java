/*
 * Binds each view of a NewsListAdapter.ViewHolder by id from a root view, and clears them again.
 * inject fills title, dep, time, news_id and look in that order, and a missing id fails with its
 * field description. reset nulls all five, so the holder no longer refers to the row's views.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class NewsListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NewsListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.dep, "field 'dep'");
    target.dep = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_id, "field 'news_id'");
    target.news_id = (TextView) view;
    view = finder.findRequiredView(source, R.id.look, "field 'look'");
    target.look = (TextView) view;
  }

  public static void reset(NewsListAdapter.ViewHolder target) {
    target.title = null;
    target.dep = null;
    target.time = null;
    target.news_id = null;
    target.look = null;
  }
}
