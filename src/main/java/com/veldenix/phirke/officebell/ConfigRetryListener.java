/*
 * View click handler that calls submitSettings on the ConfigActivity passed to its constructor
 * each time the view is clicked.
 */
package com.veldenix.phirke.officebell;

import android.view.View;

class ConfigRetryListener implements View.OnClickListener {
    final ConfigActivity configActivity;

    ConfigRetryListener(ConfigActivity activity) {
        this.configActivity = activity;
    }

    public void onClick(View v) {
        configActivity.submitSettings();
    }
}
