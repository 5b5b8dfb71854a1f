/*
 * Saves an enterprise network that signs in with PEAP and MSCHAPV2 using an identity and password,
 * optionally checking the server against an installed CA certificate alias, and then asks the
 * framework to connect. It returns false before touching the framework on platforms below API 18
 * or when the SSID is empty.
 */
package com.talrono.swm.tool;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 企业级（EAP）wifi：用身份和密码保存网络并连接
 */
public class WifiUtill {
	private WifiManager mWifiManager;

	public WifiUtill(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 保存PEAP/MSCHAPV2网络并连接，成功返回true
	 * 
	 * @param ssid 网络名称
	 * @param identity 身份
	 * @param password 密码
	 * @param caCert CA证书别名，空为不校验
	 */
	public boolean saveEapConfig(String ssid, String identity,
			String password, String caCert) {
		// WifiEnterpriseConfig exists only from API 18 on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || ssid == null || ssid.equals("")) {
			return false;
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		WifiEnterpriseConfig enterprise = new WifiEnterpriseConfig();
		enterprise.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
		enterprise.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
		enterprise.setIdentity(identity);
		enterprise.setPassword(password == null ? "" : password);
		if (caCert != null && !caCert.equals("")) {
			enterprise.setCaCertificateAlias(caCert);
		}
		config.enterpriseConfig = enterprise;
		int netId = mWifiManager.addNetwork(config);
		// -1 means the framework rejected the configuration, so there is no id to enable.
		if (netId == -1) {
			return false;
		}
		return mWifiManager.enableNetwork(netId, true);
	}
}
