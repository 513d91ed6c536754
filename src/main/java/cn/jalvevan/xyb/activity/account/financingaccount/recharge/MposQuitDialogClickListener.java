/*
 * Dialog button listener that calls quit on the activity's sdkCallback for any button press; the
 * which index is not examined.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class MposQuitDialogClickListener implements DialogInterface.OnClickListener {
    final RechargeMposActivity activity;

    MposQuitDialogClickListener(RechargeMposActivity rechargeMposActivity) {
        this.activity = rechargeMposActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.sdkCallback.quit();
    }
}
