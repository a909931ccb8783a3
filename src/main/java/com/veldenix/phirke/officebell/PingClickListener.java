/*
 * Ping button handler. Off WiFi it only warns. On WiFi it shows MainActivity's progress bar and
 * starts PingRunnable on a new thread, whose result comes back through ShowResultRunnable.
 */
package com.veldenix.phirke.officebell;

import android.view.View;
import android.widget.Toast;

class PingClickListener implements View.OnClickListener {
	final MainActivity activity;
	PingClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		if (!activity.isWifiConnected()) {
			activity.showToast(activity.getApplicationContext(), "Not connected to WiFi network!!!", 2, Toast.LENGTH_SHORT);
			return;
		}
		activity.progressBar.setVisibility(View.VISIBLE);
		// The ping blocks, so it runs off the UI thread; ShowResultRunnable hides the bar again.
		new Thread(new PingRunnable(this)).start();
	}
}
