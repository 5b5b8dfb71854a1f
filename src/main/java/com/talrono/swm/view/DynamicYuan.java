/*
 * Custom view that draws a points ring whose available-points arc grows over steps frames. The
 * constructor turns total and available into a clamped ratio, an angle and a rounded percent.
 * nextFrame is posted on attach and removed on detach; it advances frame every 16 ms and
 * invalidates until frame reaches steps. onDraw scales the arc and the percent text by
 * frame/steps.
 */
package com.talrono.swm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 积分圆环：整圈是总积分，蓝色弧是可用积分，灰色弧是冻结积分，
 * 中间写可用积分所占的百分比。可用积分的弧从0开始分steps帧画到位。
 */
public class DynamicYuan extends View {

	private static final int COLOR_AVAILABLE = Color.parseColor("#3399FF");
	private static final int COLOR_FROZEN = Color.parseColor("#CCCCCC");
	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final long FRAME_MS = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval;
	private final RectF ring = new RectF();
	private final int ringWidth;
	private final int steps;
	/** 可用积分占的角度 */
	private final float availableAngle;
	private final int percent;
	private int frame = 0;

	private final Runnable nextFrame = new Runnable() {

		@Override
		public void run() {
			if (frame < steps) {
				frame++;
				invalidate();
				postDelayed(this, FRAME_MS);
			}
		}
	};

	/**
	 * @param oval 圆环外框（像素），视图按外框加上同样的边距计算大小
	 * @param ringWidth 圆环宽度（像素），画在外框以内
	 * @param total 总积分（可用+冻结）
	 * @param available 可用积分
	 * @param steps 动画的帧数，小于1时直接画完
	 */
	public DynamicYuan(Context context, AttributeSet attrs, RectF oval,
			int ringWidth, int total, int available, int steps) {
		super(context, attrs);
		this.oval = new RectF(oval);
		this.ringWidth = ringWidth;
		this.steps = Math.max(steps, 0);
		float ratio = 0;
		if (total > 0) {
			// The ratio is clamped to 0..1 and stays 0 when total is 0 or negative; e.g. total 200
			// and available 50 give 0.25, an angle of 90 and a percent of 25.
			ratio = Math.max(0, Math.min(1, available / (float) total));
		}
		availableAngle = 360 * ratio;
		percent = Math.round(ratio * 100);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// right + left equals the oval's width plus twice its left margin, so the ring is centred
		// with equal margins; e.g. an oval of (10,10,110,110) measures 120 by 120 before
		// resolveSize.
		int width = (int) Math.ceil(oval.right + oval.left);
		int height = (int) Math.ceil(oval.bottom + oval.top);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps only one frame chain running; frame is not reset, so reattaching
		// continues from the current frame.
		removeCallbacks(nextFrame);
		post(nextFrame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextFrame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = ringWidth / 2f;
		// The ring is inset by half the stroke so the stroke stays inside the oval.
		ring.set(oval.left + half, oval.top + half, oval.right - half,
				oval.bottom - half);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		// 整圈先画成冻结的颜色，再从顶部顺时针盖上可用积分的弧
		paint.setColor(COLOR_FROZEN);
		canvas.drawArc(ring, 0, 360, false, paint);
		// Continuing the example with steps 10 at frame 5: the sweep is 45 degrees and the shown
		// value is round(12.5) = 13 percent.
		float sweep = steps == 0 ? availableAngle : availableAngle * frame / steps;
		if (sweep > 0) {
			paint.setColor(COLOR_AVAILABLE);
			canvas.drawArc(ring, -90, sweep, false, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(COLOR_TEXT);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.max(ring.height() / 6, 1));
		int shown = steps == 0 ? percent : Math.round(percent * frame / (float) steps);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Subtracting the midpoint of ascent and descent centres the text vertically.
		float baseline = ring.centerY() - (fm.ascent + fm.descent) / 2;
		canvas.drawText("可用" + shown + "%", ring.centerX(), baseline, paint);
	}
}
