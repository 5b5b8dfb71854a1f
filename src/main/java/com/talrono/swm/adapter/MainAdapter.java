/*
 * Feeds a list view from a list of FoundCodeBean items, building or reusing one row per position
 * through a ViewHolder kept in the view's tag. getView fills either the first block or the other
 * block with the title, the HTML description and two badges. It attaches a click listener that
 * opens DetailsActivity with the item's id, and asks the two FinalBitmap loaders to put the logo
 * and the code image into the visible block. The list and the Activity are held by reference and
 * used from getView and from the click listeners.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.bean.FoundCodeBean;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.tool.afinal.FinalBitmap;
import com.talrono.technology.util.tool.afinal.bitmap.core.BitmapDisplayConfig;
import com.talrono.technology.util.tool.afinal.bitmap.display.Displayer;

import java.util.List;

/**
 * Adapter over FoundCodeBean rows. Position 0 shows the first_lay block and every other position
 * shows other_lay. A recycled row view is filled again for the position it now shows.
 */
public class MainAdapter extends BaseAdapter {

    /**
     * Held by reference, and getCount and getView read it on each call, so the row count and
     * contents come from this list as it is at that moment.
     */
    private List<FoundCodeBean> list;

    private LayoutInflater inflater;
    /**
     * fbpic loads logos and fbcode loads code images. Both are created with the same
     * UtilTool.getImageCacheDir value.
     */
    private FinalBitmap fbpic,fbcode;
    /**
     * Serves the inflater lookup in the constructor, and the startActivity call and the
     * AminActivity transition in JumpToDetails.
     */
    private Activity context;
    /**
     * Decoded once here and shared by all display calls, so rows do not decode the resource again.
     */
    private Bitmap bitmappic;

    public MainAdapter(List<FoundCodeBean> list, Activity context) {
        super();
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fbpic = FinalBitmap.create(context, UtilTool.getImageCacheDir(context));
        fbcode = FinalBitmap.create(context, UtilTool.getImageCacheDir(context));

        bitmappic = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_logo);//R.drawable.def_logo即为加载中显示的图片
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows and does not ask for any
        // view.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so a caller that wants the item has to
        // index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        // The texts, badges and image URLs below need it on every call, new view or recycled.
        final FoundCodeBean item = list.get(position);


        final ViewHolder viewHolder;
        View loadview;
        // A recycled row is filled again from this position's item, so it never keeps an
        // earlier item's text, badges or click id.
        if (convertView==null){
            // Inflating with a null parent means the inflater does not apply the layout root's XML
            // layout parameters.
            loadview = inflater.inflate(R.layout.main_code_list_item, null);
            // The ViewHolder constructor binds all fourteen fields through ButterKnife, so the
            // lookups run once per inflated row rather than on every call.
            viewHolder = new ViewHolder(loadview);
            // The tag carries the holder so a recycled view is filled without another lookup.
            loadview.setTag(viewHolder);
        }else{
            loadview=convertView;
            viewHolder = (ViewHolder) loadview.getTag();
        }

            // Both blocks live in one row view, and visibility picks which one shows. Both
            // visibilities are set on each call because a reused view may come from either kind of
            // position. For example, the view built for position 0, reused at position 5, still
            // has first_lay visible until the else branch hides it.
            if(position==0){
                viewHolder.first_lay.setVisibility(View.VISIBLE);
                viewHolder.other_lay.setVisibility(View.GONE);

                viewHolder.first_name.setText(item.title);
                // A null description becomes an empty string. Otherwise the HTML markup is parsed
                // into styled text, so the tags are rendered rather than shown.
                viewHolder.first_js.setText(item.description==null?"":Html.fromHtml(item.description));

                // A new listener is made on each call so the click carries this position's id.
                // Only the block that is visible gets it.
                viewHolder.first_lay.setOnClickListener(new JumpToDetails(item.id));


                // Flags are strings and only exactly "1" turns a badge on.
                viewHolder.top_tj_img.setVisibility(item.recommend!=null&&item.recommend.equals("1")?View.VISIBLE:View.GONE);
                viewHolder.top_jf_img.setVisibility(item.integral!=null&&item.integral.equals("1")?View.VISIBLE:View.GONE);

            }else{
                viewHolder.first_lay.setVisibility(View.GONE);
                viewHolder.other_lay.setVisibility(View.VISIBLE);

                viewHolder.other_name.setText(item.title);
                viewHolder.other_js.setText(item.description==null?"":Html.fromHtml(item.description));

                // In the other block, jf_img shows the integral flag and tuijian_img the recommend
                // flag: the same flags that drive top_jf_img and top_tj_img in the first block.
                viewHolder.jf_img.setVisibility(item.integral!=null&&item.integral.equals("1")?View.VISIBLE:View.GONE);
                viewHolder.tuijian_img.setVisibility(item.recommend!=null&&item.recommend.equals("1")?View.VISIBLE:View.GONE);

                viewHolder.other_lay.setOnClickListener(new JumpToDetails(item.id));
            }
        // Image loads run on every call, including for recycled views, so a row coming back into
        // view requests its images again.
        if(position==0){
            // The displayer is set on the shared fbpic just before this display call. It puts
            // def_logo into the view when the load fails, and the loaded bitmap when it completes.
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
            // The URL is a fixed base path followed by tcode_logofile, so a null file name is
            // joined as the text null. bitmappic goes in as the third argument.
            fbpic.display(viewHolder.first_logo, "http://www.scancode.example/new/"+item.tcode_logofile, bitmappic);


            fbcode.configDisplayer(new Displayer() {
                @Override
                public void loadFailDisplay(View view, Bitmap bitmap) {
                    ((ImageView) view).setImageResource(R.drawable.def_logo);
                }

                @Override
                public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            });
            // The code image comes from tcode_file through fbcode and goes into first_code,
            // parallel to the logo above.
            fbcode.display(viewHolder.first_code, "http://www.scancode.example/new/"+item.tcode_file, bitmappic);
        }else{

            // Same handlers as the branch for position 0. Only the target views, other_logo and
            // other_code, differ.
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
            fbpic.display(viewHolder.other_logo, "http://www.scancode.example/new/"+item.tcode_logofile, bitmappic);


            fbcode.configDisplayer(new Displayer() {
                @Override
                public void loadFailDisplay(View view, Bitmap bitmap) {
                    ((ImageView) view).setImageResource(R.drawable.def_logo);
                }

                @Override
                public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            });
            fbcode.display(viewHolder.other_code, "http://www.scancode.example/new/"+item.tcode_file, bitmappic);
        }

        return loadview;
    }

    /**
     * Keeps one ImageView and, on click, hands it with the Activity to UtilTool.AnalyticalCode.
     */
    private class JXCode implements View.OnClickListener {

        private ImageView img;

        public JXCode(ImageView img) {
            super();
            this.img = img;
        }

        @Override
        public void onClick(View arg0) {
            UtilTool.AnalyticalCode(img,context);
        }
    }

    /**
     * Opens DetailsActivity with the id under the extra key "codeid", then runs the
     * AminActivity transition.
     */
    private class JumpToDetails implements View.OnClickListener {

        /**
         * Captured when getView builds the listener, so a click opens the item that was shown when
         * the row was last filled.
         */
        private String codeid;

        public JumpToDetails(String codeid) {
            super();
            this.codeid = codeid;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(context,DetailsActivity.class);
            intent.putExtra("codeid", codeid);
            context.startActivity(intent);

            // Runs right after startActivity, on the same Activity held by the adapter.
            new AminActivity(context).EnderOutNullActivity();
        }

    }

    /**
     * ButterKnife.inject fills each annotated field through MainAdapter$ViewHolder$$ViewInjector,
     * which assigns these package-private fields by name. Renaming or retyping a field means the
     * injector has to match.
     */
    public static class ViewHolder{
        @InjectView(R.id.first_name)
        TextView first_name;
        @InjectView(R.id.first_logo)
        ImageView first_logo;
        @InjectView(R.id.first_code)
        ImageView first_code;
        @InjectView(R.id.first_lay)
        LinearLayout first_lay;

        @InjectView(R.id.other_name)
        TextView other_name;
        @InjectView(R.id.other_logo)
        ImageView other_logo;
        @InjectView(R.id.other_code)
        ImageView other_code;
        @InjectView(R.id.other_lay)
        LinearLayout other_lay;

        @InjectView(R.id.first_js)
        TextView first_js;
        @InjectView(R.id.other_js)
        TextView other_js;
        @InjectView(R.id.jf_img)
        ImageView jf_img;
        @InjectView(R.id.tuijian_img)
        ImageView tuijian_img;
        @InjectView(R.id.top_tj_img)
        ImageView top_tj_img;
        @InjectView(R.id.top_jf_img)
        ImageView top_jf_img;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
