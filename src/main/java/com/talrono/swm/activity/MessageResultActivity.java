/*
 * Shows a name passed in the launching intent and closes itself when queding is tapped.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.bean.UserDetailsResutlBean;

/**
 * 显示结果消息
 */
public class MessageResultActivity extends Activity {

	@InjectView(R.id.name)
	TextView name;

	@InjectView(R.id.queding)
	TextView queding;

	private Dialog dialog;
	private String message;

	private UserDetailsResutlBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_friend_activity);
		// Binds name and queding. It must follow setContentView because the views are found in
		// that layout, and name is used just below.
		ButterKnife.inject(this);
		// The push callers send the friend's name as "fromname"; a missing one shows as empty text.
		message = getIntent().getStringExtra("fromname");
		name.setText(message);
	}

	@OnClick(R.id.queding)
	void quedingListener() {
		// Tapping queding only closes the screen; no result is set for the caller.
		finish();
	}
}
