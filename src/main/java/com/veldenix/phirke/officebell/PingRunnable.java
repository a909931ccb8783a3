/*
 * Runs on a worker thread. It takes the phone's address, swaps its last octet for 250, pings that
 * host and hands the address and the result to the UI thread.
 */
package com.veldenix.phirke.officebell;

/**
 * Pings host .250 on the phone's subnet, as SocketConnector addresses the bell, and posts the
 * outcome to the UI thread.
 */
class PingRunnable implements Runnable {
	final PingClickListener listener;
	PingRunnable(PingClickListener pingClickListener) {
		listener = pingClickListener;
	}
	@Override public void run() {
		String ip = listener.activity.getLocalIpAddress();
		String target = ip.substring(0, ip.lastIndexOf('.')) + ".250";
		boolean reachable = listener.activity.pingHost(target);
		listener.activity.runOnUiThread(new ShowResultRunnable(this, reachable, target));
	}
}
