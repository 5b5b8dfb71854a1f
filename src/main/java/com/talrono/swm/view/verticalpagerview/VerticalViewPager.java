/*
 * Reuses ViewPager's horizontal paging for vertical swipes. Every touch event is copied with its
 * coordinates swapped and scaled before ViewPager sees it. A page transformer cancels each page's
 * horizontal placement and stacks the pages vertically instead. Scrolling inside pages is left to
 * the children, because canScroll always returns false.
 */
package com.talrono.swm.view.verticalpagerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的ViewPager：页面竖着排，手指上下滑动翻页（商品详情上拉看图文详情）。
 * 用PageTransformer把横向排开的页面移成竖向，触摸事件交换横竖坐标后交给ViewPager处理。
 * 页面里的ExtendedWebView没有滚到顶部时，下拉由网页自己滚动，不翻回上一页。
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setPageTransformer(true, new PageTransformer() {

			@Override
			public void transformPage(View page, float position) {
				// Pages more than one position away are hidden, so the sideways-placed pages never
				// show.
				if (position < -1 || position > 1) {
					page.setAlpha(0);
				} else {
					page.setAlpha(1);
					// 抵消横向的位移，再按页面高度竖着排
					page.setTranslationX(page.getWidth() * -position);
					page.setTranslationY(position * page.getHeight());
				}
			}
		});
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 交换横竖坐标：竖直方向的移动在ViewPager看来成了水平方向的移动
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		MotionEvent swapped = MotionEvent.obtain(ev);
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			// A point keeps its fraction along each axis: on a 1080 by 1920 view, y 960 becomes x
			// 540.
			float newX = (ev.getY() / height) * width;
			float newY = (ev.getX() / width) * height;
			swapped.setLocation(newX, newY);
		}
		return swapped;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		MotionEvent swapped = swapXY(ev);
		boolean intercepted = super.onInterceptTouchEvent(swapped);
		// The copy from obtain is recycled once ViewPager has read it; the original event still
		// belongs to the caller.
		swapped.recycle();
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		MotionEvent swapped = swapXY(ev);
		boolean handled = super.onTouchEvent(swapped);
		swapped.recycle();
		return handled;
	}

	/**
	 * ViewPager按交换后的坐标去问子View能不能横向滚动，得到的答案不对；
	 * 子View要自己滚动时（ExtendedWebView）由它请求父View不拦截。
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		return false;
	}
}
