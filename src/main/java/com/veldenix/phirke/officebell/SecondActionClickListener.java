package com.veldenix.phirke.officebell;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
	final MainActivity activity;
	SecondActionClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		activity.saveSettings();
	}
}
