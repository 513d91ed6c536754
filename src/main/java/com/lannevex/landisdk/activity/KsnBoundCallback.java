/*
 * Callback handed to the host's KSN-not-bound listener to drive the binding step. show posts the
 * dialog to the UI. resume shows the dialog again unless the message is exactly '绑定成功'; in that
 * case it shows a toast and re-runs check-in with the stored ksn. quit finishes the activity.
 */
package com.lannevex.landisdk.activity;

import android.app.Dialog;

import com.lannevex.landisdk.manager.BTISdkManager;
import com.lannevex.landisdk.utils.ToastUtil;
import com.lannevex.landisdk.utils.Utils;

class KsnBoundCallback implements BTISdkManager.Callback {
    final ConnectDeviceActivity activity;

    KsnBoundCallback(ConnectDeviceActivity connectDeviceActivity) {
        activity = connectDeviceActivity;
    }

    @Override
    public void show(Dialog dlg) {
        Utils.runOnUI(new ShowDialogRunnable(this, dlg));
    }

    @Override
    public void resume(Dialog dlg, String message1) {
        if (!"绑定成功".equals(message1)) {
            dlg.show();
        } else {
            ToastUtil.shortShow(activity, message1);

            //重新签到
            activity.request(ConnectDeviceActivity.ksn);
        }
    }

    @Override
    public void quit() {
        activity.finish();
    }
}
