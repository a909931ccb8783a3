/*
 * Polls the current Wi-Fi SSID once a second in the background until it contains the bell's name,
 * then opens the configuration screen on the UI thread.
 */
package com.veldenix.phirke.officebell;

import android.content.Context;
import android.net.wifi.WifiManager;

class WifiPollingThread extends Thread {
	final MainActivity activity;
	WifiPollingThread(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void run() {
		WifiManager mWifi = null;
		try {
			// wait until connected to the bell's access point
			while (true) {
				Thread.sleep(1000);
				mWifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				String ssid = mWifi.getConnectionInfo().getSSID();
				if (ssid.contains("Office Bell"))
					break;
			}
			activity.runOnUiThread(new OpenConfigRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
