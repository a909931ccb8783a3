/*
 * Dialog button handler that calls applySettings on the ConfigActivity given at construction each
 * time its button is pressed.
 */
package com.veldenix.phirke.officebell;

import android.content.DialogInterface;

class ConfigOkListener implements DialogInterface.OnClickListener {
    final ConfigActivity configActivity;

    ConfigOkListener(ConfigActivity activity) {
        this.configActivity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        configActivity.applySettings();
    }
}
