package com.veldenix.phirke.officebell;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
	final MainActivity activity;
	FirstActionClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		activity.enableWifiAndConnect();
	}
}
