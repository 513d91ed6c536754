/*
 * Dialog button listener that asks the retry callback's controller to show again, handing it a new
 * MposResumeCallback built around this listener for the next step.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class MposRetryShowClickListener implements DialogInterface.OnClickListener {
    final MposRetryCallback callback;

    MposRetryShowClickListener(MposRetryCallback retryCallback) {
        this.callback = retryCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.mposController.show(new MposResumeCallback(this));
    }
}
