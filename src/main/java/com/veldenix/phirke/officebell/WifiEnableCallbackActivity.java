package com.veldenix.phirke.officebell;

/**
 * Stores the WifiEnabler result in the activity's wifiReady flag.
 */
class WifiEnableCallbackActivity implements WifiEnabler.WifiEnableCallback {
	final MainActivity activity;
	WifiEnableCallbackActivity(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onResult(boolean result) {
		activity.wifiReady = result;
	}
}
