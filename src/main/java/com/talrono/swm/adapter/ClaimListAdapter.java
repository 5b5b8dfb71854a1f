/*
 * Renders a claim list in which each row shows a claim's fields, and only status "1" rows get a
 * pay button. Tapping pay opens a confirmation dialog. Confirming posts the claim id, trade serial
 * number and logged-in user id. PayCallBackListener then closes the progress dialog and reports
 * the server's answer. Rows are built once per position and kept in lmap. The progress dialog is
 * held in a field so the callback can close the one Pay opened.
 */
package com.talrono.swm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.activity.ClaimActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ClaimBean;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import java.util.HashMap;
import java.util.List;

/**
 * 认领记录。status：0审核中，1审核通过待付款（可付款），2已认领，3未通过。
 * 付款成功后发出 com.talrono.swm.claimover.action，认领列表重新加载。
 */
public class ClaimListAdapter extends BaseAdapter {
	private List<ClaimBean> list;
	/**
	 * Used both as the dialog owner and to send the completion broadcast.
	 */
	private ClaimActivity context;
	private LayoutInflater inflater;
	private Dialog dialog;
	/**
	 * Row views keyed by list position. Once a position is built, its view is returned as is, so a
	 * bean changed in place at that position is not redrawn by this adapter.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public ClaimListAdapter(List<ClaimBean> list, ClaimActivity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// convertView is not used. Each position is inflated the first time it is asked for, so a
		// list of 20 claims ends up holding 20 row views.
		if (lmap.get(position) == null) {
			// Final so that the pay button's listener can capture this row's bean.
			final ClaimBean bean = list.get(position);
			view = inflater.inflate(R.layout.claimlist_item, null);
			ViewHolder holder = new ViewHolder(view);
			holder.claim_title.setText(bean.title);
			holder.bh.setText(bean.trade_sn);
			holder.time.setText(bean.addtime);
			holder.examine_time.setText(bean.claim_time);
			holder.bz.setText(bean.usernote);
			holder.money.setText(bean.claim_money);
			// With no amount there is nothing to total, so the whole total row is hidden rather
			// than showing an empty label.
			if (bean.claim_money == null || bean.claim_money.equals("")) {
				holder.heji_lay_s.setVisibility(View.GONE);
			}
			// Hidden by default so that only the pending-payment branch shows it.
			holder.pay_b.setVisibility(View.GONE);
			if ("0".equals(bean.status)) {
				holder.strut.setText("审核中");
			} else if ("1".equals(bean.status)) {
				holder.strut.setText("审核通过，待付款");
				holder.pay_b.setVisibility(View.VISIBLE);
				holder.pay_b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowDilog(bean);
					}
				});
			} else if ("2".equals(bean.status)) {
				holder.strut.setText("已认领");
			} else if ("3".equals(bean.status)) {
				holder.strut.setText("未通过");
			} else {
				// Unknown codes are shown raw instead of leaving the status blank.
				holder.strut.setText(bean.status);
			}
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
		}
		return view;
	}

	static class ViewHolder {
		TextView claim_title;
		TextView bh;
		TextView time;
		TextView examine_time;
		TextView strut;
		TextView bz;
		LinearLayout heji_lay_s;
		TextView money;
		Button pay_b;

		ViewHolder(View view) {
			claim_title = (TextView) view.findViewById(R.id.claim_title);
			bh = (TextView) view.findViewById(R.id.bh);
			time = (TextView) view.findViewById(R.id.time);
			examine_time = (TextView) view.findViewById(R.id.examine_time);
			strut = (TextView) view.findViewById(R.id.strut);
			bz = (TextView) view.findViewById(R.id.bz);
			heji_lay_s = (LinearLayout) view.findViewById(R.id.heji_lay_s);
			money = (TextView) view.findViewById(R.id.money);
			pay_b = (Button) view.findViewById(R.id.pay_b);
		}
	}

	/**
	 * Only the OK button leads to Pay. Both buttons dismiss the dialog first, so cancelling just
	 * closes it.
	 */
	private void ShowDilog(final ClaimBean bean) {
		CustomDialog.CreateOKCancelDialogWithQuestion(context, "认领付款",
				"确定支付 " + bean.claim_money + " 元完成认领 " + bean.title + " 么？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Pay(bean);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
	}

	private void Pay(ClaimBean claim) {
		// Kept in the field because PayCallBackListener dismisses it on both success and failure.
		dialog = LoadDialog.createProgressDialog(context, "付款中...");
		PayBean bean = new PayBean();
		bean.id = claim.id;
		// Requires a logged-in user; with userbean null this line throws before any request is
		// sent.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.trade_sn = claim.trade_sn;
		TNTHttpRequest PayPost = new TNTHttpRequest(
				"https://www.app-server.example/new/wap.php?ctl=user&act=pay_claim",
				new PayCallBackListener(), context,
				UtilTool.postDate(JsonHelper.toJson(bean)), 0, null);
		// Runs the request off the calling thread; the outcome arrives only through
		// PayCallBackListener.
		ThreadPoolUtils.execute(PayPost);
	}

	class PayBean {
		@Expose
		public String id;
		@Expose
		public String userid;
		@Expose
		public String trade_sn;
	}

	private class PayCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			// Dismissed before anything else so the progress dialog closes whatever the response
			// holds.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result,
					DefaultBean.class);
			// An unparseable body gives null and a generic error toast. The broadcast is sent only
			// when result equals Constant.Result_OK; any other result shows the server's message
			// as an error.
			if (bean == null) {
				ToastStandard.toast(context, R.string.result_error,
						ToastStandard.Error);
			} else if (Constant.Result_OK.equals(bean.result)) {
				ToastStandard.toast(context, bean.message, ToastStandard.Success);
				context.sendBroadcast(new Intent(
						"com.talrono.swm.claimover.action"));
			} else {
				ToastStandard.toast(context, bean.message, ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			// On a network or HTTP failure the dialog is closed and a generic error is shown for
			// 3000 ms, with no broadcast.
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(context, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}
}
