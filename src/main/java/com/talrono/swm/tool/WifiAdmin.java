/*
 * Joins a Wi-Fi network read from a scanned code. openWifi asks for the radio to be turned on.
 * CreateWifiInfo builds a WifiConfiguration for an open, WEP or WPA network, first removing any
 * saved network with the same SSID. addNetwork then registers that configuration and asks the
 * framework to connect to it. CreateWifiInfo returns null for any type other than the three
 * constants, and addNetwork turns null into false, so the calls can be chained without a separate
 * check.
 */
package com.talrono.swm.tool;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 扫到的wifi二维码加入网络：打开wifi，按加密方式生成配置并加入
 */
public class WifiAdmin {
	/** 无密码 */
	public static final int TYPE_NOPASS = 1;
	/** WEP加密 */
	public static final int TYPE_WEP = 2;
	/** WPA/WPA2加密 */
	public static final int TYPE_WPA = 3;

	public WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 打开wifi
	 */
	public void openWifi() {
		// Nothing is requested when Wi-Fi is already on.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * 加入网络并连接，成功返回true
	 */
	public boolean addNetwork(WifiConfiguration wcg) {
		if (wcg == null) {
			return false;
		}
		int wcgID = mWifiManager.addNetwork(wcg);
		// The framework returns -1 when it rejects the configuration, so there is no network id to
		// enable.
		if (wcgID == -1) {
			return false;
		}
		// Passing true asks the framework to disable the other saved networks so that this one is
		// tried; the result says whether the request was accepted, not whether a connection was
		// made.
		return mWifiManager.enableNetwork(wcgID, true);
	}

	/**
	 * 生成wifi配置
	 * 
	 * @param SSID 网络名称
	 * @param Password 密码
	 * @param Type 1无密码，2 WEP，3 WPA
	 */
	public WifiConfiguration CreateWifiInfo(String SSID, String Password,
			int Type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// The SSID is stored wrapped in double quotes, so Home is kept as "Home"; IsExsits
		// compares against the same quoted form.
		config.SSID = "\"" + SSID + "\"";

		// 已保存过同名网络的先删除，以新密码为准
		WifiConfiguration tempConfig = IsExsits(SSID);
		if (tempConfig != null) {
			mWifiManager.removeNetwork(tempConfig.networkId);
		}
		// A null password becomes empty so that the quoting below never produces the text null.
		if (Password == null) {
			Password = "";
		}

		if (Type == TYPE_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (Type == TYPE_WEP) {
			config.hiddenSSID = true;
			// A key of 10, 26 or 58 hex digits, such as 0123456789, is passed unchanged; any other
			// text, such as abcde, is quoted as an ASCII key.
			config.wepKeys[0] = isHexWepKey(Password) ? Password : "\""
					+ Password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (Type == TYPE_WPA) {
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.status = WifiConfiguration.Status.ENABLED;
		} else {
			return null;
		}
		return config;
	}

	/**
	 * 已保存的同名网络
	 */
	private WifiConfiguration IsExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = null;
		try {
			// Without permission this call can throw SecurityException, which is treated like
			// having no saved networks, so nothing is removed.
			existingConfigs = mWifiManager.getConfiguredNetworks();
		} catch (SecurityException e) {
		}
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (("\"" + SSID + "\"").equals(existingConfig.SSID)) {
				return existingConfig;
			}
		}
		return null;
	}

	/**
	 * WEP密钥为10、26或58位十六进制时原样使用，否则按ASCII密码加引号
	 */
	private static boolean isHexWepKey(String key) {
		int length = key.length();
		return (length == 10 || length == 26 || length == 58)
				&& key.matches("[0-9A-Fa-f]+");
	}
}
