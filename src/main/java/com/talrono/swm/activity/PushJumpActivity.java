/*
 * Routes a notification tap by its extras and then closes itself without setting any layout. If
 * MainActivity.main is null, it starts IndexActivity and passes all six extras on. If the main
 * screen is in the foreground, it opens one target from MainActivity.main, checking ad_url first,
 * then isorder "y", then friend "add" or "res". In any other case nothing is started.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrono.technology.animation.AminActivity;

public class PushJumpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent incoming = getIntent();
		String ad_url = incoming.getStringExtra("ad_url");
		String isorder = incoming.getStringExtra("isorder");
		String friend = incoming.getStringExtra("friend");
		String fromid = incoming.getStringExtra("fromid");
		String fromname = incoming.getStringExtra("fromname");
		String face = incoming.getStringExtra("face");
		// Example: a tap with friend "add" while the main screen is in the foreground, and with no
		// ad_url or isorder "y", opens PushActivity with fromid, fromname and face.
		if(MainActivity.main == null){
			Intent intent = new Intent(PushJumpActivity.this,
					IndexActivity.class);
			intent.putExtra("ad_url", ad_url);
			intent.putExtra("isorder", isorder);
			intent.putExtra("friend", friend);
			intent.putExtra("fromid", fromid);
			intent.putExtra("fromname", fromname);
			intent.putExtra("face", face);
			startActivity(intent);
		}else if(MainActivity.main.isAppOnForeground()){
			if (ad_url != null) {
				Intent intent = new Intent(MainActivity.main,
						DetailsActivity.class);
				intent.putExtra("codeid", ad_url);
				MainActivity.main.startActivity(intent);
				new AminActivity(MainActivity.main).EnderActivity();
			} else if (isorder != null && isorder.equals("y")) {
				Intent intent = new Intent(MainActivity.main,
						OrderActivity.class);
				MainActivity.main.startActivity(intent);
				new AminActivity(MainActivity.main).EnderActivity();
			} else if (friend != null && friend.equals("add")) {
				Intent pushintent = new Intent(MainActivity.main,
						PushActivity.class);
				pushintent.putExtra("fromid", fromid);
				pushintent.putExtra("fromname", fromname);
				pushintent.putExtra("face", face);
				MainActivity.main.startActivity(pushintent);
			} else if (friend != null && friend.equals("res")) {
				Intent pushintent = new Intent(MainActivity.main,
						MessageResultActivity.class);
				// Only the "res" case adds the new-task flag, and it also broadcasts the
				// add-friend action after starting MessageResultActivity.
				pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pushintent.putExtra("fromid", fromid);
				pushintent.putExtra("fromname", fromname);
				pushintent.putExtra("face", face);
				MainActivity.main.startActivity(pushintent);
				MainActivity.main.sendBroadcast(new Intent(
						"com.talrono.swm.add.friend.action"));
			}
		}
		// finish runs on every path, so this activity does not remain after routing.
		finish();
	}
}
