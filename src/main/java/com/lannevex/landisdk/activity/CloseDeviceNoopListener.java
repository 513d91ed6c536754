/*
 * Close-device callback used by closeConnectDevice that holds the activity but takes no action
 * when the reader reports the close succeeded.
 */
package com.lannevex.landisdk.activity;

import com.landicorp.mpos.reader.BasicReaderListeners;

class CloseDeviceNoopListener implements BasicReaderListeners.CloseDeviceListener {
    final ConnectDeviceActivity activity;

    CloseDeviceNoopListener(ConnectDeviceActivity connectDeviceActivity) {
        activity = connectDeviceActivity;
    }

    @Override
    public void closeSucc() {

    }
}
