/*
 * Failure handler for a location settings check, holding the WifiEnabler whose context is used for
 * prompts. It reads the status code from the exception and handles two cases. When a resolution is
 * possible, it opens the system dialog with request code 1001, which MainActivity.onActivityResult
 * handles. When the settings cannot be changed, it logs this and shows a long toast. Any other
 * code is ignored.
 */
package com.veldenix.phirke.officebell;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

class LocationFailureListener implements OnFailureListener {
    final WifiEnabler locationHelper;

    LocationFailureListener(WifiEnabler wifiEnabler) {
        this.locationHelper = wifiEnabler;
    }

    @Override
    public void onFailure(Exception e) {
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the
                    // result in onActivityResult().
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // The context must be an Activity. The result arrives later in that activity's
                    // onActivityResult with request code 1001.
                    rae.startResolutionForResult((Activity) locationHelper.context, 1001);
                } catch (IntentSender.SendIntentException sie) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.";
                Log.e(TAG, errorMessage);
                Toast.makeText(locationHelper.context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
