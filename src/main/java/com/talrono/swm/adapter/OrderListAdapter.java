/*
 * Shows OrderBean rows, building each row once per position and keeping it in lmap for every later
 * request. getView inflates orderlist_item, fills a holder from the bean at that position and
 * stores the view. Later calls for that position return the stored view as it is, so convertView
 * is not used and rows already built keep the values they were built with.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.bean.OrderBean;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private List<OrderBean> list;
	private Activity context;
	private LayoutInflater inflater;
	private FinalBitmap fbpic;

	public OrderListAdapter(List<OrderBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Maps a position to the row built for it; entries are never removed, so the map holds one
	 * view per position shown.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position, not the OrderBean; callers that want the bean read list
		// directly.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is read before the cache check, so position must be below list.size() even when
		// a stored view is returned.
		OrderBean bean = list.get(position);
		View view;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.orderlist_item, null);
			ViewHolder holder = new ViewHolder(view);
			holder.bh.setText(bean.order_sn);
			holder.time.setText(bean.addtime);
			holder.person.setText(bean.op_truename);
			holder.phone.setText(bean.op_telephone);
			holder.shdz.setText(bean.op_address);
			holder.zje.setText(bean.money);
			holder.bz.setText(bean.usernote);
			holder.did.setText(bean.id);
			holder.email.setText(bean.op_email);
			// A status of "0" gets the 未发货 label, and any other value gets 已发货.
			if (bean.status.equals("0"))
				holder.strut.setText("未发货");
			else
				holder.strut.setText("已发货");
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
		}

		return view;
	}

	public static class ViewHolder {

		@InjectView(R.id.email)
		TextView email;

		@InjectView(R.id.person)
		TextView person;

		@InjectView(R.id.did)
		TextView did;

		@InjectView(R.id.time)
		TextView time;

		@InjectView(R.id.bz)
		TextView bz;

		@InjectView(R.id.bh)
		TextView bh;

		@InjectView(R.id.strut)
		TextView strut;

		@InjectView(R.id.phone)
		TextView phone;

		@InjectView(R.id.zje)
		TextView zje;

		@InjectView(R.id.shdz)
		TextView shdz;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
