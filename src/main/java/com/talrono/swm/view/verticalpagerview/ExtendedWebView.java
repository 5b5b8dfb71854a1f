/*
 * Claims vertical gestures from its parent while the page can scroll. It gives them back only when
 * the finger has moved down from the touch-down point and the page is at its top.
 * VerticalViewPager's canScroll always answers false, so this request is what keeps that pager
 * from flipping pages.
 */
package com.talrono.swm.view.verticalpagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * 放在VerticalViewPager第二页里的WebView：网页没滚到顶部时自己处理上下滑动；
 * 已在顶部且手指往下拉时，把手势交还给VerticalViewPager翻回上一页。
 */
public class ExtendedWebView extends WebView {

	private float downY;

	public ExtendedWebView(Context context) {
		super(context);
	}

	public ExtendedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 网页是否已滚到顶部
	 */
	public boolean isScrolledToTop() {
		return getScrollY() <= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			boolean pullDown = ev.getY() > downY;
			if (parent != null) {
				// On each move the request is renewed, so the decision can switch mid-gesture once
				// the page reaches its top.
				parent.requestDisallowInterceptTouchEvent(!(pullDown && isScrolledToTop()));
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
