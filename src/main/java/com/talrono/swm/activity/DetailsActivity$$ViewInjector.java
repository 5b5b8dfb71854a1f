/*
 * Binds the views of DetailsActivity's inflated layout to the activity's package-visible fields
 * and attaches click listeners that call the activity's handler methods. inject looks up each id
 * in source through the ButterKnife finder, casts it to the field's type and stores it on target,
 * so it must run after the layout exists. reset clears only the fields that inject set. The
 * listeners stay on the views and keep a reference to target.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

public class DetailsActivity$$ViewInjector {
  /**
   * findRequiredView is given a description of each binding, naming the field and/or method, which
   * ButterKnife uses in its failure message when an id is missing from source. Because of that,
   * every id listed here must exist in the layout.
   */
  public static void inject(
      ButterKnife.Finder finder,
      final DetailsActivity target,
      Object source) {
    // A single local is reused for every lookup, so each cast and listener attachment must come
    // before the next findRequiredView call overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (ImageView) view;

    // Views with a handler get an anonymous listener that captures the final target, so a click
    // calls the named method on the activity instance passed to inject.
    view = finder.findRequiredView(source, R.id.expression, "field 'expression' and method 'expressionListener'");
    target.expression = (ImageView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
              View view) {
            target.expressionListener();
          }
        });

    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'search_imgListener'");
    target.search_img = (ImageView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
              View view) {
            target.search_imgListener();
          }
        });

    view = finder.findRequiredView(source, R.id.comment_send, "field 'comment_send' and method 'comment_sendListener'");
    target.comment_send = (Button) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
              View view) {
            target.comment_sendListener();
          }
        });

    view = finder.findRequiredView(source, R.id.gv_emotion, "field 'gv_emotion'");
    target.gv_emotion = (GridView) view;

    view = finder.findRequiredView(source, R.id.code, "field 'code' and method 'codeListener'");
    target.code = (ImageView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
              View view) {
            target.codeListener();
          }
        });

    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;

    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) view;

    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = (EditText) view;

    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;

    view = finder.findRequiredView(source, R.id.qrlist_lay, "field 'qrlist_lay'");
    target.qrlist_lay = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.con, "field 'con'");
    target.con = (TextView) view;

    // R.id.back is bound only for its click handler and no field stores it. That is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backListener'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
              View view) {
            target.backListener();
          }
        });
  }

  /**
   * Sets every view field filled by inject back to null so the activity stops pointing at its
   * views. Listeners attached in inject are not removed.
   */
  public static void reset(DetailsActivity target) {
    target.logo = null;
    target.expression = null;
    target.search_img = null;
    target.comment_send = null;
    target.gv_emotion = null;
    target.code = null;
    target.mPullRefreshListView = null;
    target.search = null;
    target.et_comment = null;
    target.title = null;
    target.qrlist_lay = null;
    target.con = null;
  }
}
