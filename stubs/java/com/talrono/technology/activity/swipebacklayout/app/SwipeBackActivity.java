// Stands in for the maker's in-house library class
// com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity, written from its callers in this app.
package com.talrono.technology.activity.swipebacklayout.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;

/**
 * An Activity whose content sits in a {@link SwipeBackLayout}, so that a swipe from the enabled
 * edge closes it.
 */
public class SwipeBackActivity extends Activity {

	private SwipeBackLayout mSwipeBackLayout;

	public SwipeBackLayout getSwipeBackLayout() {
		if (mSwipeBackLayout == null) {
			mSwipeBackLayout = new SwipeBackLayout(this);
		}
		return mSwipeBackLayout;
	}

	/** Closes the screen at once, sliding it out to the right. */
	public void scrollToFinishActivity() {
		finish();
		overridePendingTransition(0, android.R.anim.slide_out_right);
	}

	@Override
	public void setContentView(int layoutResID) {
		SwipeBackLayout layout = getSwipeBackLayout();
		View content = getLayoutInflater().inflate(layoutResID, layout, false);
		layout.removeAllViews();
		layout.addView(content);
		super.setContentView(layout);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		SwipeBackLayout layout = getSwipeBackLayout();
		layout.removeAllViews();
		layout.addView(view, params);
		super.setContentView(layout);
	}
}
