package cn.jalvevan.xyb.activity.my.aboutus.update;

import android.view.View;

/**
 * Confirm action of the non-Wi-Fi dialog: it calls the activity's startDownload, which moves the
 * activity to the downloading state.
 */
class StartDownloadListener implements View.OnClickListener {
    final AppUpdateActivity activity;

    StartDownloadListener(AppUpdateActivity appupdateactivity) {
        activity = appupdateactivity;
    }

    @Override
    public void onClick(View view) {
        activity.startDownload();
    }
}
