/*
 * Fills a list of CodeBean entries using the list's own row recycling: a row is inflated only when
 * none is offered, and its holder travels on the view's tag. Every call writes every field from
 * the current bean, namely title, HTML description, formatted distance, two flag icons and id. It
 * then asks fbpic for the logo, with def_logo as placeholder and as failure image.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.bean.CodeBean;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.tool.afinal.FinalBitmap;
import com.talrono.technology.util.tool.afinal.bitmap.core.BitmapDisplayConfig;
import com.talrono.technology.util.tool.afinal.bitmap.display.Displayer;

import java.text.DecimalFormat;
import java.util.List;

public class NearListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<CodeBean> list;
	private Activity context;
	private FinalBitmap fbpic;
	private Bitmap bitmappic;
	public NearListAdapter(List<CodeBean> list, Activity context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// fbpic caches images in the app's image cache directory and is shared by every row.
		fbpic = FinalBitmap.create(context, UtilTool.getImageCacheDir(context));
		this.bitmappic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.def_logo);
	}
	public static class ViewHolder {
		@InjectView(R.id.other_js)
		TextView other_js;
		@InjectView(R.id.other_name)
		TextView other_name;
		@InjectView(R.id.jf_img)
		ImageView jf_img;
		@InjectView(R.id.other_lay)
		LinearLayout other_lay;
		@InjectView(R.id.other_logo)
		ImageView other_logo;
		@InjectView(R.id.dis)
		TextView dis;
		@InjectView(R.id.codeid)
		TextView codeid;
		@InjectView(R.id.tuijian_img)
		ImageView tuijian_img;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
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
		ViewHolder holder;
		// A null list gives a count of zero, so getView is only reached with a position inside the
		// list.
		CodeBean bean = list.get(position);
		// A recycled row is filled again from this position's bean, so it keeps nothing of an
		// earlier one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.near_code_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			holder.other_name.setText(bean.title);
			// description is read as HTML, so its tags are rendered as styled text rather than
			// shown literally.
			holder.other_js.setText(Html.fromHtml(bean.description));
			if(holder.dis!=null&&!holder.dis.equals(""))
			{try {
			float f =Float.parseFloat(bean.Km);
			
				// Km is a distance in metres: 2500 gives 2.50公里 and 12500000 gives 12,500.00公里,
				// while 1000 and 850 stay in metres as 1000.00米 and 850.00米.
				if(f>1000)
				{
					DecimalFormat df   =new   DecimalFormat("#,##0.00");
					holder.dis.setText(df.format(f/1000)+"公里");
			
				}
				else
				{
					DecimalFormat df   =new   DecimalFormat("##0.00");
					holder.dis.setText(df.format(f)+"米");
				
				}
			} catch (Exception e) {
				// a missing or non-numeric distance leaves the field empty
				holder.dis.setText("");
			}
			}
			// Each flag icon shows only when its field is exactly "1"; null or any other value
			// hides it, and both are set on every call so a recycled row never keeps the previous
			// bean's state.
			holder.jf_img.setVisibility(bean.integral!=null&&bean.integral.equals("1")?View.VISIBLE:View.GONE);
			holder.tuijian_img.setVisibility(bean.recommend!=null&&bean.recommend.equals("1")?View.VISIBLE:View.GONE);
			holder.codeid.setText(bean.id);
			
		fbpic.configDisplayer(new Displayer() {
			
			// A failed logo load falls back to def_logo, the same image used as the placeholder.
			@Override
			public void loadFailDisplay(View view, Bitmap bitmap) {
				((ImageView) view)
						.setImageResource(R.drawable.def_logo);

			}

			@Override
			public void loadCompletedisplay(View view,
					Bitmap bitmap,
					BitmapDisplayConfig config) {
				((ImageView) view)
						.setImageBitmap(bitmap);
			}
		});
		// This runs for recycled rows as well, so the logo is requested on every getView call.
		fbpic.display(holder.other_logo, "http://www.app-server.example/new/"
				+ bean.tcode_logofile, bitmappic);

		return convertView;
	}
	

}
