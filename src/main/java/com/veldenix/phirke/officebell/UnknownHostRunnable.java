/*
 * Runnable that shows a short red "Unknown host!" toast through the activity field of the
 * BellSender it was built with.
 */
package com.veldenix.phirke.officebell;

import android.widget.Toast;

class UnknownHostRunnable implements Runnable {
    final BellSender bellSender;

    UnknownHostRunnable(BellSender bellSender) {
        this.bellSender = bellSender;
    }

    public void run() {
        bellSender.activity.showToast(bellSender.activity.getApplicationContext(), "Unknown host!", 2, Toast.LENGTH_SHORT);
    }
}
