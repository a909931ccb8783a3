/*
 * Reacts to the first connectivity broadcast after registration. If Wi-Fi is on and the device
 * runs Android 6.0 or later, it runs the location check, then unregisters the activity's Wi-Fi
 * state receiver.
 */
package com.veldenix.phirke.officebell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.Toast;

class WifiConnectivityReceiver extends BroadcastReceiver {
	final MainActivity activity;
	WifiConnectivityReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (activity.wifiManager.isWifiEnabled()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Cleared first, so checkLocationPermission runs only if requestLocation reports success
					// before returning; a later callback just sets the flag.
					activity.locationEnabled = false;
					WifiEnabler wifiEnabler = new WifiEnabler(activity.activity);
					wifiEnabler.requestLocation(new UpdateWifiListener(this));
					if (activity.locationEnabled) {
						activity.checkLocationPermission();
					}
				}
			} else {
				// If Wi-Fi is still off when connectivity changes, a plain toast reports it.
				Toast.makeText(activity.activity, "Cannot enable WiFi", Toast.LENGTH_SHORT).show();
			}
			// The receiver is unregistered in both branches, so later connectivity changes are not
			// handled here.
			activity.unregisterReceiver(activity.wifiStateReceiver);
		}
	}
}
