/*
 * Feeds a grid from TypeBean items and builds each cell once per position. The first time a
 * position is asked for, getView inflates main_grid_item, writes the id and name into it, starts
 * the thumbnail load through the application's shared image loader, and keeps the view in lmap.
 * Later calls for that position return the kept view and ignore convertView.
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
import com.talrono.swm.bean.TypeBean;

import java.util.HashMap;
import java.util.List;

public class MainGridAdapter extends BaseAdapter {

    private List<TypeBean> list;

    private LayoutInflater inflater;
    private Activity context;

    /**
     * Maps position to cell view. Entries are never removed, so a cell keeps the text it got at
     * first inflation even if the list changes, and every cell ever shown stays in memory.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();


    public MainGridAdapter(List<TypeBean> list, Activity context) {
        super();
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        final TypeBean item = list.get(position);

        final ViewHolder viewHolder;
        View loadview;

        // Uses lmap rather than convertView, so a cell is never handed to another position and
        // never has to be refilled.
        if (lmap.get(position)==null){
            View itemView = inflater.inflate(R.layout.main_grid_item, null);
            viewHolder = new ViewHolder(itemView);

            viewHolder.typeid.setText(item.id);
            viewHolder.type_name.setText(item.name);

            if(item.id.equals("-101")){

            }

            ImageViewAware imageViewAware = new ImageViewAware(viewHolder.typeimg);
            // The thumbnail URL is a fixed base path plus item.thumb. ImageViewAware wraps typeimg
            // so the loader targets that view.
            SWMApplication.imageLoader.displayImage("http://www.scancode.example/new/"+item.thumb, imageViewAware);

            lmap.put(position, itemView);
            loadview=itemView;
            // The holder goes into the tag so the else branch can read it back from the kept view.
            loadview.setTag(viewHolder);
        }else{
            loadview=lmap.get(position);
            viewHolder = (ViewHolder) loadview.getTag();
        }

        return loadview;
    }


    public static class ViewHolder{
        @InjectView(R.id.type_name)
        TextView type_name;
        @InjectView(R.id.typeimg)
        ImageView typeimg;
        @InjectView(R.id.typeid)
        TextView typeid;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
