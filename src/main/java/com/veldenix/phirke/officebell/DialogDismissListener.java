/*
 * Dialog button handler that closes the dialog whose button was pressed and takes no other action.
 */
package com.veldenix.phirke.officebell;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ConfigActivity configActivity;

    DialogDismissListener(ConfigActivity activity) {
        this.configActivity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
