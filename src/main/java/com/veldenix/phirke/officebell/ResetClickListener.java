package com.veldenix.phirke.officebell;

import android.view.View;

/**
 * Starts ResetBellTask with the bell's reset URL. The task is an inner class of ConfigActivity and
 * needs its instance.
 */
class ResetClickListener implements View.OnClickListener {
    final ConfigActivity configActivity;

    ResetClickListener(ConfigActivity activity) {
        this.configActivity = activity;
    }

    @Override
    public void onClick(View v) {
        String task_url = configActivity.bellUrl + "/reset";
        ConfigActivity.ResetBellTask resetBellTask = configActivity.new ResetBellTask();
        resetBellTask.execute(task_url);
    }
}
