/*
 * Button listener for a dialog that takes no action when pressed and only holds a reference to the
 * activity.
 */
package com.veldenix.phirke.officebell;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	CancelClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(DialogInterface dialog, int which) {
		
	}
}
