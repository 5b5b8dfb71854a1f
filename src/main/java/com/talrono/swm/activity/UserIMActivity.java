/*
 * Lists the chat conversations held by RongIM and opens a private chat when one is tapped. clist
 * is the one list shared by the adapter and the click handler; refresh rebuilds it in place and
 * notifies the adapter. Refresh runs on every onResume and on every broadcast the receiver gets.
 * The receiver is registered in onCreate and unregistered in onDestroy, so refreshes can arrive
 * while the screen is in the background.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.technology.animation.AminActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 我的消息：融云会话列表，点击进入单聊
 */
public class UserIMActivity extends Activity {

	@InjectView(R.id.list)
	ListView list;

	@InjectView(R.id.tipe)
	TextView tipe;

	/**
	 * Filled only by refresh, which keeps the same instance so the adapter always reads the
	 * current contents.
	 */
	private List<Conversation> clist = new ArrayList<Conversation>();
	private ConversationAdapter cAdapter;
	private IMReciver imreciver;

	@OnClick(R.id.back)
	void backListener() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_im_activity);
		ButterKnife.inject(this);
		cAdapter = new ConversationAdapter();
		list.setAdapter(cAdapter);
		// tipe is shown in place of the list whenever clist is empty.
		list.setEmptyView(tipe);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes clist directly, which matches the rows because getCount and
				// getView read the same list.
				Conversation c = clist.get(position);
				RongIM.getInstance().startPrivateChat(UserIMActivity.this,
						c.getTargetId(), c.getConversationTitle());
			}
		});
		imreciver = new IMReciver();
		IntentFilter filter = new IntentFilter();
		// Either action triggers a full refresh; the intent's contents are not read.
		filter.addAction("com.talrono.swm.imadd.action");
		filter.addAction("com.talrono.swm.imclear.action");
		registerReceiver(imreciver, filter);
	}

	/**
	 * 刷新会话列表
	 */
	private void refresh() {
		clist.clear();
		// When RongIM has no instance, the list stays empty and the empty view appears.
		if (RongIM.getInstance() != null) {
			clist.addAll(RongIM.getInstance().getConversationList());
		}
		cAdapter.notifyDataSetChanged();
	}

	/**
	 * 未读消息变化时刷新
	 */
	private class IMReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return clist.size();
		}

		@Override
		public Object getItem(int position) {
			return clist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; both text views are set every time, so
			// recycled rows keep no stale text.
			if (convertView == null) {
				convertView = LayoutInflater.from(UserIMActivity.this).inflate(
						android.R.layout.simple_list_item_2, parent, false);
			}
			Conversation c = clist.get(position);
			TextView name = (TextView) convertView
					.findViewById(android.R.id.text1);
			TextView unread = (TextView) convertView
					.findViewById(android.R.id.text2);
			name.setText(c.getConversationTitle());
			// For example, 3 unread gives "3条未读消息", and zero leaves the second line blank.
			unread.setText(c.getUnreadMessageCount() > 0 ? c
					.getUnreadMessageCount() + "条未读消息" : "");
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(imreciver);
		super.onDestroy();
	}
}
