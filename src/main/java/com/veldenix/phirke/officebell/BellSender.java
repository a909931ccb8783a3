/*
 * Writes one command to the bell on a worker thread, using the activity's already-open socket, and
 * ends it with a carriage return. Failures are logged, and the UI thread hides the progress bar
 * and shows an alert or toast. The socket is closed in the finally block whatever happens.
 */
package com.veldenix.phirke.officebell;

import android.view.View;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.UnknownHostException;

class BellSender implements Runnable {
	final MainActivity activity;
	final String message;
	BellSender(MainActivity mainActivity, String message) {
		activity = mainActivity;
		this.message = message;
	}
	// a socket is opened before calling here and thus has to be closed here
	@Override public void run() {
		try {
			try {
				// A one-second linger makes close() block for up to a second, so the queued
				// command can go out before the connection is torn down.
				activity.bellSocket.setSoLinger(true, 1);
				PrintWriter o = new PrintWriter(new BufferedWriter(new OutputStreamWriter(activity.bellSocket.getOutputStream())), true);
				// print() does not trigger the PrintWriter's auto-flush, so flush() is needed to
				// push the bytes out.
				o.print(message + "\r");
				o.flush();
				// PrintWriter keeps write errors to itself, so they are checked here.
				if (o.checkError()) throw new IOException("Writing to the bell failed");
				o.close();
			} catch (UnknownHostException uh) {
				uh.printStackTrace();
				activity.runOnUiThread(new Runnable() {
					@Override public void run() {
						activity.progressBar.setVisibility(View.INVISIBLE);
						activity.showAlert("Bell is not reachable", "Bell is in AP mode or in Client mode at unknown IP?", activity.getResources().getDrawable(R.drawable.access_point));
					}
				});
			} catch (IOException io) {
				io.printStackTrace();
				activity.runOnUiThread(new Runnable() {
					@Override public void run() {
						activity.progressBar.setVisibility(View.INVISIBLE);
						activity.showToast(activity.getApplicationContext(), "Bell is not reachable!!!", 2, Toast.LENGTH_SHORT);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				activity.runOnUiThread(new Runnable() {
					@Override public void run() {
						activity.progressBar.setVisibility(View.INVISIBLE);
						activity.showToast(activity.getApplicationContext(), "Exception occurred!!!", 2, Toast.LENGTH_SHORT);
					}
				});
			} finally {
				try {
					activity.bellSocket.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
