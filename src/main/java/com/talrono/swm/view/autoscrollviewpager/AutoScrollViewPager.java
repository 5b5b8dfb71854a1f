/*
 * ViewPager that advances pages on a timer. startAutoScroll posts scrollTask to a main-thread
 * Handler, and scrollTask turns one page and reposts itself while isAutoScroll is set. A
 * touch-down pauses the timer, and the following up or cancel restarts it with a full interval.
 * Detaching drops the pending task, and attaching reposts it if auto scroll is still on. A
 * DurationScroller injected by reflection stretches finger-driven scroll times by a factor, while
 * timer-driven scrolls keep the normal duration.
 */
package com.talrono.swm.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔interval毫秒翻到下一页，到最后一页后回到第一页。
 * 手指按住时暂停，松开后继续。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 默认翻页间隔 */
	private static final long DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	/** 最后一页回到第一页时是否带滑动动画 */
	private boolean isBorderAnimation = true;
	private boolean isAutoScroll = false;
	/**
	 * Set only when a touch paused auto scroll, so lifting the finger restarts only what the touch
	 * stopped.
	 */
	private boolean isStopByTouch = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DurationScroller scroller;

	private final Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			if (isAutoScroll) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/**
	 * 开始自动轮播，第一次翻页在interval之后
	 */
	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 手指滑动翻页时滑动时间的倍数，大于1滑得更慢
	 */
	public void setSwipeScrollDurationFactor(double scrollFactor) {
		if (scroller != null) {
			scroller.swipeFactor = scrollFactor;
		}
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	private void sendScrollMessage(long delayTimeInMills) {
		// Removing first keeps at most one pending scrollTask, so repeated starts do not speed up
		// paging.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int totalCount = adapter == null ? 0 : adapter.getCount();
		// With 0 or 1 pages there is nothing to turn to, but scrollTask still reschedules itself.
		if (totalCount <= 1) {
			return;
		}
		int nextItem = getCurrentItem() + 1;
		// 自动翻页用正常的滑动时间
		if (scroller != null) {
			scroller.auto = true;
		}
		// e.g. with 4 pages at item 3, nextItem 4 wraps to 0, animated only if isBorderAnimation
		// is set.
		if (nextItem >= totalCount) {
			setCurrentItem(0, isBorderAnimation);
		} else {
			setCurrentItem(nextItem, true);
		}
		// The flag is reset right after setCurrentItem, so only scrolls started within that call
		// use factor 1, and later finger swipes use swipeFactor.
		if (scroller != null) {
			scroller.auto = false;
		}
	}

	/**
	 * 换上可以调节滑动时间的Scroller（ViewPager没有公开的设置方法）
	 */
	private void setViewPagerScroller() {
		try {
			// Replaces ViewPager's private mScroller field, so the field name must match the
			// ViewPager class in use.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scroller = new DurationScroller(getContext());
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			// On failure scroller stays null, and the duration factor and auto flag are skipped.
			scroller = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			// 按住时暂停轮播
			isStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口后不再翻页，也不留着Handler里的任务
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			sendScrollMessage(interval);
		}
	}

	/**
	 * 按倍数拉长滑动时间的Scroller：手指翻页乘swipeFactor，自动翻页不变
	 */
	private static class DurationScroller extends Scroller {

		/**
		 * Quintic ease-out f(t) = (t-1)^5 + 1: 0 at t=0, 0.96875 at t=0.5 and 1 at t=1.
		 */
		private static final Interpolator INTERPOLATOR = new Interpolator() {

			@Override
			public float getInterpolation(float t) {
				t -= 1.0f;
				return t * t * t * t * t + 1.0f;
			}
		};

		double swipeFactor = 1;
		boolean auto = false;

		DurationScroller(Context context) {
			super(context, INTERPOLATOR);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			double factor = auto ? 1 : swipeFactor;
			// e.g. a 600 ms swipe with swipeFactor 2 lasts 1200 ms; the product is truncated to an
			// int.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
