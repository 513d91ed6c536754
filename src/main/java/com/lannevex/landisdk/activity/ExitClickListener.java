/*
 * Title-bar close button handler that calls exit on the static shared instance, which finishes
 * every screen registered in its list.
 */
package com.lannevex.landisdk.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ConnectDeviceActivity activity;

    ExitClickListener(ConnectDeviceActivity connectDeviceActivity) {
        activity = connectDeviceActivity;
    }

    @Override
    public void onClick(View v) {
        ConnectDeviceActivity.instance.exit();
    }
}
