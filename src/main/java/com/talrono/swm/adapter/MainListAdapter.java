/*
 * Feeds a list view from CodeBean items, building each row once per position from
 * main_code_list_item_comment and keeping it in lmap. The first getView for a position fills the
 * title, the HTML description, the comment count, the id and the two badges; later calls return
 * the kept view. On every call, kept views included, the logo is requested again through fbpic,
 * with def_logo as the failure image.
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

import java.util.HashMap;
import java.util.List;

public class MainListAdapter extends BaseAdapter {

    private List<CodeBean> list;

    private LayoutInflater inflater;
    private FinalBitmap fbpic;
    private Activity context;
    private Bitmap bitmappic;

    /**
     * Maps position to row view. Entries are never removed, so the text and badges set at first
     * inflation stay for the life of the adapter, and convertView is never used.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MainListAdapter(List<CodeBean> list, Activity context) {
        super();
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fbpic = FinalBitmap.create(context, UtilTool.getImageCacheDir(context));

        bitmappic = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_logo);//R.drawable.def_logo即为加载中显示的图片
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
    public View getView(int position, final View convertView, final ViewGroup parent) {
        final CodeBean item = list.get(position);


        final ViewHolder viewHolder;
        View loadview;
        // lmap decides between building and reusing. A kept view belongs to this position alone,
        // so nothing from another item can show in it.
        if (lmap.get(position)==null){

            View itemView = inflater.inflate(R.layout.main_code_list_item_comment, null);
            viewHolder = new ViewHolder(itemView);

                viewHolder.other_name.setText(item.title);
                // The description markup is parsed into styled text, while the comment count and
                // the id are shown as given.
                viewHolder.other_js.setText(Html.fromHtml(item.description));
                viewHolder.num.setText(item.comment_count);
                viewHolder.codeid.setText(item.id);

                // Badges are only switched on here, never off, so whatever visibility the layout
                // gives them stays otherwise. That holds because each row view serves a single
                // position.
                if(item.integral!=null&&item.integral.equals("1")){
                    viewHolder.jf_img.setVisibility(View.VISIBLE);
                }
                if(item.recommend!=null&&item.recommend.equals("1")){
                    viewHolder.tuijian_img.setVisibility(View.VISIBLE);
                }

            lmap.put(position, itemView);
            loadview=itemView;
            loadview.setTag(viewHolder);
        }else{
            loadview=lmap.get(position);
            viewHolder = (ViewHolder) loadview.getTag();
        }

        // The displayer is set on fbpic before each display. It puts def_logo into the view on
        // failure and the loaded bitmap on completion.
        fbpic.configDisplayer(new Displayer() {
            @Override
            public void loadFailDisplay(View view, Bitmap bitmap) {
                ((ImageView) view).setImageResource(R.drawable.def_logo);
            }

            @Override
            public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
                ((ImageView) view).setImageBitmap(bitmap);
            }
        });
        // Runs outside the caching branch, so every getView for a position, new or kept, requests
        // the logo again from the fixed base path plus tcode_logofile.
        fbpic.display(viewHolder.other_logo, "http://www.scancode.example/new/"+item.tcode_logofile, bitmappic);


        return loadview;
    }

    /**
     * MainListAdapter$ViewHolder$$ViewInjector assigns these package-private fields directly when
     * the constructor calls ButterKnife.inject.
     */
    public static class ViewHolder{
        @InjectView(R.id.num)
        TextView num;
        @InjectView(R.id.other_logo)
        ImageView other_logo;
        @InjectView(R.id.codeid)
        TextView codeid;
        @InjectView(R.id.jf_img)
        ImageView jf_img;
        @InjectView(R.id.other_name)
        TextView other_name;
        @InjectView(R.id.other_lay)
        LinearLayout other_lay;
        @InjectView(R.id.tuijian_img)
        ImageView tuijian_img;
        @InjectView(R.id.other_js)
        TextView other_js;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
