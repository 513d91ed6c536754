/*
 * Asks DownContractActivity to send the contract, passing an empty string instead of an address;
 * EmailConfirmListener is the path that passes the typed address.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;

class DownContractClickListener implements View.OnClickListener {
    final DownContractActivity activity;

    DownContractClickListener(DownContractActivity DownContractActivity) {
        this.activity = DownContractActivity;
    }

    @Override
    public void onClick(View view) {
        activity.requestSendContract("");
    }
}
