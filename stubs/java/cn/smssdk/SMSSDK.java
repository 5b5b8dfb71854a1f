// Stand-in for the SMSSDK SMS-verification SDK (cn.smssdk.SMSSDK). No SMS is sent: a code of
// four random digits is made for the phone and kept here, where only a test can read it
// (getLastCode); submitVerificationCode checks what the user typed against it. Every registered
// EventHandler hears each outcome on a background thread, as with the SDK.
package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final HashMap<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "smssdk");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Empty in this stub, while SMSSDK.initSDK registers the app key and secret with the SDK.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String error = sendCode(country, phone);
		if (error == null) {
			deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
		} else {
			deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable(error));
		}
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (check(country, phone, code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
		}
	}

	/** Test hook: the code last "sent" to this phone and not yet used, or null. */
	public static synchronized String getLastCode(String phone) {
		return codes.get(phone);
	}

	/** Makes and keeps a new code for a well-formed phone; returns the error text otherwise. */
	static synchronized String sendCode(String country, String phone) {
		// In this stub only country code 86 is accepted, while SMSSDK serves many country codes.
		if (!"86".equals(country)) {
			return "不支持的国家代码";
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return "手机号码格式不正确";
		}
		codes.put(phone, String.format("%04d", random.nextInt(10000)));
		return null;
	}

	/** True when the code is the one kept for the phone; a matched code is used up. */
	static synchronized boolean check(String country, String phone, String code) {
		String kept = "86".equals(country) && phone != null ? codes.get(phone) : null;
		if (kept == null || code == null || !kept.equals(code.trim())) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private static void deliver(final int event, final int result, final Object data) {
		final List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<EventHandler>(handlers);
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				for (EventHandler h : targets) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
