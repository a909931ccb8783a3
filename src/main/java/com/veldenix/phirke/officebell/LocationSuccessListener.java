/*
 * Success handler for the location settings check. Once the settings satisfy the request, it
 * reports true to the callback passed in by WifiEnabler, if one was supplied. The response object
 * itself is not examined.
 */
package com.veldenix.phirke.officebell;

import android.annotation.SuppressLint;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

class LocationSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    final WifiEnabler locationHelper;
    final WifiEnabler.WifiEnableCallback callback;

    LocationSuccessListener(WifiEnabler wifiEnabler, WifiEnabler.WifiEnableCallback callback) {
        this.locationHelper = wifiEnabler;
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        if (callback != null) {
            callback.onLocationResult(true);
        }
    }
}
