/*
 * Handles the positive button of the volume dialog. It reads and trims the typed text, then either
 * warns that the field is empty or builds a VOLUME command and passes it to
 * MainActivity.sendCommand.
 */
package com.veldenix.phirke.officebell;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * "Set" button of the volume dialog; "7" is sent as "VOLUME=7".
 */
class BellVolumeDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final EditText userInput;
	BellVolumeDialogListener(MainActivity mainActivity, EditText editText) {
		activity = mainActivity;
		userInput = editText;
	}
	@Override public void onClick(DialogInterface dialog, int which) {
		// Trimming turns " 7 " into "7", so the surrounding spaces never reach the bell, as
		// MainActivityTest checks.
		String volume = userInput.getText().toString().trim();
		if (volume.isEmpty()) {
			activity.showToast(activity.getApplicationContext(), "Enter a volume", 2, Toast.LENGTH_SHORT);
			return;
		}
		activity.sendCommand("VOLUME=" + volume);
	}
}
