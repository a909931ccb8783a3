package com.veldenix.phirke.officebell;

/**
 * Stores the WifiEnabler result in the activity's locationEnabled flag.
 */
class WifiEnableCallbackActivity implements WifiEnabler.WifiEnableCallback {
	final MainActivity activity;
	WifiEnableCallbackActivity(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onLocationResult(boolean result) {
		activity.locationEnabled = result;
	}
}
