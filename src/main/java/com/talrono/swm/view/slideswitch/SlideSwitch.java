/*
 * Draws a two-state switch whose knob position is a float offset from 0 (off) to 1 (on). onDraw
 * blends the track colour and places the knob from offset, so animation and dragging only change
 * offset and invalidate. onTouchEvent tells a tap from a drag by the touch slop: a tap goes
 * through performClick, while a drag sets offset directly and is settled on release. Both paths
 * end in moveTo, which sets isOpen at once, animates offset toward the new side and notifies the
 * listener only on a real change. setState moves without notifying.
 */
package com.talrono.swm.view.slideswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrono.swm.R;

/**
 * 滑动开关：点一下或把滑块拖到另一边切换开/关，用户切换时通知SlideListener。
 * 布局属性：themeColor 打开时的颜色，isOpen 初始状态，shape 方形(rect)或圆形(circle)。
 */
public class SlideSwitch extends View {

	private static final int SHAPE_RECT = 1;
	private static final int SHAPE_CIRCLE = 2;
	private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int themeColor;
	private boolean isOpen;
	private int shape;
	/** 滑块位置：0 在左边（关），1 在右边（开） */
	private float offset;
	private float downX;
	private float downOffset;
	private boolean dragging;
	private ValueAnimator animator;
	private SlideListener listener;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
		themeColor = a.getColor(R.styleable.slideswitch_themeColor,
				Color.parseColor("#3399FF"));
		isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
		shape = a.getInt(R.styleable.slideswitch_shape, SHAPE_RECT);
		a.recycle();
		// The knob starts on the side that matches the initial state, without animation.
		offset = isOpen ? 1 : 0;
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/**
	 * 由代码设置开关状态，不通知监听器
	 */
	public void setState(boolean isOpen) {
		// Cancelling first keeps a running animation from overwriting the offset set below.
		if (animator != null) {
			animator.cancel();
		}
		this.isOpen = isOpen;
		offset = isOpen ? 1 : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size of 52 by 30 dp is used unless the parent's measure spec forces or
		// limits another size.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// The circle shape rounds the ends fully with half the height. The rect shape keeps a
		// small corner of a tenth of the height.
		float radius = shape == SHAPE_CIRCLE ? h / 2 : h / 10;
		// 底色：关时灰色，开时主题色，拖动中按位置过渡
		paint.setColor(blend(COLOR_OFF, themeColor, offset));
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块
		float inset = h / 12;
		float knob = h - inset * 2;
		// The knob travels w - h pixels. For example, h 30 and w 52 give an inset of 2.5, a knob
		// of 25 and a travel of 22, so offset 0.5 puts the knob at left + 13.5.
		float knobLeft = left + inset + (w - knob - inset * 2) * offset;
		paint.setColor(Color.WHITE);
		rect.set(knobLeft, top + inset, knobLeft + knob, top + inset + knob);
		float knobRadius = shape == SHAPE_CIRCLE ? knob / 2 : radius;
		canvas.drawRoundRect(rect, knobRadius, knobRadius, paint);
	}

	/**
	 * Interpolates each channel linearly. t 0 gives from, t 1 gives to, and t 0.5 gives the
	 * midpoint of each channel, truncated toward zero.
	 */
	private static int blend(int from, int to, float t) {
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
		return Color.argb(a, r, g, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// The content width less the content height equals the knob's travel in onDraw. Moving the
		// finger this far shifts offset by a full 1, so the knob follows the finger pixel for
		// pixel.
		float track = getWidth() - getPaddingLeft() - getPaddingRight()
				- (getHeight() - getPaddingTop() - getPaddingBottom());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			downX = event.getX();
			downOffset = offset;
			dragging = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture while the knob is dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Dragging begins only after the finger passes the system touch slop; smaller moves
			// still end as a tap.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
			if (dragging && track > 0) {
				// The offset is measured from its value at touch-down and clamped to 0..1. The
				// track > 0 check avoids dividing by zero or by a negative width.
				offset = Math.max(0, Math.min(1, downOffset + dx / track));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// 点一下切换；拖动时看滑块停在哪一半
			if (dragging) {
				// A release at offset 0.6 settles open, and exactly 0.5 also counts as open.
				moveTo(offset >= 0.5f);
			} else {
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture returns the knob to the current state; since nothing changed, no
			// callback fires.
			moveTo(isOpen);
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		// super.performClick runs any click listener and sends the accessibility event before the
		// toggle.
		super.performClick();
		moveTo(!isOpen);
		return true;
	}

	/**
	 * 滑块滑到一边，状态变了才通知监听器
	 */
	private void moveTo(final boolean open) {
		// Computed before isOpen is overwritten, so the listener sees the new state already set.
		boolean changed = open != isOpen;
		isOpen = open;
		if (animator != null) {
			animator.cancel();
		}
		// The animation starts from the current offset, so a drag released midway animates only
		// the remaining distance.
		animator = ValueAnimator.ofFloat(offset, open ? 1 : 0);
		animator.setDuration(150);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		if (changed && listener != null) {
			if (open) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	public interface SlideListener {
		public void open();

		public void close();
	}
}
