/*
 * Shows recommendation slots as list rows and lets the user buy one. getView builds each row once,
 * fills it from a RecommendBuyBean and gives its button a BuyListener. A click opens a confirm
 * dialog, and OK runs Buy. Buy shows a progress dialog and posts the slot id, the user id and the
 * activity's selected city on a thread pool. CallBackListener then closes that dialog, toasts the
 * server message and, on success, broadcasts so the list can reload.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.activity.RecommendBuyActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.RecommendBuyBean;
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

public class RecommendBuyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private RecommendBuyActivity context;
	private List<RecommendBuyBean> list;
	/**
	 * Holds built rows keyed by position. Entries are never removed here, so a position keeps the
	 * view built from its first bean, and convertView is never used.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public RecommendBuyAdapter(List<RecommendBuyBean> list, RecommendBuyActivity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean, so callers that need data must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view = null;
		final RecommendBuyBean bean = list.get(position);
		// Only the first request for a position inflates and fills a row. Later requests return
		// the cached view and read its holder from the tag.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.recommend_buy_list_item, null);
			holder = new ViewHolder(view);
			
			// Status "0" and "1" pick one of two labels; any other value leaves the layout's own
			// text.
			if(bean.status.equals("0")){
				holder.stut.setText("未出售");
			}else if(bean.status.equals("1")){
				holder.stut.setText("已出售");
			}
			holder.bh.setText(bean.id);
			holder.name.setText(bean.recommend);
			holder.price.setText(bean.price);
			holder.input_time.setText(bean.inputtime);
			if(bean.type != null && bean.type.equals("0")){
				holder.range.setText("全国");
			}else if(bean.type != null && bean.type.equals("1")){
				holder.range.setText("地区显示");
			}
			holder.year.setText(bean.years);
			holder.explain.setText(bean.explain);
			// The listener captures this row's id and name; ShowDilog puts the name in the prompt
			// and passes the id to Buy.
			holder.rec_btu.setOnClickListener(new BuyListener(bean.id,bean.recommend));
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}

		return view;
	}

	public static class ViewHolder {

		@InjectView(R.id.bh)
		TextView bh;
		@InjectView(R.id.range)
		TextView range;
		@InjectView(R.id.name)
		TextView name;
		@InjectView(R.id.input_time)
		TextView input_time;
		@InjectView(R.id.price)
		TextView price;
		@InjectView(R.id.rec_btu)
		Button rec_btu;
		@InjectView(R.id.year)
		TextView year;
		@InjectView(R.id.stut)
		TextView stut;
		@InjectView(R.id.explain)
		TextView explain;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);

		}
	}
	
	/**
	 * Set by Buy before the request is queued, so both callbacks can close it.
	 */
	private Dialog dialog;
	private void ShowDilog(final String id,String name) {
		CustomDialog.CreateOKCancelDialogWithQuestion(context, "推荐位购买", "确定要购买 "+name+" 推荐位么？",
				new DialogInterface.OnClickListener() {
					// OK dismisses the prompt and then buys the captured id; the parameter is
					// named id2 so it does not hide that id. Cancel only dismisses.
					public void onClick(DialogInterface dialog, final int id2) {
						dialog.dismiss();
						Buy(id);
					}
				}, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
	}

	private void Buy(String id) {

		dialog = LoadDialog.createProgressDialog(context, "购买中...");
		// Posts the JSON from getData through UtilTool.postDate and reports back to a new
		// CallBackListener. ThreadPoolUtils runs the request off the calling thread.
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.app.example/new/wap.php?ctl=user&act=purchase_recommend", new CallBackListener(), context,
				UtilTool.postDate(getData(id)), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * Serializes the slot id, the logged-in user's id from SWMApplication and the activity's
	 * selected city into a JSON string.
	 */
	private String getData(String id) {
		BuyBean bean = new BuyBean();
		bean.id = id;
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.city_id = context.selcityid;
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	class BuyBean{
		@Expose
		public String id;
		@Expose
		public String userid;
		@Expose
		public String city_id;
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			// A null parse result skips both the broadcast and the toast. A result equal to
			// Constant.Result_OK also sends the list-refresh broadcast, and any non-null bean
			// shows its message in the success style.
			if(bean != null && bean.result.equals(Constant.Result_OK)){
				context.sendBroadcast(new Intent("com.talrono.swm.recommend.list.action"));
			}
			if(bean != null){
				ToastStandard.toast(context, bean.message, ToastStandard.Success);
			}
		}

		@Override
		public void ErrorData(String result) {
			// On a failed request the progress dialog still closes, and the generic error string
			// shows for 3000.
			LoadDialog.dissmis(dialog);
			ToastStandard.toast(context, R.string.result_error, ToastStandard.Error, 3000);
		}
	}

	private class BuyListener implements View.OnClickListener {

		private String id;
		private String name;
		private BuyListener(String id,String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			ShowDilog(id,name);
		}

	}

}
