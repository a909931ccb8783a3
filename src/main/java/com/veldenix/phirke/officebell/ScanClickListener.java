/*
 * Click handler that starts a Wi-Fi scan for ConfigActivity. It registers the activity's
 * scanReceiver for scan results, shows a "Searching WiFi.." progress dialog stored in the
 * activity, then calls startScan. Registering comes first so the results broadcast is not missed.
 */
package com.veldenix.phirke.officebell;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final ConfigActivity configActivity;

    ScanClickListener(ConfigActivity activity) {
        this.configActivity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        configActivity.registerReceiver(configActivity.scanReceiver, intentFilter);

        configActivity.progressDialog = new ProgressDialog(configActivity);
        configActivity.progressDialog.setMessage("Searching WiFi..");
        configActivity.progressDialog.show();

        configActivity.wifiManager.startScan();
    }
}
