package com.veldenix.phirke.officebell;

/**
 * Sets the activity's locationEnabled flag from the WifiEnabler result, reached through the receiver.
 */
class UpdateWifiListener implements WifiEnabler.WifiEnableCallback {
	final WifiConnectivityReceiver receiver;
	UpdateWifiListener(WifiConnectivityReceiver wifiConnectivityReceiver) {
		receiver = wifiConnectivityReceiver;
	}
	@Override public void onLocationResult(boolean result) {
		receiver.activity.locationEnabled = result;
	}
}
