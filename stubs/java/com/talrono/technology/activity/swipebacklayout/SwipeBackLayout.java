// Stands in for the maker's in-house library class
// com.talrono.technology.activity.swipebacklayout.SwipeBackLayout, written from its callers in this app.
package com.talrono.technology.activity.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content. With {@link #EDGE_LEFT} tracking on, a drag that starts at the left
 * edge moves the content to the right; let go past a third of the width and the activity
 * finishes, else the content goes back.
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = 1;

	private static final int EDGE_SIZE_DP = 20;

	private int edgeFlags;
	private final int edgeSize;
	private final int touchSlop;
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context) {
		super(context);
		edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Which edges start a swipe; EDGE_LEFT (1) is the only one. */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			tracking = (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edgeSize;
			downX = ev.getX();
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (dx > touchSlop && dx > Math.abs(dy)) {
					dragging = true;
				}
			}
			return dragging;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// no child took the touch: keep it when it starts at a tracked edge
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging && ev.getX() - downX > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				moveContent(Math.max(0, ev.getX() - downX));
			}
			return tracking;
		case MotionEvent.ACTION_UP:
			if (dragging && ev.getX() - downX > getWidth() / 3f) {
				moveContent(getWidth());
				Context context = getContext();
				if (context instanceof Activity) {
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(0, 0);
				}
			} else {
				moveContent(0);
			}
			boolean handled = tracking;
			tracking = false;
			dragging = false;
			return handled;
		case MotionEvent.ACTION_CANCEL:
			moveContent(0);
			tracking = false;
			dragging = false;
			return true;
		default:
			return tracking;
		}
	}

	private void moveContent(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setTranslationX(x);
		}
	}
}
