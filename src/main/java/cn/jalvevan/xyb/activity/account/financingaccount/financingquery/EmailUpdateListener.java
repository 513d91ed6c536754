/*
 * Handles the update-email action of an EmailNoticeDialog shown from DownContractActivity by
 * opening UpdateEmailActivity and then dismissing that dialog, which the listener keeps from
 * construction.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;

import cn.jalvevan.xyb.activity.my.accountsafe.email.EmailNoticeDialog;
import cn.jalvevan.xyb.activity.my.accountsafe.email.UpdateEmailActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;

class EmailUpdateListener implements EmailNoticeDialog.OnUpdateEmailClickListener {
    final DownContractActivity activity;
    final EmailNoticeDialog dialog;

    EmailUpdateListener(DownContractActivity DownContractActivity, EmailNoticeDialog emailnoticedialog) {
        activity = DownContractActivity;
        dialog = emailnoticedialog;
    }

    @Override
    public void onUpdateEmailClick(View view) {
    	ActivityTools.skipActivity(activity, UpdateEmailActivity.class);
    	dialog.dismiss();
    }
}
