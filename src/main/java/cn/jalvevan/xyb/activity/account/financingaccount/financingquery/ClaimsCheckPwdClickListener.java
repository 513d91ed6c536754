/*
 * Opens a trade-password dialog for ClaimsCheckActivity when its button is clicked.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;

import cn.jalvevan.xyb.common.widget.MyButtonView;

class ClaimsCheckPwdClickListener implements MyButtonView.ButtonClickCallback {
    final ClaimsCheckActivity activity;

    ClaimsCheckPwdClickListener(ClaimsCheckActivity claimscheckactivity) {
        activity = claimscheckactivity;
    }

    @Override
    public void onButtonClick(View view) {
        // A fresh PasswordDialog is built on each click and stored on the activity, where
        // ClaimsCheckPwdConfirmListener reads the password from it.
        activity.loadingDialog = new PasswordDialog(activity);
        activity.loadingDialog.setListener(new ClaimsCheckPwdConfirmListener(this));
        activity.loadingDialog.show();
        // Called after show() because the dialog finds its views in onCreate, which Dialog runs on
        // the first show().
        activity.loadingDialog.showPrompt("", "");
    }
}
