/*
 * Drives MainActivity's bell settings button through each path to ConfigActivity. The paths are:
 * already on the bell's access point, joining it from a scan, reusing a saved network, the bell
 * missing from the scan, location permission with and without a rationale, WiFi switched off, and
 * GPS off. Each test starts from the phone set up in phone, then checks the next started activity,
 * the WiFi manager's configured networks, toasts and dialogs. Robolectric shadows stand in for
 * every system service, and the main looper is idled by hand after actions so that posted work
 * runs.
 */
package com.veldenix.phirke.officebell;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static com.veldenix.phirke.officebell.BellHost.await;
import static com.veldenix.phirke.officebell.BellHost.joinNetwork;
import static com.veldenix.phirke.officebell.BellHost.onWifi;
import static com.veldenix.phirke.officebell.BellHost.wifiManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BellSettingsFlowTest {

	/**
	 * The application context, so preferences and system services changed here are the ones the
	 * activity reads.
	 */
	Context context = RuntimeEnvironment.getApplication();
	MainActivity activity;

	/**
	 * A phone on WiFi with GPS on and coarse location granted, with tone 6 saved.
	 */
	@Before
	public void phone() throws Exception {
		onWifi("Office");
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
		// Saved before the activity is built so it starts with tone 6, which assertConfigOpened
		// expects as the "bell_tone" extra.
		context.getSharedPreferences(context.getPackageName(), 0).edit().putString("bell_tone", "6").commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void pressBellSettings() {
		activity.findViewById(R.id.btnBellSettings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity consumes the intent, so each launch can be asserted only once. If
	 * nothing was started, started is null and the check fails with a NullPointerException.
	 */
	void assertConfigOpened() {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("6", started.getStringExtra("bell_tone"));
	}

	@Test
	public void onTheBellsAccessPointTheConfigurationOpens() throws Exception {
		// The quoted SSID is how WifiInfo reports the name, and the flow takes it as already being
		// on the bell's network.
		joinNetwork("\"Office Bell\"");
		pressBellSettings();
		assertConfigOpened();
	}

	@Test
	public void elsewhereTheBellIsFoundAndJoined() throws Exception {
		// The scan lists the bell under its bare name. The app must add a network with the quoted
		// SSID and the fixed access-point password, and then enable it.
		shadowOf(wifiManager()).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Office Bell", "00:00:00:00:00:01", "[WPA2]", -50, 2412)));
		pressBellSettings();

		WifiConfiguration added = wifiManager().getConfiguredNetworks().get(0);
		assertEquals("\"Office Bell\"", added.SSID);
		assertEquals("\"YOUR_AP_PASSWORD\"", added.preSharedKey);
		assertTrue(shadowOf(wifiManager()).isNetworkEnabled(added.networkId));
		// Nothing opens yet, because the configuration waits until the phone is actually on the
		// bell's network.
		assertNull(shadowOf(activity).peekNextStartedActivity());

		joinNetwork("\"Office Bell\"");
		// Joining changes only the WifiInfo. await keeps idling the looper until the activity
		// notices the new network and starts ConfigActivity.
		assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
		assertConfigOpened();
	}

	@Test
	public void aBellNetworkSavedBeforeIsJoined() {
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"Office Bell\"";
		int savedId = wifiManager().addNetwork(saved);
		// With addNetwork made to fail, the earlier saved id can only be enabled if the app finds
		// the existing configuration.
		shadowOf(wifiManager()).setAddNetworkFailure();
		shadowOf(wifiManager()).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Office Bell", "00:00:00:00:00:01", "[WPA2]", -50, 2412)));
		pressBellSettings();

		assertTrue(shadowOf(wifiManager()).isNetworkEnabled(savedId));
	}

	@Test
	public void withoutTheBellInTheScanTheUserIsTold() {
		shadowOf(wifiManager()).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Guest", "00:00:00:00:00:02", "[WPA2]", -50, 2412)));
		pressBellSettings();

		assertEquals("Searching for Office Bell", ShadowToast.getTextOfLatestToast());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bell is not in AP mode", shadowOf(alert).getTitle().toString());
		// The bell's network is never added when the scan lacks it.
		assertTrue(wifiManager().getConfiguredNetworks().isEmpty());
	}

	@Test
	public void locationIsAskedForAndARefusalStops() throws Exception {
		// Denied before the press, so the flow stops at the permission request instead of opening
		// the screen.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_COARSE_LOCATION);
		joinNetwork("\"Office Bell\"");
		pressBellSettings();

		// 123 is the activity's request code, so the results below are delivered under it.
		assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Launches recorded so far are dropped, so the next checks see only what the permission
		// results cause.
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(123, new String[] {ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Permissions denied.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// A later grant under the same code resumes the flow and opens the configuration, since
		// the phone is already on the bell's network.
		activity.onRequestPermissionsResult(123, new String[] {ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertConfigOpened();
	}

	@Test
	public void theRationaleComesBeforeTheRequest() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_COARSE_LOCATION);
		// With a rationale wanted, the press shows an explanation dialog first. No request is made
		// until its positive button is pressed.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
		pressBellSettings();

		assertNull(shadowOf(activity).getLastRequestedPermission());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void wifiIsSwitchedOnAndTheFlowGoesOnWhenItConnects() throws Exception {
		joinNetwork("\"Office Bell\"");
		// WiFi is off while the info still names the bell's network, so once WiFi returns the flow
		// can go straight to ConfigActivity.
		wifiManager().setWifiEnabled(false);
		pressBellSettings();

		assertEquals("WiFi is not enabled,\ntrying to enable WiFi...", ShadowToast.getTextOfLatestToast());
		assertTrue(wifiManager().isWifiEnabled());
		shadowOf(activity).clearNextStartedActivities();
		// The connectivity broadcast stands in for the network coming up. wifiStateReceiver must
		// react to it and then unregister, which the stream check confirms.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertConfigOpened();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(wrapper -> wrapper.broadcastReceiver == activity.wifiStateReceiver));

		// Second round: with WiFi off and not modifiable, the app cannot switch it on and tells
		// the user to do it.
		wifiManager().setWifiEnabled(false);
		shadowOf(wifiManager()).setWifiModifiable(false);
		pressBellSettings();
		assertEquals("You must enable WiFi for this operation!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withGpsOffThePlayServicesCheckDecides() throws Exception {
		joinNetwork("\"Office Bell\"");
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS off sends the flow into a location settings check that finishes through an activity
		// result with request code 1001.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		pressBellSettings();
		// The sleep gives background work time to post back before the looper is idled.
		// ConfigActivity still must not open without a result.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// onActivityResult is called directly, as if the settings resolution had returned OK, and
		// that alone opens the configuration.
		activity.onActivityResult(1001, Activity.RESULT_OK, null);
		assertConfigOpened();
	}
}
