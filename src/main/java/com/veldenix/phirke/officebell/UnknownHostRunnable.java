package com.veldenix.phirke.officebell;

import android.widget.Toast;

/**
 * Shows the "Unknown host!" toast in red; it must run on the UI thread.
 */
class UnknownHostRunnable implements Runnable {
    final BellSender host;

    UnknownHostRunnable(BellSender bellSender) {
        this.host = bellSender;
    }

    public void run() {
        host.activity.showToast(host.activity.getApplicationContext(), "Unknown host!", 2, Toast.LENGTH_SHORT);
    }
}
