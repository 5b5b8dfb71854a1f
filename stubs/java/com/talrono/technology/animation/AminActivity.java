// Stands in for the maker's in-house library class com.talrono.technology.animation.AminActivity,
// written from its callers in this app.
package com.talrono.technology.animation;

import android.app.Activity;

/**
 * The screen change animations, called right after startActivity or finish. Built on the
 * platform's own animations, so it needs none from the app.
 */
public class AminActivity {

	private final Activity activity;

	public AminActivity(Activity activity) {
		this.activity = activity;
	}

	/** After startActivity: the new screen fades in over the old one. */
	public void EnderActivity() {
		if (activity != null) {
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/** After finish(): the screen below slides back in from the left, this one slides out right. */
	public void ExitActivity() {
		if (activity != null) {
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	/** After startActivity: the new screen fades in and the old one has no exit animation. */
	public void EnderOutNullActivity() {
		if (activity != null) {
			activity.overridePendingTransition(android.R.anim.fade_in, 0);
		}
	}
}
