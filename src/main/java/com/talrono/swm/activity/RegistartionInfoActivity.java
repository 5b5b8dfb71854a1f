/*
 * Shows the registration info layout with a single button. A tap on that button broadcasts an
 * action other screens can listen for, then closes this screen with the exit animation.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.technology.animation.AminActivity;

public class RegistartionInfoActivity extends Activity {

	@InjectView(R.id.regis_button)
	Button regis_button;
	@InjectView(R.id.info)
	TextView info;

	@OnClick(R.id.regis_button)
	void regis_buttonListener() {
		// The broadcast is sent before finish, so receivers are notified even though this screen
		// closes immediately.
		Intent regread=new Intent("com.talrono.swm.regread.action");
		sendBroadcast(regread);
		finish();
		new AminActivity(RegistartionInfoActivity.this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_info_activity);
		ButterKnife.inject(this);

	}
}
