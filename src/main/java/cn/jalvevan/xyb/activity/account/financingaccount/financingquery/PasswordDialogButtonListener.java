/*
 * Forwards clicks on PasswordDialog's confirm button to the dialog's PwdConfirmListener with the
 * clicked view, and does nothing while no listener is set.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;

import cn.jalvevan.xyb.common.widget.MyButtonView;

class PasswordDialogButtonListener implements MyButtonView.ButtonClickCallback {
    final PasswordDialog dialog;

    PasswordDialogButtonListener(PasswordDialog passworddialog) {
        dialog = passworddialog;
    }

    @Override
    public void onButtonClick(View v) {
        if (dialog.listener != null)
            dialog.listener.onConfirmClick(v);
    }
}
