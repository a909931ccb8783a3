/*
 * Opens the configuration screen once the polling thread has seen the phone join the bell's
 * network, running on the UI thread.
 */
package com.veldenix.phirke.officebell;

import android.content.Intent;

class OpenConfigRunnable implements Runnable {
	final WifiPollingThread pollingThread;
	OpenConfigRunnable(WifiPollingThread wifiPollingThread) {
		pollingThread = wifiPollingThread;
	}
	
	@Override public void run() {
		// The trimmed tone chosen in the spinner is passed along under the "bell_tone" extra.
		String tone = pollingThread.activity.bellToneSpinner.getSelectedItem().toString().trim();
		Intent configActivity = new Intent(pollingThread.activity, ConfigActivity.class);
		configActivity.putExtra("bell_tone", tone);
		pollingThread.activity.startActivity(configActivity);
	}
}
