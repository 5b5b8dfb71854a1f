/*
 * Vertical index of 27 letters that splits its padded height into equal slots. onDraw centres each
 * letter in its slot and highlights the one at index choose. dispatchTouchEvent maps the touch's y
 * to a slot. On down or move it reports a newly reached letter to the listener and the optional
 * TextView. Up or cancel clears the highlight and hides the TextView.
 */
package com.talrono.swm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：A到Z和#，手指按到哪个字母就通知监听器，
 * 并在中间的TextView里放大显示这个字母。
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into LETTERS of the highlighted letter, or -1 when no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 触摸时显示当前字母的TextView
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		if (height <= 0) {
			return;
		}
		float singleHeight = height / (float) LETTERS.length;
		// Text is 80 percent of the slot height or of the view width, whichever is smaller, so
		// letters also fit a narrow bar.
		float textSize = Math.min(singleHeight * 0.8f, width * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399FF"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#666666"));
			}
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Adding half the text size to the slot centre gives an approximate baseline that
			// centres the glyph.
			float yPos = getPaddingTop() + singleHeight * i + singleHeight / 2f
					+ textSize / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// e.g. with 540px of content height, a y 100px below the top padding gives 100 / 540 * 27
		// = 5, the slot for "F". A touch less than one slot above the content truncates to 0; one
		// further up gives a negative value, which is ignored below.
		int c = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		// Touches below the last slot clamp to "#".
		if (c >= LETTERS.length) {
			c = LETTERS.length - 1;
		}

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// 按下时加一层半透明的底色
			setBackgroundColor(0x40000000);
			// Only a change of letter notifies, so moving within one slot does not repeat the
			// callback.
			if (c >= 0 && c != choose) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// super is never called and true is always returned, so the bar handles every touch
		// itself.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
