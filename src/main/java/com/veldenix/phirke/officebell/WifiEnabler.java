/*
 * Checks whether device location is on and reports through WifiEnableCallback. The constructor
 * builds one high-accuracy settings request with a 10 s interval and a 2 s fastest interval.
 * requestLocation answers true at once when the GPS provider is on. Otherwise it asks the settings
 * client: success goes to LocationSuccessListener, and failure goes to LocationFailureListener,
 * which may open the system dialog. The context must be an Activity, since both listeners are tied
 * to it and the failure path starts a result dialog from it.
 */
package com.veldenix.phirke.officebell;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public class WifiEnabler {

    Context context;

    private LocationManager locationManager;
    private SettingsClient googleLocationClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;

    public interface WifiEnableCallback {
        void onLocationResult(boolean result);
    }

    public WifiEnabler(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        googleLocationClient = LocationServices.getSettingsClient(context);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(2000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        settingsRequest = builder.build();
    }

    public void requestLocation(final WifiEnableCallback callback) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (callback != null)
                callback.onLocationResult(true);
        } else {
            Task<LocationSettingsResponse> task = googleLocationClient.checkLocationSettings(settingsRequest);
            task.addOnSuccessListener((Activity) context, new LocationSuccessListener(this, callback));
            task.addOnFailureListener((Activity) context, new LocationFailureListener(this));
        }
    }
}
