/*
 * Exercises MainActivity's buttons against a socket bell from BellHost. Each test starts off WiFi,
 * writes the desk id and tone into preferences, then builds the activity with start so it opens at
 * those values. Tests that talk to the bell call onWifi first. Commands arrive as text ended by a
 * carriage return, such as CALL=desk,tone, TEST=tone and VOLUME=n. Toasts and their background
 * drawables show what the user was told.
 */
package com.veldenix.phirke.officebell;

import static com.veldenix.phirke.officebell.BellHost.assertNothingSent;
import static com.veldenix.phirke.officebell.BellHost.await;
import static com.veldenix.phirke.officebell.BellHost.bell;
import static com.veldenix.phirke.officebell.BellHost.command;
import static com.veldenix.phirke.officebell.BellHost.onWifi;
import static com.veldenix.phirke.officebell.BellHost.slowBell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void offWifi() {
		// Mobile data is the starting state, so any test that reaches the bell must switch to WiFi
		// itself.
		BellHost.onMobile();
	}

	/**
	 * Preferences are written before the activity is built because it reads them while starting,
	 * and both values are stored as strings.
	 */
	static MainActivity start(String myId, String bellTone) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getPackageName(), 0).edit()
				.putString("my_id", myId).putString("bell_tone", bellTone).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Identifies a toast's colour by the drawable its background was created from: red for
	 * warnings, green for success.
	 */
	static int toastBackground() {
		return shadowOf(ShadowToast.getLatestToast().getView().getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensAtTheSavedValuesAndWarnsOffWifi() {
		MainActivity activity = start("3", "5");

		assertEquals("Office Bell - v3.3", activity.getTitle().toString());
		// Spinner positions are zero-based, so desk 3 is position 2 and tone 5 is position 4.
		assertEquals(2, ((Spinner) activity.findViewById(R.id.spinMyId)).getSelectedItemPosition());
		assertEquals(4, ((Spinner) activity.findViewById(R.id.spinBellTone)).getSelectedItemPosition());
		assertEquals("Desk: 3", ((TextView) activity.findViewById(R.id.txtDeskId)).getText().toString());
		// startsWith, because the warning shown at start carries more text after a line break.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not connected to WiFi network!!!\n"));
		assertEquals(R.drawable.toast_red, toastBackground());
	}

	@Test
	public void saveStoresBothSpinners() {
		// Position 3 selects desk 4, which saving writes back as "4" and shows in the desk label.
		MainActivity activity = start("1", "12");
		((Spinner) activity.findViewById(R.id.spinMyId)).setSelection(3);

		activity.findViewById(R.id.btnSave).performClick();

		assertEquals("4", activity.getSharedPreferences(activity.getPackageName(), 0).getString("my_id", null));
		assertEquals("12", activity.getSharedPreferences(activity.getPackageName(), 0).getString("bell_tone", null));
		assertEquals("Desk: 4", ((TextView) activity.findViewById(R.id.txtDeskId)).getText().toString());
		assertEquals("Settings saved successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.toast_green, toastBackground());
	}

	@Test
	public void callSendsDeskAndToneToTheBell() throws Exception {
		onWifi("Office");
		try (ServerSocket bell = bell()) {
			MainActivity activity = start("3", "2");
			activity.findViewById(R.id.btnCall).performClick();
			assertEquals("CALL=3,2\r", command(bell));
		}
	}

	@Test
	public void callWaitsForASlowBellAndToldAtOnceWhenItIsGone() throws Exception {
		onWifi("Office");
		MainActivity activity = start("3", "2");
		try (ServerSocket bell = slowBell()) {
			activity.findViewById(R.id.btnCall).performClick();
			// No toast yet, so the press neither failed nor warned while its connect was still
			// held in the full queue.
			assertEquals(0, ShadowToast.shownToastCount());
			assertEquals("CALL=3,2\r", command(bell));
		}

		// The bell is closed now, and the unreachable toast is checked straight after the click
		// with no waiting.
		activity.findViewById(R.id.btnCall).performClick();
		assertEquals("Bell is not reachable!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callOffWifiOrWithNoBellOnlyWarns() throws Exception {
		try (ServerSocket bell = bell()) {
			MainActivity activity = start("1", "1");
			activity.findViewById(R.id.btnCall).performClick();
			assertEquals("Not connected to WiFi network!!!", ShadowToast.getTextOfLatestToast());
			// The bell is listening but must receive nothing while the phone is on mobile data.
			assertNothingSent(bell);
		}

		onWifi("Office");
		// On WiFi with no bell listening, the call ends in the unreachable toast.
		start("1", "1").findViewById(R.id.btnCall).performClick();
		assertEquals("Bell is not reachable!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testSendsTheSelectedTone() throws Exception {
		onWifi("Office");
		try (ServerSocket bell = bell()) {
			start("1", "4").findViewById(R.id.btnTest).performClick();
			assertEquals("TEST=4\r", command(bell));
		}
	}

	@Test
	public void choosingAToneRingsItButRestoringDoesNot() throws Exception {
		onWifi("Office");
		try (ServerSocket bell = bell()) {
			MainActivity activity = start("1", "5");
			// Restoring tone 5 at start must not ring the bell; only the later selection at
			// position 6 sends TEST=7.
			assertNothingSent(bell);
			activity.bellToneSpinner.setSelection(6);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("TEST=7\r", command(bell));
		}
	}

	@Test
	public void pingNamesTheBellsAddress() throws Exception {
		onWifi("Office");
		MainActivity activity = start("1", "1");
		activity.findViewById(R.id.btnPing).performClick();

		assertTrue(await(() -> "Bell is not reachable at\n127.0.0.250".equals(ShadowToast.getTextOfLatestToast())
				|| "Communication Successful with\n127.0.0.250".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void changeVolumeSendsTheEnteredNumber() throws Exception {
		onWifi("Office");
		try (ServerSocket bell = bell()) {
			MainActivity activity = start("1", "1");
			activity.findViewById(R.id.btnChangeVolume).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.userInputDialog)).setText(" 7 ");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("VOLUME=7\r", command(bell));

			activity.findViewById(R.id.btnChangeVolume).performClick();
			// Submitting with the field empty sends nothing and warns instead.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Enter a volume", ShadowToast.getTextOfLatestToast());

			activity.findViewById(R.id.btnChangeVolume).performClick();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The negative button only closes the dialog.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() {
		MainActivity activity = start("1", "1");

		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Idling for 2000 ms runs the ResetFlagRunnable posted by the first press, so this press
		// counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
