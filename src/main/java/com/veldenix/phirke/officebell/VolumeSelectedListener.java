/*
 * Spinner handler that starts ConfigActivity.VolumeTestTask with a test URL built from bellUrl,
 * the chosen volume and the activity's bellTone.
 */
package com.veldenix.phirke.officebell;

import android.view.View;
import android.widget.AdapterView;

class VolumeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ConfigActivity configActivity;

    VolumeSelectedListener(ConfigActivity activity) {
        this.configActivity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The count skips the first selection event, which a spinner fires when first laid out.
        // After that, volume 7 with tone 3 gives bellUrl + "/test?volume=7&tune=3".
        configActivity.volumeSelectionCount++;
        if (configActivity.volumeSelectionCount > 1) {
            String volume = parent.getItemAtPosition(position).toString();
            String task_url = configActivity.bellUrl + "/test?" + "volume=" + volume + "&tune=" + configActivity.bellTone;
            ConfigActivity.VolumeTestTask task = configActivity.new VolumeTestTask();
            task.execute(task_url);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
