/*
 * Main screen for a Wi-Fi desk bell: it stores a desk id and a bell tone, sends text commands to
 * the bell over TCP, and gets the phone onto the bell's network. sendCommand connects on a worker
 * thread to host .250 of the phone's subnet on port 55555, then hands off to a BellSender thread.
 * The config path runs enableWifiAndConnect, then a location check on Android M and later, then
 * checkLocationPermission, then connectOrOpenConfig. That last step either scans for the bell's
 * network or opens ConfigActivity. Settings live in private SharedPreferences and are copied into
 * the static myId and bellTone.
 */
package com.veldenix.phirke.officebell;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import layout.NewAppWidget;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * TCP port that SocketConnector uses for every bell command.
	 */
	static final int BELL_PORT = 55555;

	/**
	 * Desk id choices; a spinner position plus one is the stored id, so position 0 is id 1.
	 */
	String[] myIdOptions = {"1", "2", "3", "4"};
	/**
	 * Tones 1 to 16. saveSettings stores position + 1 and updateSpinners selects bellTone - 1, so
	 * each entry's text must equal its position plus one.
	 */
	String[] bellToneOptions = { "1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16" };

	/**
	 * True after one back press; onBackPressed posts ResetFlagRunnable 2000 ms later.
	 */
	boolean backPressedOnce = false;
	/**
	 * Reset by enableWifiAndConnect before each check; set true by the location callback or by
	 * result 1001 in onActivityResult.
	 */
	boolean locationEnabled = false;

	Context appContext;
	Activity activity;

	WifiManager wifiManager;

	/**
	 * Written by SocketConnector on its own thread and read by sendCommand after join; null means
	 * the connect failed.
	 */
	Socket bellSocket;

	Spinner mySpinner, bellToneSpinner;

	BroadcastReceiver scanResultReceiver = new ScanResultsReceiver(this);

	Button callButton, testButton, pingButton;
	TextView deskIdText;
	ProgressBar progressBar;
	Vibrator vibrator;

	/**
	 * Static copies of the saved desk id and tone, refreshed by loadPreferences. updateSpinners
	 * parses them with Integer.parseInt, so they must be numeric strings.
	 */
	public static String myId = "1";
	public static String bellTone = "1";

	BroadcastReceiver wifiStateReceiver = new WifiConnectivityReceiver(this);

	/**
	 * Returns the networkId of the first saved configuration whose SSID matches ignoring case.
	 * Returns -1 when none matches or the list is null. connectToBell passes the quoted SSID it
	 * built, so the match is against stored entries in the same quoted form.
	 */
	private int findNetworkId(String networkSSID) {
		WifiConfiguration conf;
		int id = -1;

		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		if(list != null) {
			for(Iterator i = list.iterator(); i.hasNext();) {
				conf = (WifiConfiguration)i.next();
				if(networkSSID.equalsIgnoreCase(conf.SSID)) {
					id = conf.networkId;
					break;
				}
			}
		}
	
		return id;		
	}

	/**
	 * type selects the background: 1 is green, 2 is red, and any other value is gray. The toast is
	 * centred, with 20 px side padding and 10 px top and bottom padding.
	 */
	static void showToast(Context context, String message, int type, int length) {
		Toast toast = Toast.makeText(context, message, length);

		View toastView = toast.getView();
		toastView.setBackgroundResource(type==1 ? R.drawable.toast_green : (type == 2 ? R.drawable.toast_red : R.drawable.toast_gray));

		toast.setGravity(Gravity.CENTER,  0, 0);
		toastView.setPadding(20, 10, 20, 10);

		toast.show();
	}
	
	/**
	 * Builds a WPA configuration for the given network and adds it, or finds a saved one.
	 * enableNetwork with true disables other networks. The configuration is then saved and
	 * WifiPollingThread is started.
	 */
	void connectToBell(String ssid, String password) {
		WifiConfiguration wfc = new WifiConfiguration();
	
		// A text SSID must be wrapped in double quotes, so Office Bell is stored with quote
		// characters around it.
		wfc.SSID = String.format("\"%s\"", ssid);
		wfc.status = WifiConfiguration.Status.ENABLED;

		applyWpaSettings(wfc, password);

		// addNetwork returns -1 on failure, so an already saved entry with the same quoted SSID is
		// tried next.
		int netId = wifiManager.addNetwork(wfc);
		if(netId == -1) {
			netId = findNetworkId(wfc.SSID);
		}

		if(netId != -1) {
			wifiManager.enableNetwork(netId, true);
			wifiManager.saveConfiguration();

            // wait until connected to the "Office Bell"
            WifiPollingThread pollThread = new WifiPollingThread(this);
            pollThread.start();
		}
		else {
			Toast.makeText(appContext, "Could not connect to Office Bell", Toast.LENGTH_SHORT ).show();
		}		
	}

	/**
	 * Runs one echo request through the system ping binary and reports true only on exit code 0.
	 * Interruption, or failure to start the process, gives false. waitFor blocks the caller until
	 * ping exits.
	 */
	boolean pingHost(String targetIP) {

		Runtime runtime = Runtime.getRuntime();
		try {
			System.out.println("executeCommand");
			String cmd = "/system/bin/ping -c 1 "+ targetIP;

			//execute the command on the environment interface
			Process proc = runtime.exec(cmd);
			//gets the return value of the command
			int mExitValue = proc.waitFor();
			System.out.println(" mExitValue "+mExitValue);

			if(mExitValue == 0)  return true;
			else return false;
		}
		catch (InterruptedException ex) {
			ex.printStackTrace();
			System.out.println(" Exception:"+ex);
			return false;
		}
		catch (IOException e1) {
			e1.printStackTrace();
			System.out.println(" Exception:"+e1);
			return false;
		}
	}
	
	/**
	 * The socket is opened on a worker thread, because network calls are not allowed on the UI
	 * thread. bellSocket is cleared first, and read only after the connect has finished.
	 */
	final void sendCommand(final String command) {
		bellSocket = null;
		Thread socketThread = new Thread(new SocketConnector());
		socketThread.start();

		try {
			socketThread.join();
		}
		catch (InterruptedException e) { }

		if(bellSocket == null) {
			showToast(getApplicationContext(), "Bell is not reachable!!!", 2, Toast.LENGTH_SHORT);
			return;
		}
		// Even after this warning, the command is still handed to BellSender below.
		if(! bellSocket.isBound()) {
			showToast(getApplicationContext(), "Bell is not reachable (timeout)!!!", 2, Toast.LENGTH_SHORT);
		}

		// The send runs on its own thread, and this method returns without waiting for it.
		Thread bellSendThread = new Thread(new BellSender(this, command));
		bellSendThread.start();
	}

	/**
	 * Connects to host .250 on the phone's subnet. On failure it only prints the stack trace and
	 * leaves bellSocket null, as sendCommand cleared it.
	 */
	class SocketConnector implements Runnable {
		@Override
		public void run() {
			try {
				// determine server address
				InetAddress serverAddr;

				String ip = getLocalIpAddress();
				String targetIP = ip.substring(0, ip.lastIndexOf('.')) + ".250";
				serverAddr = InetAddress.getByName(targetIP);

				// The constructor connects at once with no explicit timeout, so this thread blocks
				// until the connect succeeds or fails.
				bellSocket = new Socket(serverAddr, BELL_PORT);

			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the bell configuration flow. It makes sure Wi-Fi is on, then on Android M and later
	 * checks location settings before the permission. Older versions go straight to
	 * connectOrOpenConfig.
	 */
	final void enableWifiAndConnect() {
		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean enabled = true;

	    if(!wifiManager.isWifiEnabled())
	    {	    	
	        Toast.makeText(appContext, "WiFi is not enabled,\ntrying to enable WiFi...", Toast.LENGTH_SHORT ).show();
			// setWifiEnabled reports whether the request was accepted, not that Wi-Fi is up.
			// wifiStateReceiver is registered to react to later connectivity changes.
			enabled = wifiManager.setWifiEnabled(true);
			registerReceiver(wifiStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	    }

	    if(enabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// When GPS is already on, requestLocation calls back synchronously, so the check
				// below sees true and goes on to the permission check. When the settings client is
				// used, the callback runs later and only sets the flag. After the resolution
				// dialog, the flow continues from onActivityResult code 1001.
				locationEnabled = false;
				WifiEnabler wifiEnabler = new WifiEnabler(this);
				wifiEnabler.requestLocation(new WifiEnabler.WifiEnableCallback() {
					@Override
					public void onLocationResult(boolean result) {
						if (result) {
							locationEnabled = true;
						}
					}
				});
				if (locationEnabled) {
					checkLocationPermission();
				}
			} else {
				connectOrOpenConfig();
			}
		}
	    else {
	        Toast.makeText(appContext, "You must enable WiFi for this operation!!!", Toast.LENGTH_SHORT ).show();	    	
	    }
	}

	/**
	 * Compares the current SSID, with quotes removed, to "Office Bell". Any other network starts a
	 * scan whose results go to scanResultReceiver. On the bell's network it opens ConfigActivity
	 * with the selected tone in the "bell_tone" extra.
	 */
	private void connectOrOpenConfig() {
		WifiInfo connection = wifiManager.getConnectionInfo();
		String ssid = connection.getSSID().replace("\"", "");

		if (!ssid.equals("Office Bell")) {
			Toast.makeText(appContext, "Searching for Office Bell", Toast.LENGTH_SHORT ).show();
			startWifiScan();
		}
		else {	// already connected to the "Office Bell"
			String sSelectedBellTone = bellToneSpinner.getSelectedItem().toString().trim();
			Intent configActivity = new Intent(this, ConfigActivity.class);
			configActivity.putExtra("bell_tone", sSelectedBellTone);
			startActivity(configActivity);
		}
	}

	/**
	 * Shows a cancelable dialog with the text field from input_dialog. Set hands that field to
	 * BellVolumeDialogListener, and Cancel goes to CancelClickListener.
	 */
	final void showVolumeDialog() {
		LayoutInflater layoutinflater = LayoutInflater.from(this);

		final View userInputDialogView = layoutinflater.inflate(R.layout.input_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(userInputDialogView);
		
		final EditText userInput = (EditText) userInputDialogView.findViewById(R.id.userInputDialog);

		// Set dialog message
		alertDialogBuilder
		.setCancelable(true)
		.setPositiveButton("Set",
				new BellVolumeDialogListener(this, userInput))
		.setNegativeButton("Cancel",
			new CancelClickListener(this));
		
		AlertDialog alertDialog = alertDialogBuilder.create();  

		// show it
		alertDialog.show();
	}

	/**
	 * True only when an active network exists and its type name contains "WIFI"; with no active
	 * network it returns false.
	 */
	final boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null) ? activeNetwork.getTypeName().contains("WIFI") : false;
	}

	/**
	 * Moves both spinners to the saved values without animation and refreshes the desk label.
	 * Example: myId "3" selects position 2.
	 */
	private void updateSpinners() {
		// initially select this 'bell tone' of the buffer
		mySpinner.setTag(Integer.parseInt(myId)-1);
		mySpinner.setSelection( Integer.parseInt(myId)-1, false );
		// The tag is set before the selection, so a callback for this same position finds tag
		// equal to pos and sends no TEST command.
		bellToneSpinner.setTag(Integer.parseInt(bellTone)-1);
		bellToneSpinner.setSelection( Integer.parseInt(bellTone)-1, false );

		deskIdText.setText("Desk: "+myId);
	}

	/**
	 * Reads both values from the package-named private preferences and uses "1" when a key is
	 * absent.
	 */
	private void loadPreferences() {
		SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		myId = settings.getString("my_id", "1");
		bellTone = settings.getString("bell_tone", "1");
	}

	/**
	 * Returns the Wi-Fi IPv4 address in dotted form, built from the int that getIpAddress returns.
	 */
	final String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int    ip = wifiManager.getConnectionInfo().getIpAddress();
	    return Formatter.formatIpAddress(ip);
	}
	
	/**
	 * Stores each spinner position plus one as a string, so position 0 is saved as "1". It then
	 * reloads the statics, broadcasts a widget update, refreshes the label and shows a green
	 * toast.
	 */
	final void saveSettings() {
		SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		String sMyId = Integer.toString(mySpinner.getSelectedItemPosition()+1);
		editor.putString("my_id", sMyId);

		String sBellTone = Integer.toString(bellToneSpinner.getSelectedItemPosition()+1);
		editor.putString("bell_tone", sBellTone);

		// commit writes synchronously, so loadPreferences right after it reads the new values.
		editor.commit();

		loadPreferences();
		updateWidget();
		deskIdText.setText("Desk: "+myId);

		showToast(getApplicationContext(), "Settings saved successfully!", 1, Toast.LENGTH_SHORT);
	}

	/**
	 * The receiver is registered before startScan, so the results broadcast is not missed.
	 */
	private void startWifiScan() {
		IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(scanResultReceiver, intentFilter);

		wifiManager.startScan();
	}

	/**
	 * Sends an update broadcast to NewAppWidget with all of its current widget ids.
	 */
	private void updateWidget() {
		Intent intent = new Intent(this, NewAppWidget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), NewAppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		this.sendBroadcast(intent);
	}	

    /**
     * Allows WPA and RSN with TKIP or CCMP ciphers and PSK key management. An empty or null
     * password leaves preSharedKey unset.
     */
    protected void applyWpaSettings(WifiConfiguration wfc, String password) {
        wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        wfc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

        wfc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

        wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

        wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

        if (!TextUtils.isEmpty(password)) {
            wfc.preSharedKey = '"' + password + '"';
            // wpa needs ascii
        }
    }

	/**
	 * Shows a one-button alert with the given title, message and icon; OK is handled by
	 * CancelClickListener.
	 */
	void showAlert(String title, String message, Drawable drawable) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(drawable);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new CancelClickListener(this));
		alertDialog.show();
	}

	/**
	 * If coarse location is granted, it continues to connectOrOpenConfig. Otherwise it shows a
	 * rationale dialog whose OK goes to LocationPermissionClickListener, or it requests the
	 * permission with code 123, which onRequestPermissionsResult answers.
	 */
	protected void checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Access Location permission is required to do the task.");
				builder.setTitle("Please grant those permissions");

				builder.setPositiveButton("OK", new LocationPermissionClickListener(this));

				builder.setNeutralButton("Cancel", null);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
			}
		} else {
			connectOrOpenConfig();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// 1001 is the request code LocationFailureListener uses for the location settings
			// dialog; on RESULT_OK the flow resumes at the permission check.
			case 1001:
				if (resultCode == Activity.RESULT_OK) {
					locationEnabled = true;
					checkLocationPermission();
				}
				break;
		}
	}

	// must click back button twice to exit using calls to showToast and delayed handler 
	@Override
	public void onBackPressed() {
		// A second press before the posted runnable runs exits through the default back handling.
		if (backPressedOnce) {
			super.onBackPressed();
		} else {
			backPressedOnce = true;
			showToast(getApplicationContext(), "Please click BACK again to exit", 0, Toast.LENGTH_SHORT);
			// new Handler() binds to the current thread's looper, which is the main thread in this
			// callback.
			new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
		}
	}

	/**
	 * Loads preferences and selects the spinner positions before attaching the selection
	 * listeners, then wires each button to its listener class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		appContext = getApplicationContext();
		activity = this;

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		callButton = (Button) findViewById(R.id.btnCall);
		testButton = (Button) findViewById(R.id.btnTest);
		pingButton = (Button) findViewById(R.id.btnPing);

		deskIdText = (TextView) findViewById(R.id.txtDeskId);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);

		mySpinner = (Spinner) findViewById(R.id.spinMyId);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, myIdOptions);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(spinnerArrayAdapter);

		bellToneSpinner = (Spinner) findViewById(R.id.spinBellTone);
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bellToneOptions);
         spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         bellToneSpinner.setAdapter(spinnerArrayAdapter2);

		loadPreferences();
		updateSpinners();

		mySpinner.setOnItemSelectedListener(this);
		bellToneSpinner.setOnItemSelectedListener(this);

		// button.onClick listeners
		callButton.setOnClickListener( new CallClickListener(this) );
		testButton.setOnClickListener( new TestClickListener(this) );
		pingButton.setOnClickListener( new PingClickListener(this) );

		Button configBellButton = (Button) findViewById(R.id.btnBellSettings);
		configBellButton.setOnClickListener(new BellSettingsClickListener(this));

		Button saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener( new SaveClickListener(this) );

		Button changeVolumeButton = (Button) findViewById(R.id.btnChangeVolume);
		changeVolumeButton.setOnClickListener( new ChangeVolumeClickListener(this) );

	}
	
	/**
	 * Tags hold the last seen position. A changed desk id only updates its tag; it is stored when
	 * saveSettings runs. A changed tone updates its tag and sends TEST=<tone> at once, so picking
	 * the fifth entry sends TEST=5.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		String selection = parent.getItemAtPosition(pos).toString();

        switch (parent.getId()) {
        case R.id.spinMyId:
        	if( (Integer) mySpinner.getTag() != pos ) {
        		mySpinner.setTag(pos);
        	}
            break;

        case R.id.spinBellTone:
        	if( (Integer) bellToneSpinner.getTag() != pos ) {
        		bellToneSpinner.setTag(pos);
    			String command = "TEST="+selection;	// change bell tone - this sends the command!
    			sendCommand(command);
        	}
            break;

        default:
            break;
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 123:  {
				// Code 123 matches the request in checkLocationPermission. An empty result array
				// is treated as denied.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					connectOrOpenConfig();
				} else {
					Toast.makeText(appContext, "Permissions denied.", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded on every resume and shown again in the spinners and the desk label.
		loadPreferences();
		updateSpinners();

		// Display the build version in the title/caption bar.
		setTitle("Office Bell - v" + "3.3");
	   	
		// Only warns; the screen stays usable without Wi-Fi.
		if(!isWifiConnected()) {
	    	showToast(getApplicationContext(), "Not connected to WiFi network!!!\nYour mobile must be connected to WiFi network for using the bell!", 2, Toast.LENGTH_LONG);
	    }

	}
}
