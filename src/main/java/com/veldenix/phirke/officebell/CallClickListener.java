/*
 * Handles the call button: shows a toast and stops when Wi-Fi is down, otherwise hands a CALL
 * command to the activity to send.
 */
package com.veldenix.phirke.officebell;

import android.view.View;
import android.widget.Toast;

class CallClickListener implements View.OnClickListener {
	final MainActivity activity;
	CallClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		// when not connected to WiFi
		if (!activity.isWifiConnected()) {
			activity.showToast(activity.getApplicationContext(), "Not connected to WiFi network!!!", 2, Toast.LENGTH_SHORT);
			return;
		}
		// For myId "3" and bellTone "2" this builds "CALL=3,2".
		String command = "CALL" + "=" + MainActivity.myId + "," + MainActivity.bellTone;
		activity.sendCommand(command);
	}
}
