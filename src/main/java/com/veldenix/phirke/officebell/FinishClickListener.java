package com.veldenix.phirke.officebell;

import android.content.DialogInterface;

/**
 * Closes the ConfigActivity that owns the given ResetBellTask.
 */
class FinishClickListener implements DialogInterface.OnClickListener {
    final ConfigActivity.ResetBellTask volumeDialog;

    FinishClickListener(ConfigActivity.ResetBellTask resetBellTask) {
        this.volumeDialog = resetBellTask;
    }

    public void onClick(DialogInterface dialog, int id) {
        volumeDialog.configActivity.finish();
    }
}
