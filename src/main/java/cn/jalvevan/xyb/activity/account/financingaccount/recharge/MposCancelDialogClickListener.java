/*
 * Dialog button listener that tells the activity's sdkCallback to quit whenever a button it is
 * attached to is pressed, whichever button that is.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class MposCancelDialogClickListener implements DialogInterface.OnClickListener {
    final RechargeMposActivity activity;

    MposCancelDialogClickListener(RechargeMposActivity rechargeMposActivity) {
        this.activity = rechargeMposActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.sdkCallback.quit();
    }
}
