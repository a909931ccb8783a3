/*
 * Click handler that passes every tap to MainActivity.showVolumeDialog, using the activity it was
 * built with.
 */
package com.veldenix.phirke.officebell;

import android.view.View;

class ChangeVolumeClickListener implements View.OnClickListener {
	final MainActivity activity;
	ChangeVolumeClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		activity.showVolumeDialog();
	}
}
