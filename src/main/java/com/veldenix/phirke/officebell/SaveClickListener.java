/*
 * Click handler that passes every tap to MainActivity.saveSettings, using the activity it was
 * built with.
 */
package com.veldenix.phirke.officebell;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final MainActivity activity;
	SaveClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		activity.saveSettings();
	}
}
