// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). There is no push server:
// a push reaches the app as the SDK delivers it, a broadcast to the app's own package that the
// manifest's receiver (broadcast.MyReceiver) gets. A test or the backend replacement sends one with
// deliverCustomMessage. The alias and tags set here are kept so a sender can address this device.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";

	private static volatile boolean stopped;
	private static volatile String alias;
	private static String registrationId;
	private static volatile Set<String> tags = Collections.emptySet();

	public static void init(Context context) {
		stopped = false;
	}

	/**
	 * The debug flag is ignored in this stub, while JPush turns on its debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty in this stub; JPush uses onResume and onPause for its usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	/** A null alias or null tags leave that part as it was; an empty one clears it. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, final TagAliasCallback callback) {
		if (newAlias != null) {
			alias = newAlias.length() == 0 ? null : newAlias;
		}
		if (newTags != null) {
			tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
		}
		// In this stub the callback always gets code 0 and the alias and tag format is never
		// checked, whereas JPush reports error codes for invalid values.
		if (callback != null) {
			final String a = alias;
			final Set<String> t = tags;
			new Thread(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, a, t);
				}
			}, "jpush-alias").start();
		}
	}

	/** This install's registration id, made once (random) and kept for the process. */
	public static synchronized String getRegistrationID(Context context) {
		// In this stub the id is made locally at random, while JPush gets its id from its server
		// at registration.
		if (registrationId == null) {
			registrationId = String.format("%016x", new SecureRandom().nextLong());
		}
		return registrationId;
	}

	/** The alias this device answers to (null when none is set). */
	public static String getAlias() {
		return alias;
	}

	/**
	 * Test / backend hook: delivers a custom message as the push SDK does, an ACTION_MESSAGE_RECEIVED
	 * broadcast to the app's package with EXTRA_MESSAGE and EXTRA_EXTRA (JSON). Nothing is delivered
	 * while push is stopped. Returns whether it was sent.
	 */
	public static boolean deliverCustomMessage(Context context, String message, String extrasJson) {
		if (stopped) {
			Log.d(TAG, "push stopped, message dropped");
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		context.sendBroadcast(intent);
		return true;
	}
}
