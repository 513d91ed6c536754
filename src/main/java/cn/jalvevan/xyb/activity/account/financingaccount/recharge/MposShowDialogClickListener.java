/*
 * Dialog button listener that, on any button press, gets a progress dialog from the activity's
 * createProgressDialog and passes it to sdkCallback.show.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class MposShowDialogClickListener implements DialogInterface.OnClickListener {
    final RechargeMposActivity activity;

    MposShowDialogClickListener(RechargeMposActivity rechargeMposActivity) {
        this.activity = rechargeMposActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new progress dialog is created on every click rather than reused.
        this.activity.sdkCallback.show(this.activity.createProgressDialog());
    }
}
