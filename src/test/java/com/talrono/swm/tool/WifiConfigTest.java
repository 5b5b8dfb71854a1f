/*
 * Checks WifiAdmin, which turns a scanned wifi code's network name, password and type number into
 * a WifiConfiguration and adds it. Also checks WifiUtill.saveEapConfig, which stores an enterprise
 * network. Both run against the shadowed WifiManager, whose configured networks are then read
 * back.
 */
package com.talrono.swm.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 扫到的 wifi 二维码按加密方式（1无密码、2 WEP、3 WPA、EAP）生成网络配置并加入。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiConfigTest {

	@Test
	public void configFollowsTheType() {
		WifiAdmin admin = new WifiAdmin(RuntimeEnvironment.getApplication());

		// Type 1 gives key management NONE with neither a WEP key nor a pre-shared key. The
		// network name is stored in double quotes.
		WifiConfiguration open = admin.CreateWifiInfo("cafe", null, 1);
		assertEquals("\"cafe\"", open.SSID);
		assertTrue(open.allowedKeyManagement.get(KeyMgmt.NONE));
		assertNull(open.wepKeys[0]);
		assertNull(open.preSharedKey);

		// Type 2 also uses key management NONE and puts a text key, quoted, in WEP slot 0.
		WifiConfiguration wep = admin.CreateWifiInfo("lab", "abcde", 2);
		assertTrue(wep.allowedKeyManagement.get(KeyMgmt.NONE));
		assertEquals("\"abcde\"", wep.wepKeys[0]);
		// 十六进制密钥原样使用
		assertEquals("0123456789", admin.CreateWifiInfo("lab", "0123456789", 2).wepKeys[0]);

		// Type 3 turns on WPA_PSK, turns off NONE, and stores the quoted password as the
		// pre-shared key.
		WifiConfiguration wpa = admin.CreateWifiInfo("home", "secret88", 3);
		assertTrue(wpa.allowedKeyManagement.get(KeyMgmt.WPA_PSK));
		assertFalse(wpa.allowedKeyManagement.get(KeyMgmt.NONE));
		assertEquals("\"secret88\"", wpa.preSharedKey);

		// An unknown type number gives null, and adding null returns false.
		assertNull(admin.CreateWifiInfo("x", "y", 4));
		assertFalse(admin.addNetwork(null));
	}

	@Test
	public void networksAreAddedOnceAndEapIsSaved() {
		Application app = RuntimeEnvironment.getApplication();
		WifiAdmin admin = new WifiAdmin(app);
		// Wifi is switched on first so the networks below can be added.
		admin.openWifi();
		assertTrue(admin.mWifiManager.isWifiEnabled());

		// After the replacement and the EAP save, the configured list must hold exactly two
		// entries, and the home entry must have the newer key.
		assertTrue(admin.addNetwork(admin.CreateWifiInfo("home", "old-pass", 3)));
		// 同名网络再次加入时替换旧的
		assertTrue(admin.addNetwork(admin.CreateWifiInfo("home", "new-pass", 3)));
		assertTrue(new WifiUtill(app).saveEapConfig("corp", "alice", "pw", ""));

		List<String> ssids = new ArrayList<String>();
		WifiConfiguration corp = null;
		for (WifiConfiguration c : admin.mWifiManager.getConfiguredNetworks()) {
			ssids.add(c.SSID);
			if (c.SSID.equals("\"corp\"")) {
				corp = c;
			}
			if (c.SSID.equals("\"home\"")) {
				assertEquals("\"new-pass\"", c.preSharedKey);
			}
		}
		assertEquals(2, ssids.size());
		assertTrue(corp.allowedKeyManagement.get(KeyMgmt.WPA_EAP));
		assertEquals("alice", corp.enterpriseConfig.getIdentity());
		// An empty network name is refused.
		assertFalse(new WifiUtill(app).saveEapConfig("", "alice", "pw", ""));
	}
}
