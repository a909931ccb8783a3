/*
 * Handles the test button: shows a toast and stops when Wi-Fi is down, otherwise sends a TEST
 * command carrying the tone selected in the spinner.
 */
package com.veldenix.phirke.officebell;

import android.view.View;
import android.widget.Toast;

class TestClickListener implements View.OnClickListener {
	final MainActivity activity;
	TestClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		if (!activity.isWifiConnected()) {
			activity.showToast(activity.getApplicationContext(), "Not connected to WiFi network!!!", 2, Toast.LENGTH_SHORT);
			return;
		}
		String tone = activity.bellToneSpinner.getSelectedItem().toString().trim();
		// Tone "2" gives "TEST=2".
		String command = "TEST" + "=" + tone;
		activity.sendCommand(command);
	}
}
