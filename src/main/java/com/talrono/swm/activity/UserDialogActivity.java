/*
 * Shows one friend's profile as a dialog-style screen, loads it from the server, and lets the user
 * rename the friend locally or delete the friend. onCreate binds the views, reads the friend id
 * from the intent, then posts a details request whose callback fills the text views, picks a
 * display name and attaches dial-on-tap listeners. The edit button alternates between two
 * listeners that switch the name field between read-only and editable; leaving edit mode posts the
 * new note only when it changed. The three requests share one progress dialog field and the userid
 * field, and successful edits or deletes are announced by broadcast intents.
 */
package com.talrono.swm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.UserDetailsResutlBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.imageview.round.RoundedImageView;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class UserDialogActivity extends Activity {
	@InjectView(R.id.realname)
	EditText realname;
	@InjectView(R.id.phone1)
	TextView phone1;
	@InjectView(R.id.otherphone2)
	LinearLayout otherphone2;
	@InjectView(R.id.phonetyep2)
	TextView phonetyep2;
	@InjectView(R.id.emil)
	TextView emil;
	@InjectView(R.id.address)
	TextView address;
	@InjectView(R.id.zhiwei)
	TextView zhiwei;
	@InjectView(R.id.otherphone1)
	LinearLayout otherphone1;
	@InjectView(R.id.phone3)
	TextView phone3;
	@InjectView(R.id.otherphone3)
	LinearLayout otherphone3;
	@InjectView(R.id.edit)
	ImageView edit;
	@InjectView(R.id.phone2)
	TextView phone2;
	@InjectView(R.id.headimg)
	RoundedImageView headimg;
	@InjectView(R.id.phonetyep3)
	TextView phonetyep3;
	@InjectView(R.id.work)
	TextView work;
	@InjectView(R.id.username)
	TextView username;
	@InjectView(R.id.phonetyep1)
	TextView phonetyep1;
	@InjectView(R.id.qq)
	TextView qq;
	@InjectView(R.id.delete)
	ImageView delete;
	@InjectView(R.id.housephone)
	TextView housephone;
	@InjectView(R.id.wx)
	TextView wx;
	@InjectView(R.id.phone)
	TextView phone;
	// Last parsed details response; stays null until the details request succeeds in parsing, and
	// is read by the edit-complete check and the dial listener for the main phone.
	private UserDetailsResutlBean bean;
	// Holds whichever progress dialog was opened most recently; each request overwrites it and its
	// callback dismisses it.
	private Dialog dialog;
	// Friend id taken from the launching intent under the key "userid"; sent as friend_user_id in
	// every request and in the delete broadcast.
	private String userid;
	// True while the name field is editable; the back key reads it to decide between leaving edit
	// mode and closing the screen.
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_dialog);
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initView() {
		userid = getIntent().getStringExtra("userid");
		edit.setOnClickListener(new editListener());
		// The name field starts read-only; only the edit button's listener makes it editable.
		realname.setEnabled(false);
	}

	// Enters edit mode and then replaces itself on the edit button with CompleteEditListener, so
	// the next tap on the same button finishes editing.
	private class editListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			realname.setEnabled(true);
			realname.setFocusable(true);
			realname.setFocusableInTouchMode(true);
			realname.setBackgroundResource(R.color.white);
			realname.setTextColor(R.color.text_base);
			edit.setImageResource(R.drawable.dui);
			isEdit = true;
			edit.setOnClickListener(new CompleteEditListener());
		}

	}

	// Leaves edit mode, restoring the read-only look and swapping editListener back in before
	// deciding whether anything needs saving.
	private class CompleteEditListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			isEdit = false;
			edit.setOnClickListener(new editListener());
			realname.setEnabled(false);
			realname.setFocusable(false);
			realname.setFocusableInTouchMode(false);
			realname.setBackground(null);
			realname.setTextColor(Color.WHITE);
			edit.setImageResource(R.drawable.edit);
			// Saves only a non-empty name that differs from the loaded note: with friend_bak
			// "Ann", text "Ann" or "" sends nothing and "Bob" sends a request; if no details were
			// loaded, any non-empty text is sent.
			if ((bean == null || !realname.getText().toString().equals(bean.friend_bak)) && !realname.getText().toString().equals("")) {
				CompleEdit();
			}
		}

	}

	// Opens a progress dialog and queues the note update on the thread pool; EditCallBackListener
	// dismisses the dialog and reports the outcome.
	private void CompleEdit() {
		dialog = LoadDialog.createProgressDialog(this, "修改中...");
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.app.example/new/wap.php?ctl=user&act=friendeditbak",
				new EditCallBackListener(), this, UtilTool.postDate(getEditData()),
				0, null);
		ThreadPoolUtils.execute(InitTypePost);

	}

	// Serialises current user id, friend id and the edited name into the JSON body for the note
	// update.
	private String getEditData() {
		BZBean bean = new BZBean();
		bean.friend_user_id = userid;
		bean.user_id = SWMApplication.swmapp.userbean.user_id;
		bean.friend_bak = realname.getText().toString();
		String json = JsonHelper.toJson(bean);
		return json;
	}

	// Runs once from onCreate after userid has been read in initView, since getData uses it.
	private void initData() {
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.app.example/new/wap.php?ctl=user&act=friendinfo", new CallBackListener(),
				this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);

	}

	private String getData() {
		UserDetailsPost bean = new UserDetailsPost();
		bean.friend_user_id = userid;
		bean.user_id = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	// Handles the details response; on success it fills every view from the parsed bean and keeps
	// that bean for later comparisons.
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			// Replaces the bean field even on failure, so a later edit compares against whatever
			// this parse returned.
			bean = JsonHelper.parseObject(result, UserDetailsResutlBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					SWMApplication.imageLoader.displayImage("http://www.app.example/new/"
							+ bean.appavatar, headimg, Constant.head_options);
					// Display name falls back in order: the friend note, then the real name, then
					// the username, skipping null or empty values.
					if (bean.friend_bak != null && !bean.friend_bak.equals("")) {
						realname.setText(bean.friend_bak);
					} else if (bean.real_name != null
							&& !bean.real_name.equals("")) {
						realname.setText(bean.real_name);
					} else {
						realname.setText(bean.username);
					}
					username.setText(bean.username);
					phone.setText(bean.mobile);
					// The dial listener reads bean.mobile when tapped, so it uses whatever bean
					// holds at that moment.
					phone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + bean.mobile));
							startActivity(intent);
						}
					});
					emil.setText(bean.email);
					address.setText(bean.address);
					work.setText(bean.work_units);
					housephone.setText(bean.house);
					qq.setText(bean.qq);
					wx.setText(bean.wx);
					zhiwei.setText(bean.position);
					// Each extra phone row stays hidden unless its value is non-empty; element 0
					// from getNameAndPhone becomes the type label and element 1 is shown and
					// dialled.
					if (bean.otherphone1 != null
							&& !bean.otherphone1.equals("")) {
						otherphone1.setVisibility(View.VISIBLE);
						final String p[] = UtilTool
								.getNameAndPhone(bean.otherphone1);
						phone1.setText(p[1]);
						phone1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + p[1]));
								startActivity(intent);
							}
						});
						phonetyep1.setText(p[0]);
					}
					if (bean.otherphone2 != null
							&& !bean.otherphone2.equals("")) {
						otherphone2.setVisibility(View.VISIBLE);
						final String p[] = UtilTool
								.getNameAndPhone(bean.otherphone2);
						phone2.setText(p[1]);
						phone2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + p[1]));
								startActivity(intent);
							}
						});
						phonetyep2.setText(p[0]);
					}
					if (bean.otherphone3 != null
							&& !bean.otherphone3.equals("")) {
						otherphone3.setVisibility(View.VISIBLE);
						final String p[] = UtilTool
								.getNameAndPhone(bean.otherphone3);
						phone3.setText(p[1]);
						phone3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + p[1]));
								startActivity(intent);
							}
						});
						phonetyep3.setText(p[0]);
					}

				} else {
					// Appending an empty string turns a null message into the text "null" rather
					// than passing null to the toast.
					ToastStandard.toast(UserDialogActivity.this,
							bean.message + "", ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(UserDialogActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	// Handles the note update response; on success it announces the new name so other screens can
	// refresh.
	private class EditCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					ToastStandard.toast(UserDialogActivity.this, "修改成功",
							ToastStandard.Success, 3000);
					// The broadcast carries the text currently in the name field under "bz", read
					// at response time.
					Intent intent = new Intent("com.talrono.swm.bz.edit.action");
					intent.putExtra("bz", realname.getText().toString());
					sendBroadcast(intent);
				} else {
					ToastStandard.toast(UserDialogActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(UserDialogActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	// Request body for the details call; the Expose annotations mark the fields Gson includes when
	// serialisation is limited to exposed fields.
	class UserDetailsPost {
		@Expose
		public String user_id;
		@Expose
		public String friend_user_id;
	}

	// Request body for the note update, adding the new note text to the two ids.
	class BZBean {
		@Expose
		public String user_id;
		@Expose
		public String friend_user_id;
		@Expose
		public String friend_bak;
	}

	// Bound to the delete button, both through this annotation and through the listener attached
	// in the view injector.
	@OnClick(R.id.delete)
	void deleteFriend() {
		deltetF();
	}

	// Opens a progress dialog and queues the delete request; DelCallBackListener closes the screen
	// on success.
	private void deltetF() {
		dialog = LoadDialog.createProgressDialog(this, R.string.deleteing);
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.app.example/new/wap.php?ctl=user&act=frienddel", new DelCallBackListener(),
				this, UtilTool.postDate(getDelData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);

	}

	private String getDelData() {
		DelFPost bean = new DelFPost();
		bean.friend_user_id = userid;
		bean.user_id = SWMApplication.swmapp.userbean.user_id;
		bean.friend_user_id = userid;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	// On success broadcasts the removed friend's id under "delf_id" and finishes, so the screen
	// never shows a deleted friend.
	private class DelCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					Intent intent = new Intent("com.talrono.swm.del.friend.action");
					intent.putExtra("delf_id", userid);
					sendBroadcast(intent);
					finish();
				} else {
					ToastStandard.toast(UserDialogActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(UserDialogActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}

	class DelFPost {
		@Expose
		public String user_id;
		@Expose
		public String friend_user_id;
	}

	// Reports this screen to the analytics agent; onResume and onPause must stay paired.
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// A back press in edit mode restores the read-only name field without saving the typed text;
	// otherwise it closes the screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 拦截返回事件
			if (isEdit) {
				isEdit = false;
				edit.setOnClickListener(new editListener());
				realname.setEnabled(false);
				realname.setFocusable(false);
				realname.setFocusableInTouchMode(false);
				realname.setBackground(null);
				realname.setTextColor(Color.WHITE);
				edit.setImageResource(R.drawable.edit);
			}else {
				finish();
			}
		}
		return false;
	}

}
