/*
 * EditText that shows a clear icon in the right compound-drawable slot only while it is focused
 * and not empty. init picks the icon, gives it bounds and hides it. The TextWatcher and
 * onFocusChanged both toggle the icon through setClearIconVisible, using the shared focused flag.
 * onTouchEvent clears the text when a finger lifts over the icon, and the watcher then hides it.
 */
package com.talrono.swm.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有文字时右边显示清除图标，点它清空内容。
 * 图标取布局里的drawableRight，没有时用系统的清除图标。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private boolean focused;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Index 2 is the right drawable; setCompoundDrawables draws with the drawable's own
		// bounds, so empty bounds are filled in below.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
			// The fallback icon is a square 1.2 times the text size, e.g. 40px text gives a 48px
			// icon.
			int size = (int) (getTextSize() * 1.2f);
			mClearDrawable.setBounds(0, 0, size, size);
		} else if (mClearDrawable.getBounds().isEmpty()) {
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
					mClearDrawable.getIntrinsicHeight());
		}
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text changes made while unfocused, such as setText from code, leave the icon
				// hidden.
				if (focused) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		this.focused = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	/**
	 * 抬起手指的位置落在清除图标上时清空文字
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			// The icon's column lies between the width minus the total right padding (which
			// includes the drawable) and the width minus the plain right padding; the drawable
			// check above means taps count only while the icon is shown.
			boolean touchable = event.getX() > (getWidth()
					- getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] ds = getCompoundDrawables();
		// The other three compound drawables are kept as they are.
		setCompoundDrawables(ds[0], ds[1], right, ds[3]);
	}
}
