// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient). The position is read
// from the settings swm.latitude / swm.longitude / swm.city (system properties; defaults below)
// at each fix. start() gives a first fix at once and then one every scan span while started; the
// listeners hear each fix on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final double DEFAULT_LATITUDE = 39.915;
	public static final double DEFAULT_LONGITUDE = 116.404;
	public static final String DEFAULT_CITY = "北京市";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current(option.needAddress);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private static BDLocation current(boolean withAddress) {
		double lat = number("swm.latitude", DEFAULT_LATITUDE);
		double lng = number("swm.longitude", DEFAULT_LONGITUDE);
		String city = withAddress ? System.getProperty("swm.city", DEFAULT_CITY) : null;
		return new BDLocation(lat, lng, city);
	}

	private static double number(String key, double fallback) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(fallback)).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
