/*
 * Drawable for a circular progress indicator, built through Builder, which fixes the ring width
 * and colours. draw fits everything into the largest centred square of the bounds: a thin outline
 * circle, an arc from the top sweeping 360 times progress, and a filled centre circle sized by
 * circleScale. Every setter clamps or stores its value and calls invalidateSelf, so animated
 * changes redraw. All colours pass through setPaintColor, so setAlpha fades every part.
 */
package com.talrono.swm.view.cameraprogress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 人脸扫描时的圆形进度：外圈细线、按进度画的圆环、中间按比例缩放的实心圆。
 * progress（0到1）、circleScale（0到1）和ringColor都有setter，可以交给ObjectAnimator做动画。
 */
public class CircularProgressDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private final int ringWidth;
	private final int outlineColor;
	private final int centerColor;
	private int ringColor;
	private float progress;
	private float circleScale;
	private int alpha = 255;

	/**
	 * Private, so instances come only from Builder; progress starts at 0 and circleScale at 0.5.
	 */
	private CircularProgressDrawable(int ringWidth, int outlineColor,
			int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
		this.progress = 0;
		this.circleScale = 0.5f;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float size = Math.min(bounds.width(), bounds.height());
		if (size <= 0) {
			return;
		}
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		float half = ringWidth / 2f;
		// The stroke is centred on the radius, so subtracting half the ring width keeps it inside
		// the bounds; e.g. bounds of 200 by 160 with ringWidth 20 give size 160 and radius 70.
		float radius = size / 2f - half;
		arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 外圈细线
		paint.setStyle(Paint.Style.STROKE);
		// The outline stroke is a quarter of the ring width but at least 1, e.g. 5 for ringWidth
		// 20.
		paint.setStrokeWidth(Math.max(1, ringWidth / 4f));
		setPaintColor(outlineColor);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度圆环，从顶部顺时针
		if (progress > 0) {
			paint.setStrokeWidth(ringWidth);
			setPaintColor(ringColor);
			// e.g. progress 0.25 sweeps 90 degrees clockwise from -90, which is the top.
			canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
		}

		// 中间的实心圆
		float inner = (radius - half) * circleScale;
		// The inner radius excludes the ring's inner half-stroke, e.g. (70 - 10) * 0.5 = 30 at the
		// default scale.
		if (inner > 0) {
			paint.setStyle(Paint.Style.FILL);
			setPaintColor(centerColor);
			canvas.drawCircle(cx, cy, inner, paint);
		}
	}

	/**
	 * @param progress 0到1，超出范围的值按边界算
	 */
	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(1, progress));
		invalidateSelf();
	}

	/**
	 * @param circleScale 中间实心圆占圆环内部的比例，0到1
	 */
	public void setCircleScale(float circleScale) {
		this.circleScale = Math.max(0, Math.min(1, circleScale));
		invalidateSelf();
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		invalidateSelf();
	}

	/**
	 * 颜色再乘上Drawable的透明度
	 */
	private void setPaintColor(int color) {
		paint.setColor(color);
		// setColor also sets the alpha, so the alpha is recomputed after it; e.g. a colour alpha
		// of 255 with a drawable alpha of 128 gives 128.
		paint.setAlpha(Color.alpha(color) * alpha / 255);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {

		private int ringWidth;
		private int outlineColor;
		private int ringColor;
		private int centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor,
					ringColor, centerColor);
		}
	}
}
