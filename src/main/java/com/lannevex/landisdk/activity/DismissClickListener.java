/*
 * Button handler for blueToothDialog that only closes the dialog and leaves the page in its
 * reconnect state.
 */
package com.lannevex.landisdk.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConnectDeviceActivity activity;

    DismissClickListener(ConnectDeviceActivity connectDeviceActivity) {
        activity = connectDeviceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
