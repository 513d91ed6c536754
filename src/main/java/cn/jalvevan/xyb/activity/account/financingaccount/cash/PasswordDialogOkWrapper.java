/*
 * Passes clicks on the dialog's MyButtonView, with the clicked view, to the dialog's
 * LinkClickListener, so one listener handles both OK and the link; nothing happens while none is
 * set.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.view.View;

import cn.jalvevan.xyb.common.widget.MyButtonView;

class PasswordDialogOkWrapper implements MyButtonView.ButtonClickCallback {
    final PasswordDialog dialog;

    PasswordDialogOkWrapper(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(View view) {
        if (dialog.linkListener != null)
            dialog.linkListener.onLinkClick(view);
    }
}
