/*
 * Runs ConfigActivity against a real local HTTP server standing in for the bell, so the URLs the
 * activity builds and its reactions to answered and failed requests are checked end to end. The
 * path and query of every request are recorded in requests and answered 200 with no body. Stopping
 * the server mid-test turns later requests into connection failures. The requests run on
 * background threads, so tests use toasted and await to idle the main looper until a result posts
 * back.
 */
package com.veldenix.phirke.officebell;

import static com.veldenix.phirke.officebell.BellHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

	HttpServer bell;
	/**
	 * Thread-safe list, because the server's handler thread appends while the test thread reads.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	ConfigActivity activity;

	/**
	 * The bell's web server, at the address the setting "bell_url" gives; ConfigActivity starts
	 * as OpenConfigRunnable starts it, with tone 3.
	 */
	@Before
	public void startOnTheBellsNetwork() throws Exception {
		// Port 0 takes a free port, which is written into "bell_url" before the activity reads it
		// in onCreate.
		bell = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bell.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// A length of -1 means no body, and 200 is the only status the activity counts as
			// answered.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		bell.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getPackageName(), 0).edit()
				.putString("bell_url", "http://127.0.0.1:" + bell.getAddress().getPort()).commit();

		// Tone 3 shows up as tune=3 in every URL checked below.
		Intent intent = new Intent(context, ConfigActivity.class).putExtra("bell_tone", "3");
		activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopBell() {
		bell.stop(0);
	}

	/**
	 * Waits through await until the latest toast has exactly this text.
	 */
	static boolean toasted(String text) throws InterruptedException {
		return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scanOffersTheFoundNetworks() {
		shadowOf(activity.wifiManager).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Office", "00:00:00:00:00:01", "[WPA2]", -50, 2412),
				ShadowScanResult.newInstance("Guest", "00:00:00:00:00:02", "[WPA2]", -60, 2437)));

		activity.findViewById(R.id.btnScan).performClick();
		// Checked before idling, while the scan broadcast is still undelivered, so the progress
		// dialog is still up.
		assertTrue(activity.progressDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.progressDialog.isShowing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(wrapper -> wrapper.broadcastReceiver == activity.scanReceiver));
		// Item 1 is the second scan result, Guest, in the dialog scanReceiver built.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Guest", activity.ssidInput.getText().toString());
	}

	@Test
	public void choosingAVolumeTestsItOnTheBell() throws Exception {
		// Position 4 is the label "5". The selection made at layout was skipped, so this is the
		// only test request.
		activity.volumeSpinner.setSelection(4, false);
		assertTrue(await(() -> requests.contains("/test?volume=5&tune=3")));
		// The exact list shows the start-up selection sent nothing.
		assertEquals(Arrays.asList("/test?volume=5&tune=3"), requests);

		// With the server stopped, the next test request fails and only the toast shows it.
		bell.stop(0);
		activity.volumeSpinner.setSelection(6, false);
		assertTrue(toasted("Bell is not reachable!!!"));
	}

	@Test
	public void saveNeedsANameThenSendsTheSettings() throws Exception {
		activity.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter the WiFi network name", ShadowToast.getTextOfLatestToast());
		// The empty name stops before any confirmation dialog is built.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		activity.ssidInput.setText("Office WiFi");
		((EditText) activity.findViewById(R.id.passwordInput)).setText("p&ss word");
		activity.findViewById(R.id.btnSubmit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(toasted("Settings sent to the bell"));
		// The space and the ampersand are percent-encoded, and the untouched spinner sends volume
		// 1.
		assertEquals(Arrays.asList("/config?ssid=Office%20WiFi&pass=p%26ss%20word&volume=1&tune=3"), requests);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unansweredSaveOffersARetry() throws Exception {
		bell.stop(0);
		activity.ssidInput.setText("Office");
		activity.findViewById(R.id.btnSubmit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(toasted("Bell is not reachable!!!"));
		Button submit = (Button) activity.findViewById(R.id.btnSubmit);
		assertEquals("Retry", submit.getText().toString());
		assertFalse(activity.isFinishing());

		submit.performClick();
		// A new dialog instance shows that the retry went back through the confirmation.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != confirm);
	}

	@Test
	public void resetAsksTheBellThenCloses() throws Exception {
		activity.findViewById(R.id.btnReset).performClick();
		// Reset sends at once; the Bell reset dialog appears only after the 200 answer, hence the
		// wait.
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals(Arrays.asList("/reset"), requests);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bell reset", shadowOf(done).getTitle().toString());

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// With the bell gone, the same button ends in the unreachable toast instead of the dialog.
		bell.stop(0);
		activity.findViewById(R.id.btnReset).performClick();
		assertTrue(toasted("Bell is not reachable!!!"));
	}
}
