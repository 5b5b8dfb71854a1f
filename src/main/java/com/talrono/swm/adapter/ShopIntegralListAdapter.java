/*
 * Shows points-shop goods, each row with an image, title, points price, stock and id. A row is
 * inflated and bound once per position and kept in lmap. Later calls for the same position return
 * the cached view, ignoring convertView.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ShopIntegralBean;
import com.talrono.swm.tool.Constant;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

public class ShopIntegralListAdapter extends BaseAdapter {
	private List<ShopIntegralBean> list;
	private LayoutInflater inflater;
	private FinalBitmap fbpic;
	private Activity context;

	// Item views cached per position
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public ShopIntegralListAdapter(List<ShopIntegralBean> list, Activity context) {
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

		// Returns the position, not the ShopIntegralBean.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopIntegralBean bean = list.get(position);
		View view = null;
		// Binding happens only when the position is not yet cached. Changes to a bean after its
		// first display are not shown unless lmap is emptied.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.shop_integral_list_item, null);

			ViewHolder holder = new ViewHolder(view);
			ImageViewAware aware = new ImageViewAware(holder.goodimg);
			SWMApplication.imageLoader.displayImage("http://www.shop.example/new/" + bean.thumb, aware, Constant.jf_v_options);
			
			holder.name.setText(bean.title);

			// The price field is displayed as a points amount, followed by the points suffix.
			holder.score.setText(bean.price+"积分");
			holder.stock.setText("库存："+bean.stock);
			// The goods id is written into a TextView, so code handling row clicks can read it
			// back from the row.
			holder.sid.setText(bean.id);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
		}
		return view;
	}

	public static class ViewHolder {

		@InjectView(R.id.goodimg)
		ImageView goodimg;

		@InjectView(R.id.score)
		TextView score;

		@InjectView(R.id.stock)
		TextView stock;
		
		@InjectView(R.id.sid)
		TextView sid;
		
		@InjectView(R.id.name)
		TextView name;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
