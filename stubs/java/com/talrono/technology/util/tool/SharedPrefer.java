// Stands in for the maker's in-house library class com.talrono.technology.util.tool.SharedPrefer,
// written from its callers in this app.
package com.talrono.technology.util.tool;

import android.content.SharedPreferences;

/**
 * Writes a setting into the given preferences.
 */
public class SharedPrefer {

	/** Stores value under key in sp and writes it out at once. */
	public void setString(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
