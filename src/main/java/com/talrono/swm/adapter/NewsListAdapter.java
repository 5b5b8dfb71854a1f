package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.bean.NewsBean;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows NewsBean rows. A recycled row is filled again for the position it now shows.
 */
public class NewsListAdapter extends BaseAdapter {
	private List<NewsBean> list;
	private Activity context;
	private LayoutInflater inflater;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private FinalBitmap fbpic;

	public NewsListAdapter(List<NewsBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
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
		NewsBean bean = list.get(position);
		View row;
		ViewHolder holder;
		// Only a missing view is built here; a recycled one is filled again from this bean.
		if (convertView == null) {
			row = inflater.inflate(R.layout.news_list_item, null);
			holder = new ViewHolder(row);
			// The holder is kept in the tag, where the recycled branch reads it back.
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (ViewHolder) row.getTag();
		}
			holder.title.setText(bean.title);
			holder.dep.setText(bean.description == null ? ""
					: Html.fromHtml(bean.description));
			// A null or empty inputtime shows no time.
			holder.time.setText("");
			if (bean.inputtime != null && !bean.inputtime.equals("")) {
				// inputtime is in seconds
				Date date = new Date(Long.parseLong(bean.inputtime) * 1000);
				// The date is formatted in the device time zone. For example, 86400 s becomes
				// 86400000 ms, shown as 1970-01-02 00:00 in UTC. Non-numeric text throws
				// NumberFormatException.
				holder.time.setText(format.format(date));
			}
			holder.look.setText("浏览：" + bean.hits);
			holder.news_id.setText(bean.id);

		return row;
	}

	public static class ViewHolder {

		@InjectView(R.id.title)
		TextView title;

		@InjectView(R.id.dep)
		TextView dep;

		@InjectView(R.id.time)
		TextView time;

		@InjectView(R.id.news_id)
		TextView news_id;

		@InjectView(R.id.look)
		TextView look;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
