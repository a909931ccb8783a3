package com.veldenix.phirke.officebell;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
	final MainActivity activity;
	ThirdActionClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(View v) {
		activity.showIdDialog();
	}
}
