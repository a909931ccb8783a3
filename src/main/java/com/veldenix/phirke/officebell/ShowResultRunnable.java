/*
 * Reports a reachability check on the UI thread: hides the progress bar and shows a success or
 * failure toast naming the target, using the activity reached through the ping runnable's
 * listener.
 */
package com.veldenix.phirke.officebell;

import android.view.View;
import android.widget.Toast;

class ShowResultRunnable implements Runnable {
	final PingRunnable owner;
	final boolean reachable;
	final String target;

	ShowResultRunnable(PingRunnable pingRunnable, boolean reachable, String target) {
		owner = pingRunnable;
		this.reachable = reachable;
		this.target = target;
	}
	@Override public void run() {
		owner.listener.activity.progressBar.setVisibility(View.INVISIBLE);
		if (reachable) {
			owner.listener.activity.showToast(owner.listener.activity.getApplicationContext(), "Communication Successful with\n" + target, 1, Toast.LENGTH_LONG);
		} else {
			owner.listener.activity.showToast(owner.listener.activity.getApplicationContext(), "Bell is not reachable at\n" + target, 2, Toast.LENGTH_LONG);
		}
	}
}
