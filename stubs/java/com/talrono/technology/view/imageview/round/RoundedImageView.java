// Stands in for the maker's in-house library class
// com.talrono.technology.view.imageview.round.RoundedImageView, written from its callers in this app.
package com.talrono.technology.view.imageview.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside rounded corners, or inside an oval. The layout's riv_corner_radius
 * and riv_oval attributes are read by name, so the app's resources are not needed.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private boolean oval;
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs == null) {
			return;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			int id = attrs.getAttributeNameResource(i);
			if (id == 0) {
				continue;
			}
			if ("riv_oval".equals(name)) {
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] { id });
				oval = a.getBoolean(0, false);
				a.recycle();
			} else if ("riv_corner_radius".equals(name)) {
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] { id });
				cornerRadius = a.getDimension(0, 0);
				a.recycle();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!oval && cornerRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		clip.reset();
		if (oval) {
			clip.addOval(bounds, Path.Direction.CW);
		} else {
			clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
