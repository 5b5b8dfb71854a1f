/*
 * Shows up to four FoundCodeBean entries as title and logo pairs on an inflated page. The
 * list-taking constructor also stores the list as JSON in the fragment arguments. A fragment the
 * system recreates through the no-argument constructor can therefore rebuild the list in initData.
 * Extra entries are ignored, and when there are fewer than four, the unused views keep their
 * inflated state.
 */
package com.talrono.swm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.FoundCodeBean;
import com.talrono.swm.tool.Constant;
import com.talrono.technology.util.analytical.JsonHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The lint suppression is needed because the class declares a constructor with parameters besides
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class ADFragment extends Fragment{

	@InjectView(R.id.title2) TextView title2;
	@InjectView(R.id.title3) TextView title3;
	@InjectView(R.id.title1) TextView title1;
	@InjectView(R.id.title) TextView title;
	@InjectView(R.id.logo3) ImageView logo3;
	@InjectView(R.id.logo2) ImageView logo2;
	@InjectView(R.id.logo1) ImageView logo1;
	@InjectView(R.id.logo) ImageView logo;
	/**
	 * This is null after a system recreation until initData restores it from the arguments.
	 */
	private List<FoundCodeBean> fclist;

	/**
	 * The system uses this constructor when it recreates the fragment; it leaves fclist null.
	 */
	public ADFragment(){
		
	}
	public ADFragment(List<FoundCodeBean> list){
		this.fclist=list;
		// 系统重建本页时只调用无参构造，列表存进参数里才能取回
		Bundle args=new Bundle();
		args.putString("fclist", JsonHelper.toJson(list));
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.ad_fragment, container, false);
		// Injection must come before initData, because initData writes into the injected views.
		ButterKnife.inject(this,v);
		initData();
		return v;
	}
	
	private void initData() {
		if (fclist==null) {
			// Restores the list from the JSON that the list constructor saved in the arguments.
			fclist=Arrays.asList(JsonHelper.parseObject(getArguments().getString("fclist"), FoundCodeBean[].class));
		}
		// The index selects the view pair: 0 goes to title and logo, 1 to title1 and logo1, and so
		// on. With six beans, indexes 4 and 5 match no branch and are skipped.
		for (int i = 0; i < fclist.size(); i++) {
			FoundCodeBean bean=fclist.get(i);
			if (i==0) {
				title.setText(bean.title);
				// The logo file name is appended to a fixed base address and loaded through the
				// shared image loader with the common display options.
				SWMApplication.imageLoader.displayImage("http://www.shop.example/new/"+bean.tcode_logofile, logo, Constant.img_options);
			}else if (i==1) {
				title1.setText(bean.title);
				SWMApplication.imageLoader.displayImage("http://www.shop.example/new/"+bean.tcode_logofile, logo1, Constant.img_options);
			}else if (i==2) {
				title2.setText(bean.title);
				SWMApplication.imageLoader.displayImage("http://www.shop.example/new/"+bean.tcode_logofile, logo2, Constant.img_options);
			}else if (i==3) {
				title3.setText(bean.title);
				SWMApplication.imageLoader.displayImage("http://www.shop.example/new/"+bean.tcode_logofile, logo3, Constant.img_options);
			}
		}
	}
}
