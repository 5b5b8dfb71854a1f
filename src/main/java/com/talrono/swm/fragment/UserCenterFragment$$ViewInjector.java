/*
 * Binds the views of a UserCenterFragment layout to the fragment's fields and wires their clicks
 * to its handler methods. inject takes each view id from source through the finder, stores the
 * view in a package-visible field of the target and, where a handler exists, attaches a listener
 * that calls it. Fourteen ids get both a field and a listener, nine get only a listener, and the
 * remaining bound views get only a field. reset later nulls the fields set here, so the fragment
 * drops its view references once its view is gone.
 */
package com.talrono.swm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.imageview.round.RoundedImageView;

public class UserCenterFragment$$ViewInjector {
  /**
   * Every lookup is required: the finder raises an error carrying the quoted description when an
   * id is missing from source. So each id, even one that only has a listener, must exist in the
   * inflated layout. target is final so the anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.talrono.swm.fragment.UserCenterFragment target, Object source) {
    // One temporary is reused for every lookup; each step overwrites it before the cast and
    // listener use it.
    View view;
    view = finder.findRequiredView(source, R.id.auction_lock, "field 'auction_lock'");
    target.auction_lock = (TextView) view;
    // The description names both the field and the handler, so an error for a missing id tells
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'exitListener'");
    target.exit = (RelativeLayout) view;
    // The listener ignores the clicked view p0 and calls the handler with no arguments. The cast
    // on the line above must match the widget type in the layout, or inject throws
    // ClassCastException.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.exitListener();
        }
      });
    // A binding with a field but no handler casts the lookup result directly, without going
    // through the shared temporary.
    target.sign = (TextView) finder.findRequiredView(source, R.id.sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'shareListener'");
    target.share = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.shareListener();
        }
      });
    // This id is declared as a LinearLayout, unlike the RelativeLayout rows, so the layout must
    // use that type for the cast to succeed.
    view = finder.findRequiredView(source, R.id.user, "field 'user' and method 'JumpToUserListener'");
    target.user = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.JumpToUserListener();
        }
      });
    target.yue = (TextView) finder.findRequiredView(source, R.id.yue, "field 'yue'");
    view = finder.findRequiredView(source, R.id.released, "field 'released' and method 'releasedListener'");
    target.released = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.releasedListener();
        }
      });
    // authentication_qy and the next several views are stored only; any behaviour they have is set
    // up by the fragment itself.
    target.authentication_qy = (RelativeLayout) finder.findRequiredView(source, R.id.authentication_qy, "field 'authentication_qy'");
    view = finder.findRequiredView(source, R.id.pwd_line, "field 'pwd_line'");
    target.pwd_line = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.wmb, "field 'wmb'");
    target.wmb = (TextView) view;
    // The avatar view is cast to RoundedImageView; its click opens the photo source sheet through
    // headimgListener.
    view = finder.findRequiredView(source, R.id.headimg, "field 'headimg' and method 'headimgListener'");
    target.headimg = (RoundedImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.headimgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.my_pwd, "field 'my_pwd' and method 'ChangePwdListener'");
    target.my_pwd = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.ChangePwdListener();
        }
      });
    target.share_number = (TextView) finder.findRequiredView(source, R.id.share_number, "field 'share_number'");
    view = finder.findRequiredView(source, R.id.authentication, "field 'authentication' and method 'authenticationListener'");
    target.authentication = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.authenticationListener();
        }
      });
    view = finder.findRequiredView(source, R.id.my_user, "field 'my_user' and method 'my_userListener'");
    target.my_user = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.my_userListener();
        }
      });
    view = finder.findRequiredView(source, R.id.my_pl, "field 'my_pl' and method 'plListener'");
    target.my_pl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.plListener();
        }
      });
    view = finder.findRequiredView(source, R.id.my_ytxl, "field 'my_ytxl' and method 'my_ytxlListener'");
    target.my_ytxl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.my_ytxlListener();
        }
      });
    target.username = (TextView) finder.findRequiredView(source, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.auction, "field 'auction' and method 'auctionListener'");
    target.auction = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.auctionListener();
        }
      });
    view = finder.findRequiredView(source, R.id.qrcode, "field 'qrcode' and method 'qrcodeListener'");
    target.qrcode = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.qrcodeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.my_friends, "field 'my_friends' and method 'my_friendsListener'");
    target.my_friends = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.my_friendsListener();
        }
      });
    view = finder.findRequiredView(source, R.id.copy, "field 'copy' and method 'copyListener'");
    target.copy = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.copyListener();
        }
      });
    target.de_num = (TextView) finder.findRequiredView(source, R.id.de_num, "field 'de_num'");
    // From here on, each id has only a handler and no field, so nothing is stored on target and
    // reset has nothing to clear for these views.
    view = finder.findRequiredView(source, R.id.xf, "method 'xfListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.xfListener();
        }
      });
    view = finder.findRequiredView(source, R.id.recommend, "method 'recommendListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.recommendListener();
        }
      });
    // Like the other handler-only ids, order gets no field, so the fragment cannot reach this view
    // again except by looking it up.
    view = finder.findRequiredView(source, R.id.order, "method 'orderListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderListener();
        }
      });
    view = finder.findRequiredView(source, R.id.jfhq, "method 'jfhqListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.jfhqListener();
        }
      });
    view = finder.findRequiredView(source, R.id.jfdh, "method 'jfdhListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.jfdhListener();
        }
      });
    view = finder.findRequiredView(source, R.id.my_im, "method 'my_imListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.my_imListener();
        }
      });
    view = finder.findRequiredView(source, R.id.recharge, "method 'rechargeListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.rechargeListener();
        }
      });
    view = finder.findRequiredView(source, R.id.renling, "method 'renlingListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.renlingListener();
        }
      });
    // This is the last binding; any new @OnClick or @InjectView member in the fragment needs a
    // matching lookup added in this method.
    view = finder.findRequiredView(source, R.id.shop_cart, "method 'shop_cartListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.shop_cartListener();
        }
      });
  }

  /**
   * Nulls exactly the 23 fields that inject assigned. The click listeners attached in inject stay
   * on the views themselves; only the fragment's references are dropped.
   */
  public static void reset(com.talrono.swm.fragment.UserCenterFragment target) {
    target.auction_lock = null;
    target.exit = null;
    target.sign = null;
    target.share = null;
    target.user = null;
    target.yue = null;
    target.released = null;
    target.authentication_qy = null;
    target.pwd_line = null;
    target.wmb = null;
    target.headimg = null;
    target.my_pwd = null;
    target.share_number = null;
    target.authentication = null;
    target.my_user = null;
    target.my_pl = null;
    target.my_ytxl = null;
    target.username = null;
    target.auction = null;
    target.qrcode = null;
    target.my_friends = null;
    target.copy = null;
    target.de_num = null;
  }
}
