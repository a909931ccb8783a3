/*
 * When the dialog button is pressed, asks the user for coarse location permission on behalf of the
 * activity.
 */
package com.veldenix.phirke.officebell;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class LocationPermissionClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	LocationPermissionClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void onClick(DialogInterface dialog, int which) {
		// 123 is the request code that comes back with the permission result.
		ActivityCompat.requestPermissions(activity.activity, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
	}
}
