/*
 * Shows the details of one consumption record. onCreate injects the views, reads the record id
 * passed in the "did" extra, opens a progress dialog, and posts a request on the thread pool built
 * from that id and the signed-in user's id. CallBackListener dismisses the dialog. It then either
 * fills the text views from the parsed response and appends one row per purchased item, or shows
 * an error toast.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CROrderDetailsBean;
import com.talrono.swm.bean.CROrderDetailsListBean;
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

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/***
 * 消费详情
 */
public class ConsumptionRecordDetailsActivity extends Activity {
	@InjectView(R.id.usernote)
	TextView usernote;
	@InjectView(R.id.contactname)
	TextView contactname;
	@InjectView(R.id.order_sn)
	TextView order_sn;
	@InjectView(R.id.addtime)
	TextView addtime;
	@InjectView(R.id.adminnote)
	TextView adminnote;
	@InjectView(R.id.payment)
	TextView payment;
	@InjectView(R.id.username)
	TextView username;
	@InjectView(R.id.goodslist_lay)
	LinearLayout goodslist_lay;
	@InjectView(R.id.paytime)
	TextView paytime;
	@InjectView(R.id.status)
	TextView status;
	@InjectView(R.id.money)
	TextView money;
	/**
	 * Created in onCreate before the request is sent; both callbacks dismiss it first, whatever
	 * the outcome.
	 */
	private Dialog dialog;
	/**
	 * Formats server times to minute precision for addtime and paytime.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String did;

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumption_record_details_activity);
		ButterKnife.inject(this);
		initView();
		// The dialog must exist before initData, because the callback that dismisses it can run as
		// soon as the request completes.
		dialog = LoadDialog.createProgressDialog(this,
				R.string.load_data);
		initData();
	}
	
	private void initView(){
		did = getIntent().getStringExtra("did");
	}
	
	private void initData(){
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=pay_detail",
				new CallBackListener(),
				this,
				UtilTool.postDate(getData()),
				0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	
	private String getData(){
		CRDetailRequest bean = new CRDetailRequest();
		bean.id = did;
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	private class CallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			CROrderDetailsListBean bean = JsonHelper.parseObject(result, 
					CROrderDetailsListBean.class);
			// Checking bean and its result for null makes a missing or unparsable response fall
			// through to the error toast.
			if (bean != null && bean.result != null && bean.result.equals(Constant.Result_OK)) {
				// Any status other than "unpay" is shown as paid.
				if (bean.status.equals("unpay")) {
					status.setText("未支付");
				}else{
					status.setText("已支付");
				}
				order_sn.setText(bean.trade_sn);
				// Types other than "1" and "2" leave the money view as laid out.
				if (bean.type.equals("1")) {//现金
					money.setText(bean.money);
				}else if(bean.type.equals("2")){//积分
					money.setText(bean.money+" 积分");
				}
				if (bean.addtime != null &&
						!bean.addtime.equals("")) {
					// addtime is a count of seconds, so it is multiplied by 1000 to get
					// milliseconds: "1500000000" becomes 1500000000000 ms before formatting.
					addtime.setText("消费时间："
							+ format.format(new Date(Long
									.parseLong(bean.addtime) * 1000)));
				} else {
					addtime.setText("消费时间");
				}
				username.setText(bean.username);
				contactname.setText(bean.contactname);
				// Unlike addtime, an empty paytime leaves the view unchanged instead of showing a
				// label.
				if (bean.paytime != null && !bean.paytime.equals("")) {
					paytime.setText(format.format(new Date(Long
							.parseLong(bean.paytime) * 1000)));
				}
				usernote.setText(bean.usernote);
				adminnote.setText(bean.adminnote);
				payment.setText(bean.payment);
				ShowGoods(bean.commodity);
				
			} else {
				ToastStandard.toast(
						ConsumptionRecordDetailsActivity.this, bean != null ? bean.message : "数据获取失败",
						ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(
					ConsumptionRecordDetailsActivity.this, "数据获取失败",
					ToastStandard.Error);
		}
	}
	
	/**
	 * Inflates one cart-style row per item and appends it to goodslist_lay. Nothing clears the
	 * container first, so this relies on being called once per activity instance.
	 */
	private void ShowGoods(List<CROrderDetailsBean> list){
		for(CROrderDetailsBean scb : list){
			View view = getLayoutInflater().inflate(
        			R.layout.shop_cart_confirm_list_item,
        			null);
			ImageView pic = (ImageView)view.findViewById(R.id.pic);
			TextView name = (TextView)view.findViewById(R.id.name);
			TextView shop_name = (TextView)view.findViewById(R.id.shop_name);
			TextView num = (TextView)view.findViewById(R.id.num);
			TextView danjia = (TextView)view.findViewById(R.id.danjia);
			ImageViewAware iva = new ImageViewAware(pic);
			// Item thumbnails are relative paths joined onto the site prefix and loaded
			// asynchronously by the shared image loader.
			SWMApplication.imageLoader.displayImage(
					"http://www.shop.example/new/"+scb.thumb,
					iva,
					Constant.jf_v_options);
			name.setText(scb.title);
			shop_name.setVisibility(View.GONE);
			danjia.setText("单价："+scb.price);
			num.setText("数量："+scb.quantity);
			goodslist_lay.addView(view);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity with the exit animation; false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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
	
	/**
	 * Request body serialized by JsonHelper: the record id from the extra and the signed-in user's
	 * id.
	 */
	private class CRDetailRequest{
		@Expose
		public String userid;
		@Expose
		public String id;
	}
}
