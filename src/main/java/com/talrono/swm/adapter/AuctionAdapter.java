/*
 * Shows the user's bids, one row per AuctionBean, with keyword, offer, time and id. Each row view
 * is built once per position and kept in lmap, so getView returns the cached view and ignores
 * convertView.
 */
package com.talrono.swm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.activity.AuctionActivity;
import com.talrono.swm.bean.AuctionBean;

import java.util.HashMap;
import java.util.List;

/**
 * 我的竞拍：关键词、我的出价、出价时间
 */
public class AuctionAdapter extends BaseAdapter {
	private List<AuctionBean> list;
	private LayoutInflater inflater;
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public AuctionAdapter(List<AuctionBean> list, AuctionActivity context) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row built once is not refreshed by this adapter, even if the bean at that position
		// changes; rows are inflated without a parent.
		View view = lmap.get(position);
		if (view == null) {
			AuctionBean bean = list.get(position);
			view = inflater.inflate(R.layout.auction_my_list_item, null);
			((TextView) view.findViewById(R.id.auction_name)).setText(bean.keyword);
			((TextView) view.findViewById(R.id.price)).setText(bean.auction_offer);
			((TextView) view.findViewById(R.id.time)).setText(bean.auction_time);
			((TextView) view.findViewById(R.id.auction_id)).setText(bean.id);
			lmap.put(position, view);
		}
		return view;
	}
}
