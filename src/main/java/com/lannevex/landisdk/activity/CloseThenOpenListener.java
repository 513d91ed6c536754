/*
 * Chains an open onto a close: once the connected reader reports it is closed, the device picked
 * in the list is opened through OpenDevice, so the open waits for the close.
 */
package com.lannevex.landisdk.activity;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.robert.comm.api.DeviceInfo;

class CloseThenOpenListener implements BasicReaderListeners.CloseDeviceListener {
    final ConnectDeviceActivity activity;
    private final DeviceInfo info;

    CloseThenOpenListener(ConnectDeviceActivity connectDeviceActivity, DeviceInfo deviceInfo) {
        activity = connectDeviceActivity;
        info = deviceInfo;
    }

    @Override
    public void closeSucc() {
        activity.OpenDevice(info);
    }
}
