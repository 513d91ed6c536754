/*
 * On click, opens a new PasswordDialog for RansomActivity, wires in RansomPwdConfirmListener and
 * shows the empty prompt after show(), which builds the dialog's views.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;

class RansomPwdClickListener implements View.OnClickListener {
    final RansomActivity activity;

    RansomPwdClickListener(RansomActivity ransomActivity) {
        activity = ransomActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog = new PasswordDialog(activity);
        activity.loadingDialog.setListener(new RansomPwdConfirmListener(this));
        activity.loadingDialog.show();
        activity.loadingDialog.showPrompt("", "");
    }
}
