/*
 * Reacts to JPush broadcasts. Most actions are only logged. For a custom message, the JSON extras
 * are parsed into a PushBean, and its mk_act picks one of two paths. If MainActivity reports the
 * app in the foreground, the default notification sound plays and a screen opens at once.
 * Otherwise a notification is posted, with a custom layout and a tap intent that carries the
 * bean's data.
 */
package com.talrono.swm.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.talrono.swm.R;
import com.talrono.swm.activity.MessageResultActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.PushActivity;
import com.talrono.swm.activity.PushJumpActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.PushBean;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.view.notification.G3NotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The registration ID is only logged here and is not stored or passed on.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// EXTRA_EXTRA holds the JSON that drives the branching below. EXTRA_MESSAGE becomes
			// the notification text unless a branch replaces it.
			String runex=bundle.getString(JPushInterface.EXTRA_EXTRA);
			String text=bundle.getString(JPushInterface.EXTRA_MESSAGE);
			PushBean bean=null;
			// A missing or empty extras string leaves bean null, so no notification is posted for
			// that message.
			if (runex!=null&&!runex.equals("")) {
				bean=JsonHelper.parseObject(runex, PushBean.class);
			}
			if (bean!=null) {
				
				// This is the default tap target for the notification; each branch adds its own
				// extras to it, and ad_web replaces it entirely.
				Intent in = new Intent(context, PushJumpActivity.class);
				// The ad branches run only when this setting equals "startReciver", which is also
				// the value used when the key is unset. With any other value, ad messages fall
				// through to the final else and return without a notification.
				String isReceivePush=SWMApplication.systemSet.getString("receive_push", "startReciver");
				if (bean.mk_act.equals("add_friend")) {
					// MainActivity.main is a static reference, so this check also covers the case
					// where that activity was never created. In the foreground the screen opens
					// directly and no notification is built.
					if (MainActivity.main!=null&&MainActivity.main.isAppOnForeground()) {
						//响铃
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
						if (r != null) r.play();
						Intent pushintent = new Intent(context, PushActivity.class);
						pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						pushintent.putExtra("fromid", bean.from_id);
						pushintent.putExtra("fromname", bean.fromname);
						pushintent.putExtra("face", bean.realface);
						context.startActivity(pushintent);
						return;
					}
					in.putExtra("friend", "add");
					in.putExtra("fromid", bean.from_id);
					in.putExtra("fromname", bean.fromname);
					in.putExtra("face", bean.realface);
					// Only this branch replaces the text; the other kinds keep the pushed message
					// body.
					text=bean.fromname+" 请求加你为好友！";
					
				}else if (bean.mk_act.equals("add_result")) {
					if (MainActivity.main!=null&&MainActivity.main.isAppOnForeground()) {
						//响铃
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
						if (r != null) r.play();
						Intent pushintent = new Intent(context, MessageResultActivity.class);
						pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						pushintent.putExtra("fromid", bean.from_id);
						pushintent.putExtra("fromname", bean.fromname);
						pushintent.putExtra("face", bean.realface);
						context.startActivity(pushintent);
						//发送添加好友广播
						context.sendBroadcast(new Intent("com.talrono.swm.add.friend.action"));
						
						return;
					}
					in.putExtra("friend", "res");
					in.putExtra("fromid", bean.from_id);
					in.putExtra("fromname", bean.fromname);
					in.putExtra("face", bean.realface);
				}else if (bean.mk_act.equals("ad_web")&&isReceivePush.equals("startReciver")) {
					// A view intent with no component lets the system choose an app to open
					// ad_url.
					in=new Intent();
					in.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(bean.ad_url);
					in.setData(content_url);
				}else if (bean.mk_act.equals("ad_app")&&isReceivePush.equals("startReciver")) {
					in.putExtra("ad_url", bean.ad_url);
				}else if (bean.mk_act.equals("add_message")) {
					
				}else if (bean.mk_act.equals("add_order")) {
					in.putExtra("isorder","y");
				}
				else{
					// Unrecognised mk_act values post nothing.
					return;
				}
				
				Date dat = new Date();
				// The sum becomes the PendingIntent request code, e.g. day 5, hour 14, second 30
				// gives 49. Under FLAG_UPDATE_CURRENT, a PendingIntent with the same request code
				// and an equal intent has its extras replaced by this intent's extras.
				int id = dat.getDate()+dat.getHours()+dat.getSeconds();//生成一个消息ID
				PendingIntent i = PendingIntent.getActivity(context, id, in, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);//大图标
				
				NotificationManager nmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new G3NotificationManager(context).create();
				
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notice);
				builder.setSmallIcon(R.drawable.ic_launcher);
				builder.setContentText(text);
				// Appending "" turns a null title into the text "null" rather than failing.
				builder.setContentTitle(bean.ad_title+"");
				builder.setTicker(text);
				
				remoteViews.setTextViewText(R.id.title, bean.ad_title+"");
				remoteViews.setTextViewText(R.id.content, text);
				remoteViews.setImageViewBitmap(R.id.image, icon);
				SimpleDateFormat form = new SimpleDateFormat("HH:mm");
				// The custom layout carries its own time string, formatted as hours and minutes at
				// the moment of posting.
				remoteViews.setTextViewText(R.id.time, form.format(new Date()));
				
				builder.setContent(remoteViews);
				builder.setContentIntent(i);
				
				Notification notification = builder.build();
				// Auto-cancel removes the entry once tapped, and DEFAULT_ALL adds the system's
				// default sound, vibration and lights.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_ALL;
				
				// Using the truncated current time as the notification ID lets successive pushes
				// normally appear as separate entries instead of replacing one another.
				nmanager.notify((int) System.currentTimeMillis(), notification);
			
				
			}
			
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// Notifications that JPush displays itself are only logged; the custom-message path
			// above builds its own.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection flag defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);			
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	
}
