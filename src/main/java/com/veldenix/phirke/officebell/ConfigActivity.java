/*
 * Configuration screen reached from MainActivity. onCreate reads the tone from the launching
 * intent and the bell's base URL from preferences, fills the volume spinner and gives each button
 * its own listener class. A scan fills ssidInput through scanReceiver and a choice dialog.
 * submitSettings checks and confirms the form, then applySettings builds the /config query and
 * SendSettingsTask sends it. Every bell request shares BellRequestTask's background GET with 5 s
 * timeouts, and each subclass decides only what an answer or a failure shows on the UI thread.
 */
package com.veldenix.phirke.officebell;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The bell's configuration screen, opened while the phone is on the bell's access point. Sends the
 * office WiFi's name and password, the volume and the tone to the bell over HTTP.
 */
public class ConfigActivity extends AppCompatActivity {

	/**
	 * The spinner shows these labels in order, so position 4 selects "5", and getSelectedItem in
	 * applySettings sends the label itself.
	 */
	String[] volumeOptions = { "1","2","3","4","5","6","7","8","9","10" };

	/**
	 * Counts the volume spinner's selections; VolumeSelectedListener skips the first, made at layout.
	 */
	int volumeSelectionCount = 0;

	/**
	 * The tone MainActivity passes under "bell_tone".
	 */
	String bellTone;

	/**
	 * The bell answers HTTP here on its own access point; the preference "bell_url" can point
	 * elsewhere.
	 */
	String bellUrl;

	EditText ssidInput, passwordInput;
	Spinner volumeSpinner;
	Button submitButton;
	WifiManager wifiManager;
	/**
	 * scanReceiver calls dismiss on this field, so it must be assigned before the receiver can
	 * fire.
	 */
	ProgressDialog progressDialog;

	/**
	 * Registered by ScanClickListener; on the results it closes the progress dialog, unregisters
	 * itself and offers the found SSIDs for ssidInput.
	 */
	BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dismissed before the list is built, so the wait indicator closes even when the scan
			// found nothing.
			progressDialog.dismiss();
			// Unregistering on the first delivery means one registration answers one scan; the
			// next scan has to register again.
			unregisterReceiver(this);

			ArrayAdapter<String> adapter = new ArrayAdapter<>(ConfigActivity.this, android.R.layout.select_dialog_item);
			// SSIDs are added in scan order and duplicates are kept, so list positions match this
			// adapter's entries.
			for (ScanResult sr : wifiManager.getScanResults()) {
				adapter.add(sr.SSID);
			}
			// ItemChooseListener gets the same adapter, so a tapped position maps back to its
			// SSID. After scanning Office and Guest, tapping item 1 puts Guest into ssidInput.
			new AlertDialog.Builder(ConfigActivity.this)
					.setTitle("Choose WiFi network")
					.setAdapter(adapter, new ItemChooseListener(ConfigActivity.this, adapter))
					.show();
		}
	};

	/**
	 * Asks before sending; an empty WiFi name sends nothing.
	 */
	final void submitSettings() {
		// A name made only of spaces counts as empty here. applySettings later encodes the
		// untrimmed text, and the password is not checked at all.
		if (ssidInput.getText().toString().trim().isEmpty()) {
			MainActivity.showToast(getApplicationContext(), "Enter the WiFi network name", 2, Toast.LENGTH_SHORT);
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle("Bell settings")
				.setMessage("Send these settings to the bell?")
				.setPositiveButton("OK", new ConfigOkListener(this))
				.setNegativeButton("Cancel", new DialogDismissListener(this))
				.show();
	}

	/**
	 * Builds a GET URL from the current form and starts a new SendSettingsTask, because an
	 * AsyncTask executes only once. Uri.encode escapes spaces and ampersands, so "Office WiFi" and
	 * "p&ss word" become ssid=Office%20WiFi&pass=p%26ss%20word. The volume label is appended as it
	 * is, because it holds only digits.
	 */
	final void applySettings() {
		String task_url = bellUrl + "/config?" + "ssid=" + Uri.encode(ssidInput.getText().toString())
				+ "&pass=" + Uri.encode(passwordInput.getText().toString())
				+ "&volume=" + volumeSpinner.getSelectedItem() + "&tune=" + Uri.encode(bellTone);
		new SendSettingsTask().execute(task_url);
	}

	/**
	 * Requests one URL from the bell off the UI thread. The result is true only when the bell
	 * answers 200; a refused or timed out connection counts as no answer.
	 */
	abstract class BellRequestTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Only urls[0] is read, because every task here is executed with a single URL.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				// With 5 s to connect and 5 s to read, an absent bell is reported after about 5 to
				// 10 s rather than hanging.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				try {
					// getResponseCode connects and reads the status line. Any code other than 200,
					// including 204 or a redirect, gives false.
					return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				} finally {
					// Runs whether or not reading the code threw, so the connection is released
					// before the outer catch turns the failure into false.
					connection.disconnect();
				}
			} catch (IOException e) {
				// Every I/O failure, including a malformed URL, a refused connection or a timeout,
				// ends here as false.
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Shared failure message for all three request tasks.
	 */
	private void showNotReachable() {
		MainActivity.showToast(getApplicationContext(), "Bell is not reachable!!!", 2, Toast.LENGTH_SHORT);
	}

	class ResetBellTask extends BellRequestTask {
		final ConfigActivity configActivity = ConfigActivity.this;

		@Override
		protected void onPostExecute(Boolean answered) {
			if (answered) {
				// The Bell reset dialog appears only after a 200 answer. Its OK button, handled by
				// FinishClickListener, closes the screen, as ConfigActivityTest checks.
				new AlertDialog.Builder(configActivity)
						.setTitle("Bell reset")
						.setMessage("The bell has been reset.")
						.setPositiveButton("OK", new FinishClickListener(this))
						.show();
			} else {
				showNotReachable();
			}
		}
	}

	/**
	 * The bell rings at the chosen volume; only a missing answer is shown.
	 */
	class VolumeTestTask extends BellRequestTask {
		@Override
		protected void onPostExecute(Boolean answered) {
			if (!answered) {
				showNotReachable();
			}
		}
	}

	/**
	 * Closes the screen once the bell has the settings; otherwise the button offers a retry.
	 */
	class SendSettingsTask extends BellRequestTask {
		@Override
		protected void onPostExecute(Boolean answered) {
			if (answered) {
				MainActivity.showToast(getApplicationContext(), "Settings sent to the bell", 1, Toast.LENGTH_SHORT);
				// finish runs only after a 200 answer, so a failed send leaves the typed name and
				// password in place for another try.
				finish();
			} else {
				showNotReachable();
				// Only the label changes; the listener set in onCreate also handles the retry
				// press.
				submitButton.setText("Retry");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.activity_config);

		// Read once at creation, so a tone changed later in MainActivity reaches this screen only
		// on a new launch.
		bellTone = getIntent().getStringExtra("bell_tone");
		// The default is the bell's own access-point address; tests write a local server's URL
		// under the same key before launching.
		bellUrl = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("bell_url", "http://192.168.4.1");
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		ssidInput = (EditText) findViewById(R.id.ssidInput);
		passwordInput = (EditText) findViewById(R.id.passwordInput);

		volumeSpinner = (Spinner) findViewById(R.id.spinVolume);
		ArrayAdapter<String> volumeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, volumeOptions);
		volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		volumeSpinner.setAdapter(volumeAdapter);
		// The listener is attached after the adapter, so the selection made during layout still
		// reaches it and is counted in volumeSelectionCount.
		volumeSpinner.setOnItemSelectedListener(new VolumeSelectedListener(this));

		findViewById(R.id.btnScan).setOnClickListener(new ScanClickListener(this));
		submitButton = (Button) findViewById(R.id.btnSubmit);
		// ConfigRetryListener handles both the first press and the press after the label reads
		// Retry.
		submitButton.setOnClickListener(new ConfigRetryListener(this));
		findViewById(R.id.btnReset).setOnClickListener(new ResetClickListener(this));
	}
}
