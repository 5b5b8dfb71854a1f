// Stands in for the maker's in-house library class com.talrono.technology.util.download.NumberProgressBar,
// written from its callers in this app.
package com.talrono.technology.util.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal progress bar from 0 to 100, with the percentage written at the end of the
 * done part unless hidden.
 */
public class NumberProgressBar extends View {

	/** Whether the percentage is written. */
	public enum ProgressTextVisibility {
		Visible, Invisible
	}

	private static final int MAX = 100;

	private int progress;
	private boolean textVisible = true;
	private final float dp;
	private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dp = context.getResources().getDisplayMetrics().density;
		reached.setColor(0xFFFF3D7F);
		unreached.setColor(0xFFCCCCCC);
		text.setColor(0xFFFF3D7F);
		text.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setProgressTextVisibility(ProgressTextVisibility visibility) {
		textVisible = visibility == ProgressTextVisibility.Visible;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = (int) Math.ceil(Math.max(text.descent() - text.ascent(), 2 * dp))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float middle = getHeight() / 2f;
		float reachedBar = 2 * dp;
		float unreachedBar = dp;
		String label = progress + "%";
		float labelWidth = textVisible ? text.measureText(label) : 0;
		float gap = textVisible ? 3 * dp : 0;
		float end = left + (right - left - labelWidth - 2 * gap) * progress / MAX;
		if (progress > 0) {
			canvas.drawRect(left, middle - reachedBar / 2, end, middle + reachedBar / 2, reached);
		}
		float start = end;
		if (textVisible) {
			canvas.drawText(label, end + gap, middle - (text.descent() + text.ascent()) / 2, text);
			start = end + labelWidth + 2 * gap;
		}
		if (start < right) {
			canvas.drawRect(start, middle - unreachedBar / 2, right, middle + unreachedBar / 2, unreached);
		}
	}
}
