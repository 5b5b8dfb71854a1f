/*
 * Shows IntegralBean point records as rows from integral_list_item. getView builds each row once
 * per position and keeps it in lmap. A row shows the record time, a points gained or spent line,
 * and the message rendered from HTML. The list is held by reference, so getCount follows its size.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.bean.IntegralBean;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

public class IntegralListAdapter extends BaseAdapter {
	private List<IntegralBean> list;
	private LayoutInflater inflater;
	private Activity context;
	private FinalBitmap fbpic;
	// Row views cached by position; convertView is not recycled.
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public IntegralListAdapter(List<IntegralBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		IntegralBean bean = list.get(position);
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.integral_list_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			holder.time.setText(bean.creat_at);
			// Status "0" means points gained: the default colour is kept and consumption_type is
			// left as the layout sets it. Any other status, null included, means points spent,
			// shown in orange-red with consumption_type made visible. For example, status "2" with
			// point "10" gives "消费 10 积分".
			if(bean.status!=null&&bean.status.equals("0")){
				holder.danhao.setText("获取 "+bean.point +" 积分");
		   }else{
				holder.danhao.setText("消费 "+bean.point +" 积分");
				holder.danhao.setTextColor(Color.rgb(232, 115, 74));
				holder.consumption_type.setVisibility(View.VISIBLE);
			   holder.consumption_type.setText(bean.consumption_type);
		   }
			// msg is parsed with Html.fromHtml, so its markup shows as styled text; a null msg
			// shows empty text.
			holder.type.setText(bean.msg==null?"":Html.fromHtml(bean.msg));
			lmap.put(position, convertView);
			convertView.setTag(holder);
		}else{
			// A cached row is returned as it was first built, whatever convertView was passed in.
			convertView = lmap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
     
	public static class ViewHolder {
		@InjectView(R.id.danhao)
		TextView danhao;
		
		@InjectView(R.id.consumption_type)
	    TextView consumption_type;
		
		@InjectView(R.id.time)
		TextView time;
		@InjectView(R.id.type)
		TextView type;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
