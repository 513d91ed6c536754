/*
 * Runnable that KsnBoundCallback.show posts through Utils.runOnUI; it shows the dialog from the
 * host's binding flow when run.
 */
package com.lannevex.landisdk.activity;

import android.app.Dialog;

class ShowDialogRunnable implements Runnable {
    final KsnBoundCallback outer;
    private final Dialog dialog;

    ShowDialogRunnable(KsnBoundCallback ksnBoundCallback, Dialog dialog) {
        outer = ksnBoundCallback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
