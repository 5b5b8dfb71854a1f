/*
 * Shows an order confirmation for the cart items passed in the starting intent, then submits
 * payment for them. onCreate turns the items into an id_quantity string, opens a progress dialog
 * and posts that string with the user id on a worker thread, and CallBackListener fills the text
 * views from the reply and lists each item. Only after a successful reply does the balance view
 * get a click listener, which asks for confirmation and calls SendOrder, whose request is built
 * from the texts then on screen. A successful payment copies the new point and amount values into
 * the shared user bean, broadcasts a cart-finished intent and closes the screen.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.talrono.swm.bean.ShopCartBean;
import com.talrono.swm.bean.ShopCartConfirmBean;
import com.talrono.swm.bean.ShopCartConfirmResult;
import com.talrono.swm.bean.ShopCartListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

public class ShopCartConfirmActivity extends Activity {
	//Layout
	@InjectView(R.id.bz) TextView bz;
	@InjectView(R.id.truename) TextView truename; 
	@InjectView(R.id.code) TextView code;
	@InjectView(R.id.shop_num) TextView shop_num;
	@InjectView(R.id.province) TextView province;
	@InjectView(R.id.address) TextView address;
	@InjectView(R.id.email) TextView email;
	@InjectView(R.id.balance) TextView balance;
	@InjectView(R.id.goodslist_lay) LinearLayout goodslist_lay;
	@InjectView(R.id.order_sn) TextView order_sn;
	@InjectView(R.id.telephone) TextView telephone;
	@InjectView(R.id.mobile) TextView mobile;
	//Params
	private ShopCartListBean goodslist;
	private ShopCartConfirmBean bean;
	/**
	 * Holds one "id_quantity," pair per cart item; initView fills it once and getData reads it.
	 */
	private StringBuffer id_quantity=new StringBuffer();
	/**
	 * Shared progress dialog reference; SendOrder replaces it, so each callback dismisses the
	 * dialog of the request that is current.
	 */
	private Dialog dialog;
	
	@OnClick(R.id.back)
	void backListener(){
		finish();
		new AminActivity(ShopCartConfirmActivity.this).ExitActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_cart_confirm_activity);
		// inject must follow setContentView so the annotated views exist, and initView must
		// precede initData because getData reads id_quantity.
		ButterKnife.inject(this);
		initView();
		dialog=LoadDialog.createProgressDialog(this, "购物车核对中...");
		initData();
	}
	private void initView(){
		goodslist=(ShopCartListBean) getIntent().getSerializableExtra("goodslist");
		for(ShopCartBean bean:goodslist.list){
			// For items id 5 quantity 2 and id 7 quantity 1 the buffer becomes "5_2,7_1,"; getData
			// later trims the trailing comma.
			id_quantity.append(bean.id+"_"+bean.quantity+",");
		}
	}
	private void initData(){
		TNTHttpRequest InitPost=new TNTHttpRequest("https://www.mall.example/new/wap.php?ctl=user&act=buycarlist", new CallBackListener(), this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	private String getData(){
		ShopCartRequestBean bean=new ShopCartRequestBean();
		bean.userid=SWMApplication.swmapp.userbean.user_id;
		// Drops the last character, the trailing comma, giving "5_2,7_1"; this assumes at least
		// one item, since an empty buffer gives an end index of -1.
		String quantity=id_quantity.toString().subSequence(0, id_quantity.toString().length()-1).toString();
		bean.id_quantity=quantity;
		String json=JsonHelper.toJson(bean);
		return json;
	}
	private class CallBackListener extends TNTResult{
		public void Back(String result) {
			// The dialog is dismissed before parsing so it closes on both the success and the
			// error branch.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			bean=JsonHelper.parseObject(result, ShopCartConfirmBean.class);
			// Checking result for null first sends a reply without a result field down the error
			// branch instead of throwing.
			if(bean.result!=null&&bean.result.equals(Constant.Result_OK)){
				shop_num.setText(bean.totalprice);
				order_sn.setText(bean.order_sn);
				truename.setText(bean.truename);
				province.setText(bean.province);
				address.setText(bean.address);
				mobile.setText(bean.mobile);
				telephone.setText(bean.telephone);
				email.setText(bean.email);
				code.setText(bean.code);
				ShowGoods();
				// The pay action is attached only here, so bean and the filled texts that SendData
				// reads exist by the time it can be clicked.
				balance.setOnClickListener(new balanceListener());
			}else{
				ToastStandard.toast(ShopCartConfirmActivity.this, bean.message, ToastStandard.Error);
			}
		}
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(ShopCartConfirmActivity.this, "获取购物车信息失败", ToastStandard.Error);
		}
	}
	private class balanceListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The confirmation text shows bean.totalprice, the same value placed in shop_num.
			CustomDialog.CreateOKCancelDialogWithWarning(ShopCartConfirmActivity.this, "确认支付！", "所选商品总价格为"+bean.totalprice+"，确定要支付么？", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SendOrder();
				}
			},new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
		}
	}
	private void ShowGoods(){
		for(ShopCartBean scb:goodslist.list){
			// Each item gets its own inflated row appended to goodslist_lay, so calling ShowGoods
			// again would add duplicate rows.
			View view=getLayoutInflater().inflate(R.layout.shop_cart_confirm_list_item, null);
			ImageView pic=(ImageView) view.findViewById(R.id.pic);
			TextView name=(TextView) view.findViewById(R.id.name);
			TextView shop_name=(TextView) view.findViewById(R.id.shop_name);
			TextView num=(TextView) view.findViewById(R.id.num);
			TextView danjia=(TextView) view.findViewById(R.id.danjia);

			ImageViewAware iva=new ImageViewAware(pic);
			// thumb is a path relative to the site prefix it is appended to.
			SWMApplication.imageLoader.displayImage("http://www.mall.example/new/"+scb.thumb, iva, Constant.jf_v_options);
			name.setText(scb.title);
			shop_name.setText(scb.prov_username);
			danjia.setText("单价："+scb.price);
			num.setText("数量："+scb.quantity);
			
			goodslist_lay.addView(view);
		}
	}
	/**
	 * Request body for the cart check: the user id plus the trimmed id_quantity string.
	 */
	private class ShopCartRequestBean{
		@Expose public String userid;
		@Expose public String id_quantity;
	}
	//下单购买
	private void SendOrder(){
		// The earlier dialog was already dismissed in CallBackListener, so this reference can be
		// overwritten.
		dialog=LoadDialog.createProgressDialog(ShopCartConfirmActivity.this, "提交购买中....");
		TNTHttpRequest InitPost=new TNTHttpRequest("https://www.mall.example/new/wap.php?ctl=user&act=pay_commodity", new SendCallBackListener(), this, UtilTool.postDate(SendData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	private class SendCallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			ShopCartConfirmResult scc=JsonHelper.parseObject(result, ShopCartConfirmResult.class);
			if(scc.result!=null&&scc.result.equals(Constant.Result_OK)){
				
				ToastStandard.toast(ShopCartConfirmActivity.this, scc.message, ToastStandard.Success);
				// Copies the balances from the reply into the application-wide user bean so other
				// screens read the updated values.
				SWMApplication.swmapp.userbean.point=scc.point;
				SWMApplication.swmapp.userbean.amount=scc.amount;
				SWMApplication.swmapp.userbean.lock_point=scc.lock_point;
				// Lets receivers of this action react to the finished purchase before this screen
				// closes.
				sendBroadcast(new Intent("com.talrono.swm.shopcart.over"));
				finish();
				new AminActivity(ShopCartConfirmActivity.this).ExitActivity();
			}else{
				ToastStandard.toast(ShopCartConfirmActivity.this, scc.message, ToastStandard.Error);
			}
		}
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(ShopCartConfirmActivity.this, "购买失败！ ", ToastStandard.Error);
		}
	}
	/**
	 * Payment request body; every value but userid is read back from the text views, so it echoes
	 * what the first reply put on screen.
	 */
	private class SendBean{
		@Expose public String userid;
		@Expose public String order_sn;
		@Expose public String truename;
		@Expose public String province;
		@Expose public String address;
		@Expose public String mobile;
		@Expose public String telephone;
		@Expose public String email;
		@Expose public String code;
	}
	private String SendData(){
		SendBean bean=new SendBean();
		bean.userid=SWMApplication.swmapp.userbean.user_id;
		bean.order_sn=order_sn.getText().toString();
		bean.truename=truename.getText().toString();
		bean.province=province.getText().toString();
		bean.address=address.getText().toString();
		bean.mobile=mobile.getText().toString();
		bean.telephone=telephone.getText().toString();
		bean.email=email.getText().toString();
		bean.code=code.getText().toString();
		String json=JsonHelper.toJson(bean);
		return json;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same exit animation as the back view; false is
		// returned for every key, reporting it as not handled.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			new AminActivity(ShopCartConfirmActivity.this).ExitActivity();
		}
		return false;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Paired with the onPause call so MobclickAgent can track the time this screen is in the
		// foreground.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
