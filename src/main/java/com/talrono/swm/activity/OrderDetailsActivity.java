/*
 * Shows one order's details fetched from the server and lets the user mark the order shipped by
 * entering a courier tracking number. onCreate injects the views, reads did and postal from the
 * launching intent, then queues an order_detail request on the thread pool. CallBackListener fills
 * the labels and appends one inflated row per ordered item. When the status is "0", the send-goods
 * button opens a bottom sheet whose confirm button posts an order_confirm request; on success
 * SendCallBackListener broadcasts a completion action and closes the screen. Each request creates
 * the shared progress dialog, and its callback dismisses it.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.OrderDetailsBean;
import com.talrono.swm.bean.OrederDetailsListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderDetailsActivity extends Activity {

	@InjectView(R.id.truename)
	TextView truename;
	@InjectView(R.id.sturt)
	TextView sturt;
	@InjectView(R.id.price)
	TextView price;
	@InjectView(R.id.code)
	TextView code;
	@InjectView(R.id.sendgoods)
	TextView sendgoods;
	@InjectView(R.id.order_sn)
	TextView order_sn;
	@InjectView(R.id.mobile)
	TextView mobile;
	@InjectView(R.id.goodslist_lay)
	LinearLayout goodslist_lay;
	@InjectView(R.id.telephone)
	TextView telephone;
	@InjectView(R.id.address)
	TextView address;
	@InjectView(R.id.province)
	TextView province;
	@InjectView(R.id.addtime)
	TextView addtime;
	@InjectView(R.id.email)
	TextView email;

	/**
	 * Order id taken from the "did" extra; it is sent as id in both the detail request and the
	 * confirm request.
	 */
	private String did;
	/**
	 * Value of the "postal" extra, sent only with the detail request; the confirm request puts the
	 * typed tracking number in postal instead.
	 */
	private String postal;
	private BottomView bottomDialog;
	private Dialog dialog;

	/**
	 * Finishes first and then runs the exit animation, the same pair used by the back key and by a
	 * successful confirmation.
	 */
	@OnClick(R.id.back)
	void backListener() {
		OrderDetailsActivity.this.finish();
		new AminActivity(OrderDetailsActivity.this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_activity);
		// Injection needs the content view already set, and it must come before initData because
		// the callbacks write into the injected fields.
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initView() {
		did = getIntent().getStringExtra("did");
		postal = getIntent().getStringExtra("postal");
	}

	/**
	 * The progress dialog is created before the request is queued, so whichever of Back or
	 * ErrorData runs has a dialog to dismiss.
	 */
	private void initData() {
		dialog = LoadDialog.createProgressDialog(OrderDetailsActivity.this,
				R.string.load_data);
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=order_detail",
				new CallBackListener(), OrderDetailsActivity.this,
				UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	private String getData() {
		OrderDetailRequest bean = new OrderDetailRequest();
		bean.id = did;
		bean.postal = postal;
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class OrderDetailRequest {
		@Expose
		public String id;
		@Expose
		public String postal;
		@Expose
		public String userid;
		@Expose
		public String status;
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			OrederDetailsListBean bean = JsonHelper.parseObject(result,
					OrederDetailsListBean.class);
			// A reply with no result value goes to the else branch, which shows bean.message as an
			// error toast.
			if (bean.result != null
					&& bean.result.equals(Constant.Result_OK)) {
				// Status "0" shows the unshipped label and reveals the send-goods button with its
				// listener. "1" shows the shipped label and leaves the button as the layout
				// defines it. Any other value leaves the status label unchanged.
				if (bean.status.equals("0")) {
					sturt.setText("未发货");
					sendgoods.setVisibility(View.VISIBLE);
					sendgoods.setOnClickListener(new sengGoodsListener());
				} else if (bean.status.equals("1")) {
					sturt.setText("已发货");
				}
				order_sn.setText(bean.order_sn);
				price.setText(bean.totalprice);
				truename.setText(bean.truename);
				province.setText(bean.province);
				address.setText(bean.address);
				mobile.setText(bean.mobile);
				telephone.setText(bean.telephone);
				email.setText(bean.email);
				code.setText(bean.code);

				// Rows are appended to goodslist_lay; children already present are not removed.
				ShowGoods(bean.commodity);
				addtime.setText("支付时间：" + bean.addtime);

			} else {
				ToastStandard.toast(OrderDetailsActivity.this,
						bean.message, ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(OrderDetailsActivity.this, "数据获取失败",
					ToastStandard.Error);
		}
	}

	private void ShowGoods(List<OrderDetailsBean> list) {
		for (final OrderDetailsBean scb : list) {
			// The row is inflated with a null parent, so it is attached only by the addView call
			// at the end of the loop.
			View view = getLayoutInflater().inflate(
					R.layout.shop_cart_confirm_list_item, null);

			ImageView pic = (ImageView) view.findViewById(R.id.pic);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
			TextView num = (TextView) view.findViewById(R.id.num);
			TextView danjia = (TextView) view.findViewById(R.id.danjia);

			ImageViewAware iva = new ImageViewAware(pic);
			// thumb is a relative path appended to the site base; for example, thumb "img/a.jpg"
			// loads the base followed by "img/a.jpg".
			SWMApplication.imageLoader.displayImage(
					"http://www.shop.example/new/" + scb.thumb, iva,
					Constant.jf_v_options);

			name.setText(scb.title);
			// The shop name line is hidden in every row; only the title, unit price, quantity and
			// image are shown.
			shop_name.setVisibility(View.GONE);
			danjia.setText("单价：" + scb.price);

			num.setText("数量：" + scb.quantity);
			goodslist_lay.addView(view);
		}
	}

	private class sengGoodsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowBottomView();
		}
	}

	/**
	 * Each tap creates a new bottom view and replaces bottomDialog, so the confirm listener
	 * dismisses whichever sheet was shown last.
	 */
	private void ShowBottomView() {
		bottomDialog = BottomDialog.show(OrderDetailsActivity.this,
				R.layout.bottom_order_view, true);
		final EditText order_kd = (EditText) bottomDialog.getView()
				.findViewById(R.id.order_kd);
		Button ok_button = (Button) bottomDialog.getView().findViewById(
				R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input keeps the sheet open and shows a toast asking for the tracking
				// number. Any non-empty text is sent, and then the sheet is dismissed.
				if (!order_kd.getText().toString().equals("")) {
					SendGood(order_kd.getText().toString());
					bottomDialog.dismissBottomView();
				} else {
					ToastStandard.toast(OrderDetailsActivity.this,
							"请填写快递单号", ToastStandard.Error);
				}
			}
		});
	}

	/**
	 * Reassigns dialog to a new progress dialog, which SendCallBackListener dismisses.
	 */
	private void SendGood(String order_kd) {
		dialog = LoadDialog.createProgressDialog(OrderDetailsActivity.this,
				"确认发货中....");
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=order_confirm",
				new SendCallBackListener(), OrderDetailsActivity.this,
				UtilTool.postDate(SendData(order_kd)), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	/**
	 * Reuses OrderDetailRequest: postal carries the typed tracking number, and status "1" matches
	 * the value the detail screen shows as shipped.
	 */
	private String SendData(String order_kd) {
		OrderDetailRequest bean = new OrderDetailRequest();
		bean.id = did;
		bean.postal = order_kd;
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.status = "1";
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class SendCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			if (bean.result != null
					&& bean.result.equals(Constant.Result_OK)) {
				// Sent before finishing, so any receiver registered for this action learns that
				// the order was confirmed.
				OrderDetailsActivity.this
						.sendBroadcast(new Intent("com.talrono.swm.send.good.over"));
				OrderDetailsActivity.this.finish();
				new AminActivity(OrderDetailsActivity.this).ExitActivity();
			}
			// The message toast runs for both outcomes; on success it follows the finish call.
			ToastStandard.toast(OrderDetailsActivity.this, bean.message,
					ToastStandard.Success);
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(OrderDetailsActivity.this, "确认失败！",
					ToastStandard.Error);
		}
	}

	/**
	 * The back key finishes the screen with the exit animation; other keys get no handling here,
	 * and the method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OrderDetailsActivity.this.finish();
			new AminActivity(OrderDetailsActivity.this).ExitActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; this call pairs with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
