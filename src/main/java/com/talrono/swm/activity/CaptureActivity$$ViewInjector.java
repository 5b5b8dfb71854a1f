/*
 * Binds the capture screen's views to the fields of a CaptureActivity, wires four of them to its
 * click handlers, and offers reset to drop those references again. inject must run after the
 * layout is set and before any code reads the fields. reset undoes only the field assignments and
 * leaves the listeners on the views.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;

public class CaptureActivity$$ViewInjector {
  /**
   * Each lookup searches source through the finder for the id. findRequiredView fails with the
   * quoted field or method description when the id is absent, so every view named here must exist
   * in the layout. Each view found is cast to its field's type, so a layout element of another
   * type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final CaptureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.capture_containter, "field 'mContainer'");
    target.mContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.qr_code_img, "field 'qr_code_img'");
    target.qr_code_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bottom_mask, "field 'bottom_mask'");
    target.bottom_mask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tipe, "field 'tipe'");
    target.tipe = (TextView) view;
    view = finder.findRequiredView(source, R.id.face_code_img, "field 'face_code_img'");
    target.face_code_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.flip_camera, "field 'flip_camera' and method 'flipCameraListener'");
    target.flip_camera = (ImageView) view;
    // The listener captures target, which is why target is final, and forwards the click to the
    // activity method without arguments; the clicked view is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.flipCameraListener();
        }
      });
    // This is the same required lookup as above, with the cast and assignment folded into one
    // statement because no listener is attached.
    target.faceScanning = (RelativeLayout) finder.findRequiredView(source, R.id.faceScanning, "field 'faceScanning'");
    view = finder.findRequiredView(source, R.id.top_mask, "field 'top_mask'");
    target.top_mask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.xcqr, "field 'xcqr' and method 'xcqrListener'");
    target.xcqr = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.xcqrListener();
        }
      });
    target.iv_drawable = (ImageView) finder.findRequiredView(source, R.id.iv_drawable, "field 'iv_drawable'");
    view = finder.findRequiredView(source, R.id.bottom_left, "field 'bottom_left' and method 'QRListener'");
    target.bottom_left = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.QRListener();
        }
      });
    target.left_mask = (ImageView) finder.findRequiredView(source, R.id.left_mask, "field 'left_mask'");
    view = finder.findRequiredView(source, R.id.capture_crop_layout, "field 'mCropLayout'");
    target.mCropLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.right_mask, "field 'right_mask'");
    target.right_mask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bottom_right, "field 'bottom_right' and method 'RLListener'");
    target.bottom_right = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.RLListener();
        }
      });
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds its views; the click
   * listeners stay attached to the views themselves.
   */
  public static void reset(CaptureActivity target) {
    target.mContainer = null;
    target.qr_code_img = null;
    target.bottom_mask = null;
    target.tipe = null;
    target.face_code_img = null;
    target.flip_camera = null;
    target.faceScanning = null;
    target.top_mask = null;
    target.xcqr = null;
    target.iv_drawable = null;
    target.bottom_left = null;
    target.left_mask = null;
    target.mCropLayout = null;
    target.right_mask = null;
    target.bottom_right = null;
  }
}
