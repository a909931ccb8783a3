/*
 * Robolectric tests of the home-screen call widget. Before each test, placeWidget saves desk and
 * tone preferences and creates one widget. The tests then click its call view through click() and
 * check three things: the command text that reached a listening socket from BellHost, the toasts
 * shown, and the vibration length. The last test saves on MainActivity and checks that the widget
 * is laid out again with a working click listener.
 */
package com.veldenix.phirke.officebell;

import static com.veldenix.phirke.officebell.BellHost.assertNothingSent;
import static com.veldenix.phirke.officebell.BellHost.bell;
import static com.veldenix.phirke.officebell.BellHost.command;
import static com.veldenix.phirke.officebell.BellHost.onWifi;
import static com.veldenix.phirke.officebell.BellHost.slowBell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import layout.NewAppWidget;

@RunWith(RobolectricTestRunner.class)
public class NewAppWidgetTest {

	/**
	 * JUnit builds a new instance for each test, so these fields and the widget shadow start fresh
	 * every time.
	 */
	Context context = RuntimeEnvironment.getApplication();
	ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
	/**
	 * Set in placeWidget and read by click() and the assertions.
	 */
	int widgetId;

	/**
	 * A widget placed on the home screen of a phone off WiFi, with desk 2 and tone 9 saved.
	 */
	@Before
	public void placeWidget() {
		// Starts off WiFi, so a test that expects the bell to answer must call onWifi itself.
		BellHost.onMobile();
		// commit writes synchronously, so the widget created next already sees desk "2" and tone
		// "9", which appear in the expected "CALL=2,9\r".
		context.getSharedPreferences(context.getPackageName(), 0).edit()
				.putString("my_id", "2").putString("bell_tone", "9").commit();
		widgetId = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
	}

	void click() {
		widgets.getViewFor(widgetId).findViewById(R.id.layout_call).performClick();
		// Runs what was posted to the main looper, such as toasts, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aClickCallsTheBell() throws Exception {
		assertEquals("Call", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.layout_call)).getText().toString());
		onWifi("Office");
		try (ServerSocket bell = bell()) {
			click();
			// command() returns what was received on the socket; the carriage return ends the
			// command.
			assertEquals("CALL=2,9\r", command(bell));
		}
		// A 40 ms vibration is expected once the call has gone out.
		assertEquals(40, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void aClickWaitsForASlowBell() throws Exception {
		onWifi("Office");
		try (ServerSocket bell = slowBell()) {
			click();
			// No toast appears while the bell is slow, so the click waits for it instead of
			// warning.
			assertEquals(0, ShadowToast.shownToastCount());
			assertEquals("CALL=2,9\r", command(bell));
		}
	}

	@Test
	public void offWifiOrWithNoBellTheClickWarns() throws Exception {
		try (ServerSocket bell = bell()) {
			click();
			// The phone is still on mobile data from placeWidget, so the click warns and sends
			// nothing even though a bell is listening.
			assertEquals("Not connected to WiFi network!!!", ShadowToast.getTextOfLatestToast());
			assertNothingSent(bell);
		}

		// The try block has closed the socket by now, so WiFi with no listener gives the
		// unreachable warning.
		onWifi("Office");
		click();
		assertEquals("Bell is not reachable!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveOnTheMainScreenLaysTheWidgetsOutAgain() {
		// Without this, getViewFor could return the same View after an update, and assertNotSame
		// would prove nothing.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		View before = widgets.getViewFor(widgetId);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// get() throws if saving sent no widget update broadcast, which fails the test.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
				.findFirst().get();
		assertArrayEquals(new int[] {widgetId}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		assertNotSame(before, widgets.getViewFor(widgetId));
		// The rebuilt view must still carry the click listener, or the call button would stop
		// working after the layout is redone.
		assertTrue(widgets.getViewFor(widgetId).findViewById(R.id.layout_call).hasOnClickListeners());
	}
}
