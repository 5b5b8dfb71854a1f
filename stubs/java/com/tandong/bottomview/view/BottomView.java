// Replacement for the tandong BottomView library (com.tandong.bottomview.view.BottomView): a
// layout shown as a sheet along the bottom of the screen, in a Dialog of the given theme.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomView {

	private final Context context;
	private final int theme;
	private final View view;
	private int animation;
	private Dialog dialog;

	public BottomView(Context context, int theme, int layout) {
		this.context = context;
		this.theme = theme;
		this.view = LayoutInflater.from(context).inflate(layout, null);
	}

	public void setAnimation(int animationStyle) {
		this.animation = animationStyle;
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		dismissBottomView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		if (animation != 0) {
			window.setWindowAnimations(animation);
		}
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public View getView() {
		return view;
	}

	public void dismissBottomView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
