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

/**
 * Shows OrderBean rows. As in NewsListAdapter, each position is built once and kept in lmap.
 */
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

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		OrderBean m = list.get(i);
		View v;
		// A cached row is returned without rebinding, so it keeps the values from its first
		// display.
		if (lmap.get(i) == null) {
			v = inflater.inflate(R.layout.orderlist_item, null);
			ViewHolder h = new ViewHolder(v);
			h.bh.setText(m.order_sn);
			h.time.setText(m.addtime);
			h.person.setText(m.op_truename);
			h.phone.setText(m.op_telephone);
			h.shdz.setText(m.op_address);
			h.zje.setText(m.money);
			h.bz.setText(m.usernote);
			h.did.setText(m.id);
			h.email.setText(m.op_email);
			// Only status "0" gets the not-shipped label. Every other value, including empty, gets
			// the shipped label, and a null status throws here.
			if (m.status.equals("0"))
				h.strut.setText("未发货");
			else
				h.strut.setText("已发货");
			lmap.put(i, v);
			// The holder is kept in the tag for the cached branch.
			v.setTag(h);
		} else {
			v = lmap.get(i);
			ViewHolder h = (ViewHolder) v.getTag();
		}

		return v;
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
