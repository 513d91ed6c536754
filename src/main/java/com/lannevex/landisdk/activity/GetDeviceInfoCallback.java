package com.lannevex.landisdk.activity;

import android.view.View;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;

class GetDeviceInfoCallback implements BasicReaderListeners.GetDeviceInfoListener {
    final OpenDeviceCallback outer;

    GetDeviceInfoCallback(OpenDeviceCallback openDeviceCallback) {
        outer = openDeviceCallback;
    }

    @Override
    public void onGetDeviceInfoSucc(MPosDeviceInfo mPosDeviceInfo) {
        // The device info is kept for the unbound-KSN listener. Its clientSN becomes the static
        // ksn used for check-in and for retries.
        outer.activity.mPosDevice = mPosDeviceInfo;
        ConnectDeviceActivity.ksn = mPosDeviceInfo.clientSN;

        outer.activity.request(ConnectDeviceActivity.ksn);
    }

    @Override
    public void onError(int i, String s) {
        // Without the device info there is no check-in, so the page shows a failed connection
        // with its reconnect button.
        outer.activity.iconSuccess.setVisibility(View.GONE);
        outer.openFail();
    }
}
