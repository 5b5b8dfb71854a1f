/*
 * Behaves exactly as ImageAdapter; the context argument is ignored and not stored.
 */
package com.talrono.swm.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 商品详情上下翻页的适配器：第一页商品信息，第二页图文详情
 */
public class VPagerViewAdapter extends ImageAdapter {

	public VPagerViewAdapter(Context context, List<View> views) {
		super(views);
	}
}
