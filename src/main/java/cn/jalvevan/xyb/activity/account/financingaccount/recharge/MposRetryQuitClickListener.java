/*
 * Dialog button listener that calls quit on the retry callback's mposController for any button
 * press, ignoring the button index.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class MposRetryQuitClickListener implements DialogInterface.OnClickListener {
    final MposRetryCallback callback;

    MposRetryQuitClickListener(MposRetryCallback retryCallback) {
        this.callback = retryCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.mposController.quit();
    }
}
