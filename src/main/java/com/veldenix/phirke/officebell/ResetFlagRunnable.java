/*
 * Clears MainActivity's backPressedOnce flag, so once it runs the next BACK only warns again.
 */
package com.veldenix.phirke.officebell;

/**
 * Posted 2000 ms after the first BACK; a later BACK has to be pressed twice again.
 */
class ResetFlagRunnable implements Runnable {
	final MainActivity activity;
	ResetFlagRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override public void run() {
		activity.backPressedOnce = false;
	}
}
