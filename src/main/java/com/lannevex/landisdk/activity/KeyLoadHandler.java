/*
 * Receives the key-loading result that the driver posts to the activity's handler and picks the
 * next screen. On 117 (logged as TRANS_SUCCESS) it marks the parameter download successful and
 * opens the swipe page with the check-in amount. On 118 it clears that flag, shows a toast and
 * closes the device into the reconnect state. It ignores any other code.
 */
package com.lannevex.landisdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lannevex.landisdk.utils.ActivityUtil;
import com.lannevex.landisdk.utils.PubString;
import com.lannevex.landisdk.utils.ToastUtil;

class KeyLoadHandler extends Handler {
    final ConnectDeviceActivity activity;

    KeyLoadHandler(ConnectDeviceActivity connectDeviceActivity) {
        // The no-argument Handler binds to the looper of the thread that builds the activity, and
        // messages are handled on that thread.
        super();
        activity = connectDeviceActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 117:
                System.out.println("TRANS_SUCCESS");
                activity.connDialog.dismiss();
                PubString.downloadParamSuccess = true;
                Bundle bun = new Bundle();
                bun.putString("money", ConnectDeviceActivity.getCurrAmount() + "");
                // Request code 600 here, where the no-key path in CheckinResponseListener uses 0.
                ActivityUtil.next(activity, WaitSwiperActivity.class, bun, 600);
                break;
            case 118:
                System.out.println("TRANS_FAILED");
                PubString.downloadParamSuccess = false;
                ToastUtil.shortShow(activity, "加载密钥失败");
                activity.closeConnectDevice();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
