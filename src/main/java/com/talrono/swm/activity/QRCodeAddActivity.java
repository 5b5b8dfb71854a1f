/*
 * Screen for creating a new QR code of either a text type or a business-card type. The launching
 * intent's "type" extra decides which input group is visible. The add button serialises the form
 * into JSON and posts it on a background thread, and the callback closes the screen and broadcasts
 * a list-refresh action when the server reports success. The type read in initView is kept in a
 * field because getData needs it again to choose which inputs to send.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.PreventContinuousClick;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

/**
 * 新增文本或名片二维码
 */
public class QRCodeAddActivity extends Activity {

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@InjectView(R.id.zhiwu)
	EditText zhiwu;

	@InjectView(R.id.work_phone)
	EditText work_phone;

	@InjectView(R.id.qr_name)
	EditText qr_name;

	@InjectView(R.id.type_card)
	LinearLayout type_card;

	@InjectView(R.id.text_con)
	EditText text_con;

	@InjectView(R.id.name)
	EditText name;

	@InjectView(R.id.danwei)
	EditText danwei;

	@InjectView(R.id.type_text)
	LinearLayout type_text;

	@InjectView(R.id.add_btu)
	Button add_btu;

	@OnClick(R.id.add_btu)
	void add_btuListener() {
		// Taps that PreventContinuousClick judges too fast go to UtilTool.quickClick instead of
		// starting a second post.
		if (PreventContinuousClick.isFastDoubleClick()) {
			UtilTool.quickClick(this);
		} else {
			SendQR();
		}
	}

	@InjectView(R.id.tel_phone)
	EditText tel_phone;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_add_activity);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		// A missing type, or any value other than "text" or "card", leaves both groups with
		// whatever visibility the layout declares.
		if (type != null && !type.equals("")) {
			if (type.equals("text")) {
				type_text.setVisibility(LinearLayout.VISIBLE);
				type_card.setVisibility(LinearLayout.GONE);
			} else if (type.equals("card")) {
				type_text.setVisibility(LinearLayout.GONE);
				type_card.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}

	private Dialog dialog;

	private void SendQR() {
		// The progress dialog is kept in a field so that both callback paths can dismiss it when
		// the request ends.
		dialog = LoadDialog.createProgressDialog(this, R.string.seting);
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.qrapp.example/new/wap.php?ctl=user&act=generation_code",
				new CallBackListener(), this,
				UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	private String getData() {
		QRADDBean bean = new QRADDBean();
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.title = qr_name.getText().toString();
		// The server gets type "1" with only the content text for a text code, or type "2" with
		// the five card fields; the title is sent in both cases.
		if (type.equals("text")) {
			bean.content = text_con.getText().toString();
			bean.type = "1";
		} else if (type.equals("card")) {
			bean.type = "2";
			bean.name = name.getText().toString();
			bean.number = work_phone.getText().toString();
			bean.tel = tel_phone.getText().toString();
			bean.company = danwei.getText().toString();
			bean.position = zhiwu.getText().toString();
		}
		return JsonHelper.toJson(bean);
	}

	/**
	 * 回调
	 * 
	 */
	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// This action string is the one QRCodeListActivity's receiver listens for,
					// which is how the list reloads after a successful add.
					QRCodeAddActivity.this.sendBroadcast(new Intent("com.talrono.swm.qrlist.action"));
					finish();
					new AminActivity(QRCodeAddActivity.this).ExitActivity();
				}
				// The server's message is toasted for both success and failure results, while a
				// null parse shows nothing.
				ToastStandard.toast(QRCodeAddActivity.this, bean.message,
						ToastStandard.Success);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(QRCodeAddActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	/**
	 * Request body for the add call; fields not set for the chosen type stay null.
	 */
	class QRADDBean {
		@Expose
		public String userid;
		@Expose
		public String title;

		@Expose
		public String type;

		@Expose
		public String content;

		@Expose
		public String name;

		@Expose
		public String number;

		@Expose
		public String tel;

		@Expose
		public String company;

		@Expose
		public String position;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes with the same exit animation as the back button; false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}

		return false;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
