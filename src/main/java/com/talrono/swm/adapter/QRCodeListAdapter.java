/*
 * Lists QRCodeBean entries and lets each row delete its code on the server. getView builds a row
 * once per position, fills its labels, starts an image load for code_url and attaches a
 * DelListener carrying the bean id, then keeps the view in lmap. A click shows a progress dialog,
 * stored in the shared dialog field, and posts the user id and code id as JSON on the thread pool.
 * CallBackListener then dismisses that dialog, broadcasts a list action on success and toasts the
 * server message.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.QRCodeBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.afinal.FinalBitmap;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import java.util.HashMap;
import java.util.List;

public class QRCodeListAdapter extends BaseAdapter {
	private List<QRCodeBean> list;
	private Activity context;
	private LayoutInflater inflater;
	private Dialog dialog;
	private FinalBitmap fbpic;

	public QRCodeListAdapter(List<QRCodeBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Position-to-row cache; once a position is built, its labels, image and delete listener are
	 * not refreshed from list.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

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
		QRCodeBean bean = list.get(position);
		View view;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.qrcode_list_item, null);
			ViewHolder holder = new ViewHolder(view);
			holder.qr_name.setText(bean.name);
			// A status of "1" or "2" selects one of the two named type labels; any other value
			// shows 其他.
			if (bean.status.equals("1"))
				holder.qr_type.setText("文本类型");
			else if (bean.status.equals("2"))
				holder.qr_type.setText("名片类型");
			else
				holder.qr_type.setText("其他");
			holder.qr_id.setText(bean.id);
			// The image is loaded through an ImageViewAware wrapper with Constant.code_options,
			// and code_url is appended to a fixed base address.
			ImageViewAware aware = new ImageViewAware(holder.code);
			SWMApplication.imageLoader.displayImage("http://www.qrapp.example/new/" + bean.code_url,
					aware, Constant.code_options);
			// The listener captures the id at build time, so a click deletes the code that sat at
			// this position when the row was built.
			holder.del_btu.setOnClickListener(new DelListener(bean.id));
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
		}

		return view;
	}

	private class DelListener implements View.OnClickListener {
		private String id;

		public DelListener(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View view) {
			// dialog is set before the request is queued because both callback paths dismiss it.
			dialog = LoadDialog.createProgressDialog(context, R.string.seting);
			TNTHttpRequest request = new TNTHttpRequest("https://www.qrapp.example/new/"
					+ "wap.php?ctl=user&act=delete_code", new CallBackListener(),
					context, UtilTool.postDate(getData(id)), 0, null);
			ThreadPoolUtils.execute(request);
		}

	}

	/**
	 * Builds the request body: a DelQRCodeBean with the current user's user_id and the given code
	 * id, turned into JSON by JsonHelper.
	 */
	private String getData(String id) {
		DelQRCodeBean b = new DelQRCodeBean();
		b.userid = SWMApplication.swmapp.userbean.user_id;
		b.id = id;
		return JsonHelper.toJson(b);
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String jsonResult) {
			// The dialog is dismissed first, so it closes even when the reply does not parse; a
			// null DefaultBean gives no toast and no broadcast.
			LoadDialog.dissmis(dialog);
			super.Back(jsonResult);
			DefaultBean b = JsonHelper.parseObject(jsonResult,
					DefaultBean.class);
			if (b != null) {
				// Only a Result_OK reply broadcasts com.talrono.swm.qrlist.action. The server message
				// is toasted either way, always in Success style.
				if (b.result.equals(Constant.Result_OK)) {
					context.sendBroadcast(new Intent("com.talrono.swm.qrlist.action"));
				}
				ToastStandard.toast(context, b.message,
						ToastStandard.Success);
			}
		}

		@Override
		public void ErrorData(String result) {
			// On a failed request the dialog is closed and the result_error text is toasted; no
			// broadcast is sent.
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(context, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}

	class DelQRCodeBean {
		@Expose
		public String userid;
		@Expose
		public String id;

	}

	public static class ViewHolder {

		@InjectView(R.id.del_btu)
		LinearLayout del_btu;

		@InjectView(R.id.code)
		ImageView code;

		@InjectView(R.id.qr_type)
		TextView qr_type;

		@InjectView(R.id.qr_name)
		TextView qr_name;

		@InjectView(R.id.qr_id)
		TextView qr_id;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
