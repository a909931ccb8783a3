/*
 * Listens for a finished Wi-Fi scan. If any visible network name contains the bell's network name,
 * it asks the activity to join it; otherwise it explains how to put the bell into access-point
 * mode.
 */
package com.veldenix.phirke.officebell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

class ScanResultsReceiver extends BroadcastReceiver {
	final MainActivity activity;
	ScanResultsReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			List<ScanResult> scanResults = activity.wifiManager.getScanResults();
            activity.unregisterReceiver(this);// once only is enought
// The broadcastreceiver produced scanresults which we can use to decide whether SSID is in list or not
			boolean found = false;
			for (ScanResult sr : scanResults) {
				// This is a substring match, so any SSID containing the name counts; the first
				// match wins and the loop stops.
				if (sr.SSID.contains("Office Bell")) {
					found = true;
					activity.connectToBell("Office Bell", "YOUR_AP_PASSWORD");
					break;
				}
			}
			// Also shown when the scan list is empty.
			if (!found) activity.showAlert("Bell is not in AP mode", "Touch the Bell button or restart bell keeping button touched\n" + "until LEDs 1 & 2 blink alternately\n\nWait & then try again...", activity.getResources().getDrawable(R.drawable.access_point));
		}
	}
}
