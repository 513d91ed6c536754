/*
 * Button handler for the already-bound dialog from onCreateDialog that closes the dialog and then
 * finishes the connect screen.
 */
package com.lannevex.landisdk.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ConnectDeviceActivity activity;

    FinishClickListener(ConnectDeviceActivity connectDeviceActivity) {
        activity = connectDeviceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
