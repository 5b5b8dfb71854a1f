/*
 * List adapter for sorted cities that shows a letter header above the first item of each group. A
 * section is the char code of an item's first sort letter, or '#' when there is none. getView
 * compares each position with the position that getPositionForSection finds by a linear scan for
 * that section. Items of one letter therefore sit under one header when the list is sorted, for
 * example by PinyinComparator.
 */
package com.talrono.swm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrono.swm.R;

import java.util.List;

/**
 * 按字母分组的城市列表：每组第一行上方显示该组的字母。
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 搜索过滤后换成新的列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Rows are inflated once and reused through the ViewHolder tag; header visibility is
			// set again each time because a recycled row may have shown a header.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SortModel model = list.get(position);
		// 该组第一次出现的位置显示字母标题
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(model.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(model.getName());
		return view;
	}

	private static class ViewHolder {
		TextView catalog;
		TextView title;
	}

	/**
	 * 第position项所在分组字母的char值
	 */
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// e.g. sort letters "B" give 66.
		return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
	}

	/**
	 * 分组字母第一次出现的位置，没有这一组时返回-1
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan on every call, so each getView costs time proportional to the list
		// length.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}
}
