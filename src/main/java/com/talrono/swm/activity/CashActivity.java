/*
 * Withdraws points to cash. On creation it posts the user id to the withdrawals endpoint, fills
 * the labels and a DynamicYuan view from the reply, and only then arms the send button. Sending
 * runs three steps, each started from the previous callback: checkMethodPoint posts the typed
 * amount to learn the fee, Ask shows that fee in an OK/Cancel dialog, and SendCash posts the
 * amount and fee to the payment endpoint. A successful payment calls initData again to reload the
 * figures. Every request runs on ThreadPoolUtils, and all of them share the single dialog field
 * for their progress indicator.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CashResultBean;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.DynamicYuan;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.DisplayUtil;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

public class CashActivity extends Activity {
	// 金额
	@InjectView(R.id.money)
	EditText money;
	// 用容器
	@InjectView(R.id.yuan_kuang)
	LinearLayout yuan_kuang;
	@InjectView(R.id.allscore)
	TextView allscore;
	// 手续费
	@InjectView(R.id.method_point)
	TextView method_point;
	// 冻结积分
	@InjectView(R.id.local)
	TextView local;
	// 提现周期
	@InjectView(R.id.time_point)
	TextView time_point;
	// 可用积分
	@InjectView(R.id.score)
	TextView score;
	// 汇率
	@InjectView(R.id.info)
	TextView info;
	// 当前提现方式
	@InjectView(R.id.method)
	TextView method;
	// 确认提现
	@InjectView(R.id.send)
	Button send;
	// 银行卡号或者微信账号
	@InjectView(R.id.bck)
	EditText bck;

	/**
	 * Sum of available and frozen points from the last load; u_totle holds the available part
	 * alone, and both are passed to DynamicYuan.
	 */
	int totle = 0;
	int u_totle = 0;

	/**
	 * Progress dialog of whichever request was started last; each request overwrites it and its
	 * callbacks dismiss it.
	 */
	private Dialog dialog;

	@OnClick(R.id.back)
	void backListener() {
		this.finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_activity);
		ButterKnife.inject(this);
		initData();
	}

	private void initData() {
		// Both counters are reset because initData runs again after every successful withdrawal
		// and CallBackListener adds onto totle; without the reset the total would grow with each
		// reload.
		totle = 0;
		u_totle = 0;
		dialog = LoadDialog.createProgressDialog(this, "获取最新积分...");
		// getData(null) leaves point unset, so this first request carries only the user id.
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.appserver.example/new/wap.php?ctl=user&act=withdrawals",
				new CallBackListener(), this,
				UtilTool.postDate(getData(null)), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			bean = JsonHelper.parseObject(result, CashResultBean.class);
			// Example: point "300" and lock_point "200" give u_totle 300 and totle 500, which is
			// shown as the total and passed to DynamicYuan; an empty point shows 0 and adds
			// nothing.
			if (bean.result != null && bean.result.equals(Constant.Result_OK)) {
				if (bean.point != null && !bean.point.equals("")) {
					score.setText("可用积分：" + bean.point);
					u_totle = Integer.valueOf(bean.point);
					totle += u_totle;
				} else {
					score.setText("可用积分：" + 0);
				}
				if (bean.lock_point != null && !bean.lock_point.equals("")) {
					local.setText("冻结积分：" + bean.lock_point);
					totle += Integer.valueOf(bean.lock_point);
				} else {
					local.setText("冻结积分：" + 0);
				}
				allscore.setText("总积分：" + totle);

				info.setText(bean.rmb_point_rate);
				method.setText(bean.method);
				money.setHint("最低提现金额" + bean.min_point);
				time_point.setText("提现周期" + bean.time + "天");
				method_point.setText("例如当前积分手续费：" + bean.method_point);
				// Clears the previous chart so that a reload after a withdrawal does not stack a
				// second one.
				yuan_kuang.removeAllViews();
				// 注明view宽高
				float Left = DisplayUtil.dip2px(CashActivity.this, 10);
				float Top = DisplayUtil.dip2px(CashActivity.this, 10);
				float right = DisplayUtil.dip2px(CashActivity.this, 140);
				float bottom = DisplayUtil.dip2px(CashActivity.this, 140);
				// The rectangle spans 10dp to 140dp on both axes, a 130dp square converted to
				// pixels.
				RectF rf = new RectF(Left, Top, right, bottom);

				DynamicYuan dy = new DynamicYuan(CashActivity.this, null, rf,
						40, totle, u_totle, 100);

				yuan_kuang.addView(dy);

				// Copies the fresh balances into the shared application user bean.
				SWMApplication.swmapp.userbean.point = bean.point;
				SWMApplication.swmapp.userbean.lock_point = bean.lock_point;
				send.setBackgroundResource(R.drawable.button_blue);
				// The send button has no listener until this point, so tapping it before a
				// successful load does nothing.
				send.setOnClickListener(new SendCashListener());
			} else {
				ToastStandard
						.toast(CashActivity.this, bean.message, ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(CashActivity.this,  "数据加载失败",
					ToastStandard.Error);
		}
	}

	/**
	 * Request body for both endpoints: getData fills userid and optionally point, and CashData
	 * also sets method_point.
	 */
	private class Cash {
		@Expose
		public String userid;
		@Expose
		public String point;
		@Expose
		public String method_point;
	}

	private String getData(String point) {
		Cash bean = new Cash();
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		if (point != null) {
			bean.point = point;
		}
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class SendCashListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only an empty amount is rejected here; any other text is sent as it is to the fee
			// request.
			if (money.getText().toString() != null
					&& !money.getText().toString().equals("")) {
				
					checkMethodPoint();
				
			} else {
				ToastStandard.toast( CashActivity.this,
						"请输入提现金额", ToastStandard.Success);
			}
		}
	}

	/**
	 * Written by CallBackListener from the load reply; PointCallBackListener parses into its own
	 * local bean and leaves this one untouched.
	 */
	private CashResultBean bean;

	private void checkMethodPoint() {
		dialog = LoadDialog.createProgressDialog(this, "查询手续费...");
		// Same endpoint as initData, now with point set to the typed amount; PointCallBackListener
		// reads the fee from method_point of the reply.
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.appserver.example/new/wap.php?ctl=user&act=withdrawals",
				new PointCallBackListener(), this,
				UtilTool.postDate(getData(money.getText().toString())),
				0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private class PointCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			CashResultBean bean = JsonHelper.parseObject(result, CashResultBean.class);
			if (bean.result != null && bean.result.equals(Constant.Result_OK)) {
				method_point.setText("例如当前积分手续费：" + bean.method_point);
				Ask(bean.method_point);
			} else {
				ToastStandard
						.toast(CashActivity.this, bean.message, ToastStandard.Error);
			}

		}

		@Override
		public void ErrorData(String result) {
			// When the fee request fails, the dialog is closed and nothing else happens, so no
			// withdrawal is attempted.
			LoadDialog.dissmis(dialog);
		}
	}
	
	/**
	 * Only the OK button goes on to SendCash, with the same fee that was shown; Cancel just closes
	 * the dialog.
	 */
	private void Ask(final String method_point){
			CustomDialog
			.CreateOKCancelDialogWithWarning(
					CashActivity.this,
					"手续费用提示",
					"需要手续费" + method_point,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							SendCash(method_point);
							
						}
					},
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
	
	}
	private void SendCash(String method_point) {
		dialog = LoadDialog.createProgressDialog(this, "提现中...");
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.appserver.example/new/wap.php?ctl=user&act=pay_withdrawals",
				new SendCallBackListener(), this,
				UtilTool.postDate(CashData( method_point)), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private class SendCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper
					.parseObject(result, DefaultBean.class);
			if (bean.result != null && bean.result.equals(Constant.Result_OK)) {
				// A successful withdrawal reloads the balances through initData; the server
				// message is shown in either case, always with the Success style.
				initData();
			}
			ToastStandard.toast(CashActivity.this, bean.message,
					ToastStandard.Success);
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(CashActivity.this,  "提现失败",
					ToastStandard.Error);
		}
	}
	private String CashData(String method_point){
		Cash bean = new Cash();
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		// The amount is read from the field again at send time, not taken from the value passed to
		// the fee request.
		bean.point = money.getText().toString();
		bean.method_point = method_point;
		String json =  JsonHelper.toJson(bean);
		return json;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes the screen with the exit animation; false is returned for
		// every key and the superclass handler is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}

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
}
