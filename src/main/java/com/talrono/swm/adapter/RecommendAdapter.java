/*
 * Shows RecommendBean rows, inflating recommend_list_item once per position and keeping the filled
 * view in lmap. Any later getView for that position returns the stored view without filling it
 * again. Two labels are chosen from codes: status picks the usage text and type picks the display
 * range.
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
import com.talrono.swm.bean.RecommendBean;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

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

	/**
	 * Entries stay for the adapter's lifetime, one per position ever shown.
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
		RecommendBean bean = list.get(position);
		View view;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.recommend_list_item, null);
			ViewHolder holder = new ViewHolder(view);
			holder.bh.setText(bean.recommend_id);
			holder.name.setText(bean.recommend_name);
			holder.price.setText(bean.price);
			// The period reads start, then 至, then end: with shop_time A and expire B, the text is
			// "A 至 B".
			holder.year.setText(bean.shop_time+" 至 "+bean.expire);
			holder.address.setText(bean.city_name);
			// A status other than "0" or "1" leaves stut with whatever text the layout holds.
			if (bean.status.equals("0"))
				holder.stut.setText("未使用");
			else if (bean.status.equals("1"))
				holder.stut.setText("已使用");
			// type is null-checked here, unlike status; a null type or any code other than "0" and
			// "1" leaves range as inflated.
			if (bean.type !=null && bean.type.equals("0"))
				holder.range.setText("全国");
			else if (bean.type !=null && bean.type.equals("1"))
				holder.range.setText("地区显示");
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
		}

		return view;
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
