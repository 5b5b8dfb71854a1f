/*
 * Serves pager pages from a fixed list of fragments passed in. The page count is the list size, or
 * zero for a null list.
 */
package com.talrono.swm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订单界面的翻页适配器：未发货、已发货两页
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public OrderFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same instance each time; a position beyond the list throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}
}
