/*
 * Shows the user's published entries as list rows. getView inflates each position once and fills
 * the text fields and a coloured status label. It starts loading the thumbnail, and for some types
 * the code image, through the application's shared image loader. The finished row is cached in
 * lmap and later returned with its ViewHolder from the tag.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ReleasedBean;
import com.talrono.swm.tool.Constant;
import com.talrono.technology.util.tool.afinal.FinalBitmap;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class ReleasedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity context;
	private List<ReleasedBean> list;
	/**
	 * Holds built rows keyed by position. Nothing removes entries, so each position keeps showing
	 * the bean it was first built from.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-DD HH:mm");

	private FinalBitmap fbpic;

	public ReleasedAdapter(List<ReleasedBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	}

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

		ViewHolder holder = null;
		View view = null;
		ReleasedBean bean = list.get(position);
		// Only a position not yet in lmap is inflated and filled; otherwise the cached row is
		// returned as is.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.released_info_list_item, null);
			holder = new ViewHolder(view);
			holder.title.setText(bean.title);
			// Three status values each set a label and a colour: "0" blue, "1" orange-red, "99"
			// green. Any other value keeps the layout's text and colour.
			if(bean.status != null && bean.status.equals("0")){
				holder.stut.setText("未审核");
				holder.stut.setTextColor(Color.rgb(76, 154, 218));
			}else if(bean.status != null && bean.status.equals("1")){
				holder.stut.setText("驳回");
				holder.stut.setTextColor(Color.rgb(232, 115, 74));
			}else if(bean.status != null && bean.status.equals("99")){
				holder.stut.setText("通过");
				holder.stut.setTextColor(Color.rgb(3, 171, 3));
			}
			// displayImage loads in the background into the wrapped ImageView. The thumb path is
			// appended to a fixed base address and shown with Constant.img_options.
			ImageViewAware iavlogo = new ImageViewAware(holder.logo);
			SWMApplication.imageLoader.displayImage("http://www.app.example/new/" + bean.thumb,
					iavlogo, Constant.img_options);
			// A type containing either of the two words hides the code image. Every other type
			// loads it with Constant.jf_v_options and makes it visible.
			if(bean.type.contains("主体")||bean.type.contains("商品")){
				holder.code.setVisibility(View.GONE);
			}else{
				ImageViewAware iavcode = new ImageViewAware(holder.code);
				SWMApplication.imageLoader.displayImage("http://www.app.example/new/" + bean.code,
						iavcode, Constant.jf_v_options);
				holder.code.setVisibility(View.VISIBLE);
			}
			
			holder.lx.setText("类型："+bean.type);
			holder.hy.setText("所属地区："+bean.cityname);
			// The points block shows only when integral is non-null and non-empty. Otherwise all
			// of jifen_lay is hidden and its three texts are left unset.
			if(bean.integral != null && !bean.integral.equals("")){
				holder.jifen_lay.setVisibility(View.VISIBLE);
				holder.integral.setText("分享总积分："+bean.integral);
				holder.now_integral.setText("当前剩余："+bean.now_integral);
				holder.peoples.setText("剩余领取人数："+bean.peoples);
			}else{
				holder.jifen_lay.setVisibility(View.GONE);
			}
			holder.keyword.setText("关键词："+bean.keywords);
			holder.time.setText("发布时间："+bean.inputtime);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}

		return view;
	}

	public static class ViewHolder {

		@InjectView(R.id.infoid)
		TextView infoid;
		@InjectView(R.id.now_integral)
		TextView now_integral;
		@InjectView(R.id.integral)
		TextView integral;
		@InjectView(R.id.peoples)
		TextView peoples;
		@InjectView(R.id.time)
		TextView time;
		@InjectView(R.id.keyword)
		TextView keyword;
		@InjectView(R.id.jifen_lay)
		LinearLayout jifen_lay;
		@InjectView(R.id.hy)
		TextView hy;
		@InjectView(R.id.lx)
		TextView lx;
		@InjectView(R.id.code)
		ImageView code;
		@InjectView(R.id.logo)
		ImageView logo;
		@InjectView(R.id.title)
		TextView title;
		@InjectView(R.id.stut)
		TextView stut;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);

		}
	}

}
