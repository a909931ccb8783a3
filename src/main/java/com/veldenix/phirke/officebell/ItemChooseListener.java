/*
 * Dialog list handler that takes the entry at the tapped position from the adapter and writes it
 * into the config activity's ssidInput field. The cast assumes the adapter holds strings.
 */
package com.veldenix.phirke.officebell;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class ItemChooseListener implements DialogInterface.OnClickListener {
    final ConfigActivity configActivity;
    final ArrayAdapter adapter;

    ItemChooseListener(ConfigActivity activity, ArrayAdapter arrayAdapter) {
        this.configActivity = activity;
        this.adapter = arrayAdapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        String strName = (String) adapter.getItem(which);
        configActivity.ssidInput.setText(strName);
    }
}
