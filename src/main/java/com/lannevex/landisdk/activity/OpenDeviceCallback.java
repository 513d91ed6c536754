/*
 * Handles the outcome of opening a reader. Both outcomes store the device in reConnInfo so the
 * reconnect button targets it. Success reads the device info next, which leads to check-in.
 * Failure dismisses the progress dialog, shows the failed state with the reconnect button, and
 * opens a dialog asking the user to disconnect or power on the reader.
 */
package com.lannevex.landisdk.activity;

import android.view.View;
import android.widget.Button;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.robert.comm.api.DeviceInfo;

class OpenDeviceCallback implements BasicReaderListeners.OpenDeviceListener {
    final ConnectDeviceActivity activity;
    private final DeviceInfo info;

    OpenDeviceCallback(ConnectDeviceActivity connectDeviceActivity, DeviceInfo deviceInfo) {
        activity = connectDeviceActivity;
        info = deviceInfo;
    }

    @Override
    public void openSucc() {
        activity.reConnInfo = info;

        activity.iconSuccess.setVisibility(View.VISIBLE);
        activity.connDialog.setMessage("设备连接成功");

        activity.reader.getDeviceInfo(new GetDeviceInfoCallback(this));
    }

    @Override
    public void openFail() {
        activity.reConnInfo = info;
        activity.connDialog.dismiss();
        activity.listView.setVisibility(View.GONE);
        activity.stateText.setText("设备连接失败");
        activity.iconFailure.setVisibility(View.VISIBLE);
        activity.submitButton.setText("重新连接");
        activity.submitButton.setVisibility(Button.VISIBLE);
        activity.blueToothDialog().show();
    }
}
