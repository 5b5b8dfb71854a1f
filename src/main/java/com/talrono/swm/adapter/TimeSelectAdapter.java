/*
 * Lists time options, each row showing a years value and its price. A row is inflated and bound
 * once per position and cached in lmap. Later calls for that position reuse the cached row, and
 * convertView is never used.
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
import com.talrono.swm.bean.QRBuyBean;

import java.util.HashMap;
import java.util.List;

public class TimeSelectAdapter extends BaseAdapter {
	private List<QRBuyBean> list;
	private LayoutInflater inflater;

	private Activity context;

	// Item views cached per position
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public TimeSelectAdapter(List<QRBuyBean> list, Activity context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Gives back the position rather than the QRBuyBean.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QRBuyBean bean = list.get(position);
		View view = null;
		// Text is set only when the row is first built, so changes to list after that do not show
		// through a cached position.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.time_list_item, null);

			ViewHolder holder = new ViewHolder(view);
			
			holder.year.setText(bean.years);
			holder.price.setText(bean.price);
			
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
		}
		return view;
	}

	public static class ViewHolder {
		@InjectView(R.id.year)
		TextView year;

		@InjectView(R.id.price)
		TextView price;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
