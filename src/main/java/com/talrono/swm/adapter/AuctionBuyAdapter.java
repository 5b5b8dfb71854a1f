/*
 * Lists auctionable keywords and lets a logged-in user bid on each. getView builds every row once
 * and caches it in lmap by position; it shows the bean's prices, puts the minimum bid in the price
 * hint, and wires the row's button to BidListener. BidListener checks the login and the amount
 * against minOffer and asks for confirmation, then Bid posts the offer on the thread pool and
 * CallBackListener reports the server reply. The dialog field holds the progress dialog of the
 * current bid.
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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.activity.AuctionBuyActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.AuctionBuyBean;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 关键词市场：每个关键词可出价竞拍。出价不能低于当前价加加价幅度（无人出价时不低于底价），
 * 出价成功后发出 com.talrono.swm.recommend.list.action 刷新竞拍列表。
 */
public class AuctionBuyAdapter extends BaseAdapter {
	private List<AuctionBuyBean> list;
	private AuctionBuyActivity context;
	private LayoutInflater inflater;
	private Dialog dialog;
	/**
	 * Row views are keyed by position and convertView is never used, so each position keeps its
	 * first view, including any text typed into its price field.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public AuctionBuyAdapter(List<AuctionBuyBean> list, AuctionBuyActivity context) {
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
		if (lmap.get(position) == null) {
			final AuctionBuyBean bean = list.get(position);
			view = inflater.inflate(R.layout.auction_list_item, null);
			final ViewHolder holder = new ViewHolder(view);
			holder.auction_name.setText(bean.keyword);
			holder.now_p.setText(bean.now_price);
			holder.old_p.setText(bean.floor_price);
			holder.markup.setText(bean.markup_price);
			holder.user.setText(bean.username);
			holder.year.setText(bean.years);
			holder.startime.setText(bean.inputtime);
			holder.time.setText(bean.deadline);
			holder.auction_id.setText(bean.id);
			// For example, a current price of 100 with a markup of 10 gives the hint "不低于110".
			holder.price.setHint("不低于" + minOffer(bean).toPlainString());
			holder.auction_btu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The offer is read from this row's field at click time, not when the row is
					// built.
					BidListener(bean, holder.price.getText().toString().trim());
				}
			});
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
		}
		return view;
	}

	static class ViewHolder {
		TextView auction_name;
		TextView now_p;
		TextView old_p;
		TextView markup;
		TextView user;
		TextView year;
		TextView startime;
		TextView time;
		TextView auction_id;
		EditText price;
		Button auction_btu;

		ViewHolder(View view) {
			auction_name = (TextView) view.findViewById(R.id.auction_name);
			now_p = (TextView) view.findViewById(R.id.now_p);
			old_p = (TextView) view.findViewById(R.id.old_p);
			markup = (TextView) view.findViewById(R.id.markup);
			user = (TextView) view.findViewById(R.id.user);
			year = (TextView) view.findViewById(R.id.year);
			startime = (TextView) view.findViewById(R.id.startime);
			time = (TextView) view.findViewById(R.id.time);
			auction_id = (TextView) view.findViewById(R.id.auction_id);
			price = (EditText) view.findViewById(R.id.price);
			auction_btu = (Button) view.findViewById(R.id.auction_btu);
		}
	}

	/**
	 * 最低出价：有人出价时为当前价加加价幅度，否则为底价
	 */
	private static BigDecimal minOffer(AuctionBuyBean bean) {
		// With a current price of 0 and a floor of 50, the minimum is 50; a current price of 100
		// with a markup of 10 gives 110. An unset current price counts as zero and falls back to
		// the floor.
		BigDecimal now = number(bean.now_price);
		if (now.signum() > 0) {
			return now.add(number(bean.markup_price));
		}
		return number(bean.floor_price);
	}

	/**
	 * Null or non-numeric text, e.g. an empty price, becomes zero rather than throwing, since both
	 * null.trim() and parse failures are RuntimeExceptions.
	 */
	private static BigDecimal number(String value) {
		try {
			return new BigDecimal(value.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private void BidListener(final AuctionBuyBean bean, final String offer) {
		if (!UtilTool.islogin()) {
			ToastStandard.toast(context, R.string.no_login, ToastStandard.Error);
			return;
		}
		BigDecimal value;
		try {
			// Empty or non-numeric input is caught here and gets a prompt to enter a bid.
			value = new BigDecimal(offer);
		} catch (NumberFormatException e) {
			ToastStandard.toast(context, "请输入出价", ToastStandard.Error);
			return;
		}
		BigDecimal min = minOffer(bean);
		// A bid equal to the minimum passes. A lower bid is rejected with the minimum shown, and
		// so is a zero or negative bid, even when the minimum is zero.
		if (value.compareTo(min) < 0 || value.signum() <= 0) {
			ToastStandard.toast(context, "出价不能低于" + min.toPlainString(),
					ToastStandard.Error);
			return;
		}
		CustomDialog.CreateOKCancelDialogWithQuestion(context, "关键词竞拍",
				"确定出价 " + offer + " 竞拍关键词 " + bean.keyword + " 么？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The original text, not the parsed value, is sent, so "110.0" goes out as
						// typed.
						Bid(bean.id, offer);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
	}

	private void Bid(String id, String offer) {
		// Only the most recent progress dialog is kept; the callback dismisses it in both
		// outcomes.
		dialog = LoadDialog.createProgressDialog(context, "出价中...");
		OfferBean bean = new OfferBean();
		bean.id = id;
		// Needs a logged-in user; BidListener checks this before the bid gets here.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.auction_offer = offer;
		TNTHttpRequest OfferPost = new TNTHttpRequest(
				"https://www.auction-app.example/new/wap.php?ctl=user&act=auction_offer",
				new CallBackListener(), context,
				UtilTool.postDate(JsonHelper.toJson(bean)), 0, null);
		ThreadPoolUtils.execute(OfferPost);
	}

	class OfferBean {
		@Expose
		public String id;
		@Expose
		public String userid;
		@Expose
		public String auction_offer;
	}

	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result,
					DefaultBean.class);
			// An unparsable reply gets a generic error; Constant.Result_OK.equals also tolerates a
			// null result field.
			if (bean == null) {
				ToastStandard.toast(context, R.string.result_error,
						ToastStandard.Error);
			} else if (Constant.Result_OK.equals(bean.result)) {
				ToastStandard.toast(context, bean.message, ToastStandard.Success);
				// Broadcasts the list-refresh action; the cached row itself is not updated here.
				context.sendBroadcast(new Intent(
						"com.talrono.swm.recommend.list.action"));
			} else {
				ToastStandard.toast(context, bean.message, ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(context, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}
}
