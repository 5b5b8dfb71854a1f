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
import com.talrono.swm.bean.RecommendBean;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

/**
 * Shows RecommendBean rows. Each position is built once and kept in lmap, so later bean changes do
 * not show.
 */
public class RecommendAdapter extends BaseAdapter {
	private List<RecommendBean> list;
	private Activity context;
	private LayoutInflater inflater;
	private FinalBitmap fbpic;

	public RecommendAdapter(List<RecommendBean> list, Activity context) {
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
		RecommendBean m = list.get(i);
		View v;
		if (lmap.get(i) == null) {
			v = inflater.inflate(R.layout.recommend_list_item, null);
			ViewHolder h = new ViewHolder(v);
			h.bh.setText(m.recommend_id);
			h.name.setText(m.recommend_name);
			h.price.setText(m.price);
			// Joins the start and expiry around " 至 ". A null part prints as "null".
			h.year.setText(m.shop_time+" 至 "+m.expire);
			h.address.setText(m.city_name);
			// A status other than "0" or "1" leaves stut as inflated, and a null status throws.
			if (m.status.equals("0"))
				h.stut.setText("未使用");
			else if (m.status.equals("1"))
				h.stut.setText("已使用");
			// type is null-checked, so null or any value besides "0" and "1" leaves range as
			// inflated.
			if (m.type !=null && m.type.equals("0"))
				h.range.setText("全国");
			else if (m.type !=null && m.type.equals("1"))
				h.range.setText("地区显示");
			lmap.put(i, v);
			v.setTag(h);
		} else {
			v = lmap.get(i);
		}

		return v;
	}

	public static class ViewHolder {

		@InjectView(R.id.stut)
		TextView stut;

		@InjectView(R.id.bh)
		TextView bh;

		@InjectView(R.id.name)
		TextView name;

		@InjectView(R.id.address)
		TextView address;

		@InjectView(R.id.range)
		TextView range;

		@InjectView(R.id.year)
		TextView year;

		@InjectView(R.id.price)
		TextView price;

		@InjectView(R.id.recommend_id)
		TextView recommend_id;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
