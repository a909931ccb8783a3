/*
 * Home-screen widget whose only button sends a CALL command to the bell. A click comes back to
 * this provider as a broadcast, which reloads the saved ID and tone, checks Wi-Fi and vibrates. It
 * then connects on one thread, waits for it, and writes the command on another. The socket field
 * carries the connection from the connector thread to the sender.
 */
package layout;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.veldenix.phirke.officebell.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class NewAppWidget extends AppWidgetProvider {
	
	/**
	 * These defaults apply until loadPreferences overwrites them from shared preferences.
	 */
	public static String myId = "1";
	public static String bellTone = "1";
	Socket socket;
	
	private PendingIntent buildActionIntent(Context context, String action) {
		Intent intentAction = new Intent(context, NewAppWidget.class);
		intentAction.setAction(action);
		// Request code and flags are both 0, so every widget instance shares one PendingIntent for
		// the same action.
		return PendingIntent.getBroadcast(context, 0, intentAction, 0);
	}
	
	private void loadPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// The preferences file is named after the package, and missing keys fall back to "1".
		myId = prefs.getString("my_id", "1"); bellTone = prefs.getString("bell_tone", "1");
	}
	private String getWifiIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	 	// The address comes back as a packed int, and formatIpAddress turns it into dotted form.
	 	int ipAddress = wifiManager.getConnectionInfo().getIpAddress();// format as common IP address
		return Formatter.formatIpAddress(ipAddress);
	}
	private boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi.isConnected();
	}
	void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
		// Only the call layout gets a click intent, and it broadcasts action.UPDATE_CLICK_CALL to
		// onReceive.
		views.setOnClickPendingIntent(R.id.layout_call, buildActionIntent(context, "action.UPDATE_CLICK_CALL"));
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	public void showToast(Context context, String text, int type, int duration) {
		Toast t = Toast.makeText(context, text, duration);
		View view = t.getView();
		// Type 1 picks the green background, 2 the red one, and anything else gray.
		view.setBackgroundResource(type == 1 ? R.drawable.toast_green : type == 2 ? R.drawable.toast_red : R.drawable.toast_gray);
		t.setGravity(Gravity.CENTER, 0, 0);
		view.setPadding(20, 10, 20, 10);// left, top, right, bottom
		t.show();
	}
	private void sendCommand(Context context, String message) {
		Thread connect = new Thread(new SocketConnector(context));
		connect.start();
		try {
			// Waits for the connector thread; if socket is still null then, the bell is reported
			// unreachable.
			connect.join();
		} catch (InterruptedException e1) {
			// interruption is ignored
		}
		if (socket == null) {
			showToast(context, "Bell is not reachable!!!", 2, Toast.LENGTH_SHORT);
			return;
		}
		// This toast does not stop the send; the sender thread starts either way.
		if (!socket.isBound()) showToast(context, "Bell is not reachable (timeout)!!!", 2, Toast.LENGTH_SHORT);
		Thread command = new Thread(new BellCommandSender(this, message));
		command.start();
	}	

	@Override public void onEnabled(Context context) {// widget creation ONLY
		loadPreferences(context);
	}
	@Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int N = appWidgetIds.length;// apply to all instances of the widget
		for (int i = 0; i < N; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}
	}
	@Override public void onReceive(Context context, Intent intent) {
		// The superclass dispatches standard widget broadcasts, such as updates, to onUpdate.
		super.onReceive(context, intent);
		String action = intent.getAction();// know whether click on widget
		if ("action.UPDATE_CLICK_CALL".equals(action)) {
			loadPreferences(context);
			if (!isWifiConnected(context)) {// when user turns wifi off/loses connection while app in use
				showToast(context, "Not connected to WiFi network!!!", 2, Toast.LENGTH_SHORT);
				return;
			}
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
			// With myId "1" and bellTone "1" the message is "CALL=1,1".
			sendCommand(context, "CALL=" + myId + "," + bellTone);
		}
	}
	/**
	 * Connects to host .250 on the phone's subnet, port 55555. On failure it only logs, leaving
	 * socket as it was.
	 */
	class SocketConnector implements Runnable {
		Context context;
		SocketConnector(Context c) {
			context = c;
		}
		@Override public void run() {
			try {
				String deviceIP = getWifiIpAddress(context);
				InetAddress serverAddr = InetAddress.getByName(deviceIP.substring(0, deviceIP.lastIndexOf('.')) + ".250");
				socket = new Socket(serverAddr, 55555);
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	@Override public void onDisabled(Context context) {
	}
}
