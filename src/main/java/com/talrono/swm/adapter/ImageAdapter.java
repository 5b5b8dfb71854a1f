/*
 * Pages through a fixed list of ready-made views. Each page's view doubles as its key object, so
 * instantiateItem adds the view and returns it, and destroyItem removes it again.
 */
package com.talrono.swm.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告、引导图的翻页适配器，每页是一个现成的 View
 */
public class ImageAdapter extends PagerAdapter {
	private List<View> views;

	public ImageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A View can have only one parent and addView throws if it already has one, so a view
		// still attached elsewhere is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
