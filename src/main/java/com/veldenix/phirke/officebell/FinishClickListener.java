/*
 * Dialog button handler that calls finish on the ConfigActivity owning the given ResetBellTask,
 * closing that screen when the button is pressed.
 */
package com.veldenix.phirke.officebell;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ConfigActivity.ResetBellTask resetBellTask;

    FinishClickListener(ConfigActivity.ResetBellTask resetBellTask) {
        this.resetBellTask = resetBellTask;
    }

    public void onClick(DialogInterface dialog, int id) {
        resetBellTask.configActivity.finish();
    }
}
