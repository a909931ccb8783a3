package com.veldenix.phirke.officebell;

import android.widget.Toast;

/**
 * Shows the generic red error toast; it must run on the UI thread.
 */
class ExceptionRunnable implements Runnable {
    final BellSender host;

    ExceptionRunnable(BellSender bellSender) {
        this.host = bellSender;
    }

    public void run() {
        host.activity.showToast(host.activity.getApplicationContext(), "Exception error!", 2, Toast.LENGTH_SHORT);
    }
}
