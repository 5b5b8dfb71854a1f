/*
 * Turns a list of ConRecordBean records into rows inflated from conrecord_list_item. The first
 * time getView is asked for a position, it inflates a row and fills its ViewHolder with labelled
 * text from the bean. It then keeps that row in lmap, so later calls for the same position return
 * the same View. The list is held by reference, so getCount follows its current size.
 */
package com.talrono.swm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.bean.ConRecordBean;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ConsRecordAdapter extends BaseAdapter{
	private List<ConRecordBean> list;
	private LayoutInflater inflater;
	private Activity context;
	private FinalBitmap fbpic;
	// Row views cached by position; convertView is not recycled.
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public ConsRecordAdapter(List<ConRecordBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives a count of zero, so ListView asks for no rows at all.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the bean, so a caller that needs the record must read it from
		// its own copy of the list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ConRecordBean bean = list.get(position);
		// A row is built only once for each position. A cached row keeps the text it was given
		// when first built, even if the bean at that position changes later.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.conrecord_list_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			holder.trade_sn.setText("充值订单号："+bean.trade_sn);
			holder.t_status.setText(bean.status);
			// A status that contains the character 未 is drawn in orange-red. Any other status,
			// null included, falls to the else branch and is drawn in green.
			if(bean.status!=null&&bean.status.contains("未")){
				holder.t_status.setTextColor(Color.rgb(232, 115, 74));
			}else{
				holder.t_status.setTextColor(Color.rgb(3, 171, 3));
			}
			holder.time.setText("操作时间："+bean.addtime);
			holder.use_score.setText("充值金额："+bean.money);
			holder.payment.setText("充值方式："+bean.payment);
			holder.ip.setText("充值IP："+bean.ip);
			holder.contactname.setText("充值说明："+bean.contactname);
			holder.usernote.setText("备注："+bean.usernote);
			holder.paytime.setText("支付时间："+bean.paytime);
			holder.did.setText(bean.id);
			lmap.put(position, convertView);
			convertView.setTag(holder);
		}else{
			// The convertView handed in by the list is ignored; the row cached for this position
			// is returned instead.
			convertView = lmap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
     
	public static class ViewHolder {
		@InjectView(R.id.paytime)
		TextView paytime;
		@InjectView(R.id.contactname)
		TextView contactname;
		@InjectView(R.id.trade_sn)
		TextView trade_sn;
		@InjectView(R.id.usernote)
		TextView usernote;
		@InjectView(R.id.use_score)
		TextView use_score;
		@InjectView(R.id.did)
		TextView did;
		@InjectView(R.id.payment)
		TextView payment;
		@InjectView(R.id.t_status)
		TextView t_status;
		@InjectView(R.id.time)
		TextView time;
		@InjectView(R.id.ip)
		TextView ip;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
