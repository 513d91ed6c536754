/*
 * Runnable that closes a progress dialog and then resumes the MPOS controller, reached through the
 * resume callback's listener and its callback.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.ProgressDialog;

class MposDismissResumeRunnable implements Runnable {
    final MposResumeCallback resumeCallback;
    final ProgressDialog dialog;

    MposDismissResumeRunnable(MposResumeCallback mposResumeCallback, ProgressDialog progressDialog) {
        this.resumeCallback = mposResumeCallback;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        // The controller is resumed only after the dismiss call, so the dialog is already closed
        // when it continues.
        this.resumeCallback.listener.callback.mposController.resume();
    }
}
