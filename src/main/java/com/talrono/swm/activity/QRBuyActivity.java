/*
 * Screen for buying a QR code by the year: onCreate fetches the offer details, and
 * CallBackListener fills the title, image, stock, description, HTML content and base price. The
 * user picks a term from a bottom sheet built from the price list, which sets selbean and replaces
 * the price text; buy then asks for confirmation and posts the user id and years. A successful
 * purchase stores the returned balance on the user bean and reloads the details.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.adapter.TimeSelectAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.QRBuyBean;
import com.talrono.swm.bean.QRBuyDetailsBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

/**
 * 商家入驻：二维码购买，选择年限后用余额支付
 */
public class QRBuyActivity extends Activity {

	@InjectView(R.id.title)
	TextView title;
	// 图片
	@InjectView(R.id.pic)
	ImageView pic;
	// 价格
	@InjectView(R.id.price)
	TextView price;
	// 库存
	@InjectView(R.id.kc)
	TextView kc;
	@InjectView(R.id.description)
	TextView description;
	@InjectView(R.id.content)
	TextView content;
	// 选择年限
	@InjectView(R.id.select_time_lay)
	LinearLayout select_time_lay;
	// 已选年限
	@InjectView(R.id.year)
	TextView year;
	@InjectView(R.id.buy)
	Button buy;

	/**
	 * Progress dialog; a new one replaces it when a purchase starts, so each callback dismisses
	 * whichever is current.
	 */
	private Dialog dialog;
	private BottomView bottomDialog;
	/**
	 * Last successful details response; null until the first load, which selectTimeListener
	 * checks.
	 */
	private QRBuyDetailsBean bean;
	// 选中的年限，未选为null
	private QRBuyBean selbean;

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@OnClick(R.id.select_time_lay)
	void selectTimeListener() {
		// With no details yet or an empty price list there is nothing to pick, so a toast is shown
		// instead of the sheet.
		if (bean == null || bean.pricelist == null || bean.pricelist.size() == 0) {
			ToastStandard.toast(this, "暂无可选年限", ToastStandard.Error);
		} else {
			creatBottomView();
		}
	}

	@OnClick(R.id.buy)
	void buyListener() {
		// Login is checked before the selection, so a logged-out user goes to login even with a
		// year chosen.
		if (!UtilTool.islogin()) {
			Intent intent = new Intent(this, LoginMainActivity.class);
			startActivity(intent);
			new AminActivity(this).EnderOutNullActivity();
		} else if (selbean == null) {
			ToastStandard.toast(this, "请选择购买年限", ToastStandard.Error);
		} else {
			ShowDilog(selbean);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrbuy_activity);
		ButterKnife.inject(this);
		dialog = LoadDialog.createProgressDialog(this, "加载数据...");
		initData();
	}

	private void initData() {
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.app-host.example/new/wap.php?ctl=index&act=qrbuy_detail",
				new CallBackListener(), this, null, 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			QRBuyDetailsBean dbean = JsonHelper.parseObject(result,
					QRBuyDetailsBean.class);
			if (dbean != null) {
				if (dbean.result.equals(Constant.Result_OK)) {
					bean = dbean;
					title.setText(bean.title);
					// thumb is a path on the site, so the base address is put in front of it.
					SWMApplication.imageLoader.displayImage(
							"http://www.app-host.example/new/" + bean.thumb, pic,
							Constant.img_options);
					kc.setText("库存：" + bean.stock);
					description.setText(bean.description);
					// A null content is shown as empty text; otherwise the HTML markup is
					// rendered.
					content.setText(bean.content == null ? "" : Html
							.fromHtml(bean.content));
					// When the details are reloaded after a purchase, a chosen term keeps its
					// price on screen instead of the per-year base price.
					if (selbean == null) {
						price.setText("￥" + bean.price + "/年");
					}
				} else {
					ToastStandard.toast(QRBuyActivity.this, dbean.message,
							ToastStandard.Error);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(QRBuyActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	/**
	 * 生成底部年限选择栏
	 */
	private void creatBottomView() {
		bottomDialog = BottomDialog.show(this, R.layout.bottom_time_select_view,
				true);
		ListView timelist = (ListView) bottomDialog.getView().findViewById(
				R.id.timelist);
		timelist.setAdapter(new TimeSelectAdapter(bean.pricelist, this));
		timelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same pricelist given to the adapter, so a tapped row maps
				// directly to its price entry.
				selbean = bean.pricelist.get(position);
				year.setText(selbean.years + "年");
				price.setText("￥" + selbean.price);
				// Closes the sheet after a choice; the cancel button closes it without changing
				// the choice.
				bottomDialog.dismissBottomView();
			}
		});
		Button cal_button = (Button) bottomDialog.getView().findViewById(
				R.id.cal_button);
		cal_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomDialog.dismissBottomView();
			}
		});
	}

	private void ShowDilog(final QRBuyBean qb) {
		// Only the OK button leads to Buy; cancel just closes the confirmation.
		CustomDialog.CreateOKCancelDialogWithQuestion(this, "二维码购买", "确定花费"
				+ qb.price + "元购买" + qb.years + "年么？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Buy(qb);
					}
				}, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Purchase request body: user id and number of years, both as strings.
	 */
	private class BuyBean {
		@Expose
		public String userid;
		@Expose
		public String years;
	}

	/**
	 * 购买的返回，amount为支付后的余额
	 */
	private static class BuyResultBean extends DefaultBean {
		@Expose
		public String amount;
	}

	private void Buy(QRBuyBean qb) {
		dialog = LoadDialog.createProgressDialog(this, "购买中...");
		BuyBean bb = new BuyBean();
		// Needs a logged-in user; buyListener only reaches here after its login check.
		bb.userid = SWMApplication.swmapp.userbean.user_id;
		bb.years = qb.years;
		TNTHttpRequest BuyPost = new TNTHttpRequest(
				"https://www.app-host.example/new/wap.php?ctl=user&act=pay_qrbuy",
				new BuyCallBackListener(), this,
				UtilTool.postDate(JsonHelper.toJson(bb)), 0, null);
		ThreadPoolUtils.execute(BuyPost);
	}

	private class BuyCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			BuyResultBean rbean = JsonHelper.parseObject(result,
					BuyResultBean.class);
			if (rbean != null) {
				if (rbean.result.equals(Constant.Result_OK)) {
					// Updates the cached balance so other screens reading the user bean see the
					// amount after payment.
					SWMApplication.swmapp.userbean.amount = rbean.amount;
					ToastStandard.toast(QRBuyActivity.this, rbean.message,
							ToastStandard.Success);
					// Reloads the details so stock and text reflect the purchase.
					initData();
				} else {
					ToastStandard.toast(QRBuyActivity.this, rbean.message,
							ToastStandard.Error);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(QRBuyActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
