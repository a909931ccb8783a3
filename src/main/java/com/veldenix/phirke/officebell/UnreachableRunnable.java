/*
 * Runnable that shows a short red toast saying the bell is not reachable and may be disconnected,
 * using its BellSender's activity.
 */
package com.veldenix.phirke.officebell;

import android.widget.Toast;

class UnreachableRunnable implements Runnable {
    final BellSender bellSender;

    UnreachableRunnable(BellSender bellSender) {
        this.bellSender = bellSender;
    }

    public void run() {
        bellSender.activity.showToast(bellSender.activity.getApplicationContext(), "Bell is not reachable!!!\n\nMay be disconnected!", 2, Toast.LENGTH_SHORT);
    }
}
