/*
 * Test fixture in two halves. Static methods fake the phone's network state through Robolectric
 * shadows, and plain java.net server sockets stand in for the bell at MainActivity.BELL_PORT.
 * Tests call onWifi or onMobile before building an activity, open a bell and press a button. They
 * then read what arrived with command or prove silence with assertNothingSent. await bridges
 * worker threads that post results back to the paused main looper.
 */
package com.veldenix.phirke.officebell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;

/**
 * The device's side for tests: the phone's WiFi, and a bell that listens where the app dials it.
 */
final class BellHost {

	/**
	 * Puts the phone on the WiFi network ssid at 127.0.0.1, so the bell's address is 127.0.0.250.
	 */
	static void onWifi(String ssid) throws Exception {
		connect(ConnectivityManager.TYPE_WIFI, "WIFI");
		joinNetwork(ssid);
	}

	static void onMobile() {
		connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
	}

	/**
	 * Registers a connected NetworkInfo of the given type both for that type and as the active
	 * network, replacing whatever an earlier call set.
	 */
	private static void connect(int type, String typeName) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is written into the field by reflection, so getTypeName reports WIFI or
		// MOBILE to match the type number.
		ReflectionHelpers.setField(network, "mTypeName", typeName);
		shadowOf(cm).setNetworkInfo(type, network);
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	/**
	 * Kept separate so tests can change the SSID of a phone already on WiFi, for example to the
	 * quoted "\"Office Bell\"" form.
	 */
	static void joinNetwork(String ssid) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setSSID(ssid);
		shadowOf(wifiManager()).setConnectionInfo(info);
	}

	static WifiManager wifiManager() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * A bell at <subnet>.250:55555 on all addresses; closed by the caller.
	 */
	static ServerSocket bell() throws Exception {
		// A backlog of 50 leaves room for every connection a single test makes.
		return bell(50);
	}

	/**
	 * A bell whose queue of connections is full for 600 ms, so that the app's connect takes about
	 * a second, until its SYN is sent again.
	 */
	static ServerSocket slowBell() throws Exception {
		ServerSocket server = bell(1);
		// Both client sockets are opened before the thread starts, so the one-place queue is
		// already full when slowBell returns and the app's connect finds no room.
		Socket[] queued = {new Socket("127.0.0.250", MainActivity.BELL_PORT), new Socket("127.0.0.250", MainActivity.BELL_PORT)};
		new Thread(() -> {
			try {
				Thread.sleep(600);
				// Each accept takes one queued connection and its client is then closed. Once both
				// are drained, the app's retried connect can be queued and later accepted by
				// command.
				for (Socket socket : queued) {
					server.accept().close();
					socket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return server;
	}

	/**
	 * setReuseAddress only takes effect before bind. It lets consecutive tests bind the same fixed
	 * port while a socket from an earlier test is still closing.
	 */
	private static ServerSocket bell(int backlog) throws Exception {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(MainActivity.BELL_PORT), backlog);
		// Every accept waits at most 5 s, so a command that never comes fails the test with
		// SocketTimeoutException instead of hanging it.
		server.setSoTimeout(5000);
		return server;
	}

	/**
	 * The next command that reaches the bell, with its carriage return.
	 */
	static String command(ServerSocket bell) throws Exception {
		// Takes one connection and reads it byte by byte up to and including the first carriage
		// return, or until the sender closes. "CALL=3,2\r" comes back whole, and the connection is
		// then closed.
		try (Socket socket = bell.accept()) {
			StringBuilder command = new StringBuilder();
			InputStream in = socket.getInputStream();
			int c;
			while ((c = in.read()) != -1) {
				command.append((char) c);
				if (c == '\r') break;
			}
			return command.toString();
		}
	}

	/**
	 * Passes only when no connection is accepted within 700 ms; any accepted connection fails the
	 * test.
	 */
	static void assertNothingSent(ServerSocket bell) throws Exception {
		bell.setSoTimeout(700);
		try {
			bell.accept();
			throw new AssertionError("a command reached the bell");
		} catch (SocketTimeoutException expected) {
		}
		bell.setSoTimeout(5000);
	}

	/**
	 * Runs the main looper until the condition holds, for worker threads that post back to it.
	 */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of a 50 ms sleep plus a looper idle, about 5 s in all. The condition is
		// checked before each round, so one that already holds returns at once without idling.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The final check is returned, so callers assert on it rather than waiting for an
		// exception.
		return condition.getAsBoolean();
	}
}
