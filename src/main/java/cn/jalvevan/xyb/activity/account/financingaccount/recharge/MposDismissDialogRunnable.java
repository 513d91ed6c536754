/*
 * Runnable that dismisses the ProgressDialog captured at construction each time it runs, so the
 * dismissal can be handed to something that runs it later.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.ProgressDialog;

class MposDismissDialogRunnable implements Runnable {
    final RechargeMposActivity activity;
    final ProgressDialog dialog;

    MposDismissDialogRunnable(RechargeMposActivity rechargeMposActivity, ProgressDialog progressDialog) {
        this.activity = rechargeMposActivity;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
