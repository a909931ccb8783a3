/*
 * Runnable that shows a short error toast, with type 2 for the red background, through the
 * activity field of its BellSender.
 */
package com.veldenix.phirke.officebell;

import android.widget.Toast;

class ExceptionRunnable implements Runnable {
    final BellSender bellSender;

    ExceptionRunnable(BellSender bellSender) {
        this.bellSender = bellSender;
    }

    public void run() {
        bellSender.activity.showToast(bellSender.activity.getApplicationContext(), "Exception error!", 2, Toast.LENGTH_SHORT);
    }
}
