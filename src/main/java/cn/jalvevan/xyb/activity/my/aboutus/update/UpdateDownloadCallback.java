/*
 * Passes download events back to AppUpdateActivity by writing its fields directly. Progress goes
 * to the progress bar and the percentage text. A stop moves the button to the resumable state 3
 * and shows a toast. Finish sets the state back to 1 and opens the downloaded file with the
 * Android package archive MIME type.
 */
package cn.jalvevan.xyb.activity.my.aboutus.update;

import android.content.Intent;
import android.net.Uri;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ActivityManagerCommon;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;

import java.io.File;

class UpdateDownloadCallback implements FileDownloader.DownloadCallback2 {
    final AppUpdateActivity activity;
    int progressMark;

    UpdateDownloadCallback(AppUpdateActivity appupdateactivity) {
        activity = appupdateactivity;
        progressMark = 0;
    }

    @Override
    public void onProgress(String filePath, int progress) {
        if (progress == progressMark) {
            progressMark++;
        }
        activity.progressBar.setProgress(progress);
        activity.downloadProgressText.setText(progress + "%");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(String filePath) {
        // State 1 makes the button show the upgrade label again while the downloaded package is
        // opened.
        activity.updateState = 1; // 安装
        activity.updateButtonState();
        ActivityManagerCommon activitymanagercommon = ActivityManagerCommon.getScreenManager();
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(0x10000000);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        activitymanagercommon.clearStack();
    }

    @Override
    public void onStop() {
        activity.updateState = 3;
        activity.updateButtonState();
        ToastUtil.showMessage(activity, activity.getString(R.string.stop_download));
    }

    @Override
    public void onRetry() {
        // Retries only while a mobile connection is reported. retryCount is raised before the
        // check, so a count of 99 becomes 100 and calls onStop instead of restarting.
        if (ActivityTools.isMobileConnected(activity)) {
            activity.retryCount++;
            if (activity.retryCount < 100) {
                activity.startDownload();
            } else {
                onStop();
            }
        } else {
            onStop();
        }
    }

}
