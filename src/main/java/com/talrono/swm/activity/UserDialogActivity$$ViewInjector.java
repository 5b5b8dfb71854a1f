/*
 * Looks up every view that UserDialogActivity needs inside a source (an activity or view hierarchy
 * reached through the ButterKnife Finder), casts each one to its field type and stores it on the
 * target, then wires the delete button's click to the target's deleteFriend. reset is the
 * counterpart that drops those view references again, so inject must run before any field is used,
 * and reset only after the views are no longer needed.
 */
package com.talrono.swm.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrono.swm.R;
import com.talrono.technology.view.imageview.round.RoundedImageView;

public class UserDialogActivity$$ViewInjector
{
  /**
   * Assigns the target's view fields one by one; the order of assignment does not matter because
   * no step reads another field, and every lookup uses the same source.
   */
  public static void inject(ButterKnife.Finder finder, final UserDialogActivity target, Object source)
  {
    // findRequiredView throws when the id is absent from source, and its third argument names the
    // missing field in that failure, so a layout lacking any of these ids stops injection at that
    // line.
    target.realname = ((EditText)finder.findRequiredView(source, R.id.realname, "field 'realname'"));
    target.phone1 = ((TextView)finder.findRequiredView(source, R.id.phone1, "field 'phone1'"));
    target.otherphone2 = ((LinearLayout)finder.findRequiredView(source, R.id.otherphone2, "field 'otherphone2'"));
    target.phonetyep2 = ((TextView)finder.findRequiredView(source, R.id.phonetyep2, "field 'phonetyep2'"));
    target.emil = ((TextView)finder.findRequiredView(source, R.id.emil, "field 'emil'"));
    target.address = ((TextView)finder.findRequiredView(source, R.id.address, "field 'address'"));
    target.zhiwei = ((TextView)finder.findRequiredView(source, R.id.zhiwei, "field 'zhiwei'"));
    target.otherphone1 = ((LinearLayout)finder.findRequiredView(source, R.id.otherphone1, "field 'otherphone1'"));
    target.phone3 = ((TextView)finder.findRequiredView(source, R.id.phone3, "field 'phone3'"));
    target.otherphone3 = ((LinearLayout)finder.findRequiredView(source, R.id.otherphone3, "field 'otherphone3'"));
    target.edit = ((ImageView)finder.findRequiredView(source, R.id.edit, "field 'edit'"));
    target.phone2 = ((TextView)finder.findRequiredView(source, R.id.phone2, "field 'phone2'"));
    target.headimg = ((RoundedImageView)finder.findRequiredView(source, R.id.headimg, "field 'headimg'"));
    target.phonetyep3 = ((TextView)finder.findRequiredView(source, R.id.phonetyep3, "field 'phonetyep3'"));
    target.work = ((TextView)finder.findRequiredView(source, R.id.work, "field 'work'"));
    target.username = ((TextView)finder.findRequiredView(source, R.id.username, "field 'username'"));
    target.phonetyep1 = ((TextView)finder.findRequiredView(source, R.id.phonetyep1, "field 'phonetyep1'"));
    target.qq = ((TextView)finder.findRequiredView(source, R.id.qq, "field 'qq'"));
    // The delete view is both stored and given a click handler, which is why it is kept in a local
    // and its description mentions the method as well as the field.
    View deleteView = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'deleteFriend'");
    target.delete = ((ImageView)deleteView);
    // The listener captures the final target, so a click after reset still calls deleteFriend on
    // the same activity instance.
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.deleteFriend();
      }
    });
    // Only the field is assigned here; the tap-to-call behaviour for this view is attached later
    // by the activity once its data has arrived.
    View phoneView = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = ((TextView)phoneView);
    target.wx = ((TextView)finder.findRequiredView(source, R.id.wx, "field 'wx'"));
    target.housephone = ((TextView)finder.findRequiredView(source, R.id.housephone, "field 'housephone'"));
  }

  /**
   * Nulls exactly the fields set by inject; the click listener attached to the delete view is left
   * in place.
   */
  public static void reset(UserDialogActivity target)
  {
    target.realname = null;
    target.phone1 = null;
    target.otherphone2 = null;
    target.phonetyep2 = null;
    target.emil = null;
    target.address = null;
    target.zhiwei = null;
    target.otherphone1 = null;
    target.phone3 = null;
    target.otherphone3 = null;
    target.edit = null;
    target.phone2 = null;
    target.headimg = null;
    target.phonetyep3 = null;
    target.work = null;
    target.username = null;
    target.phonetyep1 = null;
    target.qq = null;
    target.delete = null;
    target.phone = null;
    target.wx = null;
    target.housephone = null;
  }
}
