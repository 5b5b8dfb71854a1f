/*
 * Tops up the user's balance in two server round trips around a payment step. rechargeListener
 * checks the typed amount, CreateOrder posts it to get an order number, and the order callback
 * hands that number and the amount to PayService. On a paid result, PayOrder posts the same amount
 * with the order number, and the final callback stores the returned balance on the application's
 * user bean and closes the screen. Both requests share the one dialog field, so each callback
 * dismisses whichever progress dialog is current.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.RechargeBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import payment.PayService;

/**
 * 充值：先向服务器生成充值订单，再支付该订单
 */
public class RechargeActivity extends Activity {
	// 充值金额
	@InjectView(R.id.money)
	EditText money;
	// 确认充值
	@InjectView(R.id.recharge_btu)
	Button recharge_btu;

	/**
	 * Holds the progress dialog of the request in flight; CreateOrder and PayOrder replace it, and
	 * the matching callback dismisses it on success and on error.
	 */
	private Dialog dialog;

	@OnClick(R.id.back)
	void backListener() {
		this.finish();
		new AminActivity(this).ExitActivity();
	}

	@OnClick(R.id.recharge_btu)
	void rechargeListener() {
		String m = money.getText().toString().trim();
		if (m.equals("")) {
			ToastStandard.toast(this, "请输入充值金额", ToastStandard.Error);
			return;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(m);
		} catch (NumberFormatException e) {
			// Text that is not a number counts as zero, so "abc" gets the same rejection as "0" or
			// "-5".
			amount = BigDecimal.ZERO;
		}
		if (amount.signum() <= 0) {
			ToastStandard.toast(this, "充值金额必须大于0", ToastStandard.Error);
			return;
		}
		// The trimmed text, not the parsed BigDecimal, is sent, so "10.50" reaches the server
		// exactly as typed.
		CreateOrder(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_activity);
		ButterKnife.inject(this);
	}

	private class Recharge {
		@Expose
		public String userid;
		@Expose
		public String money;
		@Expose
		public String trade_sn;
	}

	/**
	 * 支付确认的返回，amount为充值后的余额
	 */
	private static class PayResultBean extends DefaultBean {
		@Expose
		public String amount;
	}

	/**
	 * Builds the JSON body shared by both requests: the logged-in user's id, the amount, and the
	 * order number, which is null when creating the order and set when confirming payment.
	 */
	private String getData(String m, String trade_sn) {
		Recharge bean = new Recharge();
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.money = m;
		bean.trade_sn = trade_sn;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * 生成充值订单
	 */
	private void CreateOrder(String m) {
		dialog = LoadDialog.createProgressDialog(this, "生成充值订单...");
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.appserver.example/new/wap.php?ctl=user&act=recharge",
				new CallBackListener(m), this,
				UtilTool.postDate(getData(m, null)), 0, null);
		// Runs the post on the shared pool; the reply arrives through CallBackListener's Back or
		// ErrorData.
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * Keeps the amount because the payment step and the later confirmation both need it, and the
	 * order reply is not read for it.
	 */
	private class CallBackListener extends TNTResult {
		private String m;

		private CallBackListener(String m) {
			this.m = m;
		}

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			RechargeBean bean = JsonHelper.parseObject(result, RechargeBean.class);
			// When parsing yields null, only the dialog is dismissed and no message appears.
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					PayService.pay(RechargeActivity.this, bean.trade_sn, m,
							new PayListener(m));
				} else {
					ToastStandard.toast(RechargeActivity.this, bean.message,
							ToastStandard.Error);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(RechargeActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	/**
	 * 支付结果：已支付则通知服务器入账，未支付则订单保留为未支付
	 */
	private class PayListener implements PayService.PayCallBack {
		/**
		 * Carries the amount forward, since the payment callback supplies only the order number
		 * and the paid flag.
		 */
		private String m;

		private PayListener(String m) {
			this.m = m;
		}

		@Override
		public void Back(String trade_sn, boolean paid) {
			if (paid) {
				PayOrder(m, trade_sn);
			} else {
				// Nothing is sent to the server for an unpaid order; only its number is shown.
				ToastStandard.toast(RechargeActivity.this, "订单" + trade_sn
						+ "未支付", ToastStandard.Error);
			}
		}
	}

	private void PayOrder(String m, String trade_sn) {
		dialog = LoadDialog.createProgressDialog(this, "充值中...");
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.appserver.example/new/wap.php?ctl=user&act=pay_recharge",
				new PayCallBackListener(), this,
				UtilTool.postDate(getData(m, trade_sn)), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private class PayCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			PayResultBean bean = JsonHelper.parseObject(result, PayResultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// The returned balance replaces the cached one on the application's user bean,
					// so other screens read the new value.
					SWMApplication.swmapp.userbean.amount = bean.amount;
					ToastStandard.toast(RechargeActivity.this, bean.message,
							ToastStandard.Success);
					RechargeActivity.this.finish();
					new AminActivity(RechargeActivity.this).ExitActivity();
				} else {
					ToastStandard.toast(RechargeActivity.this, bean.message,
							ToastStandard.Error);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(RechargeActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			new AminActivity(this).ExitActivity();
		}
		// Returns false for every key; the back key also closes the screen with the exit
		// animation.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls are paired with the activity's visible lifetime.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
