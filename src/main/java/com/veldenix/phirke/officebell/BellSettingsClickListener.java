/*
 * Click handler that passes every tap to MainActivity.enableWifiAndConnect, using the activity it
 * was built with.
 */
package com.veldenix.phirke.officebell;

import android.view.View;

class BellSettingsClickListener implements View.OnClickListener {
	final MainActivity activity;
	BellSettingsClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		activity.enableWifiAndConnect();
	}
}
