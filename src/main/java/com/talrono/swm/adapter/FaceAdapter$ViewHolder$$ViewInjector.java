/*
 * Binds the ImageView field face and five TextView fields of a FaceAdapter.ViewHolder to views
 * found by id, and resets all six to null.
 */
package com.talrono.swm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class FaceAdapter$ViewHolder$$ViewInjector {
  /**
   * Every id is required: a missing one fails with its quoted field name in the message, and face
   * must be an ImageView for its cast to succeed.
   */
  public static void inject(ButterKnife.Finder finder, FaceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.face, "field 'face'");
    target.face = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_im, "field 'send_im'");
    target.send_im = (TextView) view;
    view = finder.findRequiredView(source, R.id.addfriend, "field 'addfriend'");
    target.addfriend = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
  }

  public static void reset(FaceAdapter.ViewHolder target) {
    target.face = null;
    target.sex = null;
    target.email = null;
    target.send_im = null;
    target.addfriend = null;
    target.name = null;
  }
}
