/*
 * Lists sub-categories, each row showing a name and its id. Rows are inflated and bound once per
 * position and cached in lmap, ignoring convertView. lmap is public, so outside code can read the
 * cached rows or clear them to force rebinding.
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
import com.talrono.swm.bean.TypeSubBean;

import java.util.HashMap;
import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// Item views cached per position
	public HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private List<TypeSubBean> list;
	private Activity context;

	public TypeAdapter(List<TypeSubBean> list, Activity context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the TypeSubBean.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TypeSubBean bean = list.get(position);
		View view = null;

		// A cached row is returned as it was first bound. After list changes, lmap has to be
		// cleared or the old text stays.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.type_item, null);

			ViewHolder holder = new ViewHolder(view);
			
			holder.name.setText(bean.name);
			// Stores the category id in a TextView so it can be read back from the row later.
			holder.typeid.setText(bean.id);
			
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
		}

		return view;
	}

	public static class ViewHolder {

		@InjectView(R.id.name)
		TextView name;

		@InjectView(R.id.typeid)
		TextView typeid;


		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
