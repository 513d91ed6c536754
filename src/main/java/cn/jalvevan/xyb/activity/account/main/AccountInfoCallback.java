/*
 * Finishes a withdraw tap made while AccountFragment had no cached AccountInfo. On resultCode 1 it
 * stores the account in the fragment, refreshes its views through refreshAccountInfo, then opens
 * GetCashActivity with the usable amount or shows the zero-amount dialog. Other result codes and
 * errors do nothing.
 */
package cn.jalvevan.xyb.activity.account.main;

import android.content.Intent;
import android.os.Bundle;

import cn.jalvevan.xyb.activity.account.financingaccount.cash.GetCashActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.account.AccountInfo;
import cn.jalvevan.xyb.volley.entity.account.AccountInfoResponse;

class AccountInfoCallback implements IRequestResultCallback {
    final AccountFragment fragment;

    AccountInfoCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // The cast matches the AccountInfoResponse class given in the request.
        AccountInfoResponse response2 = (AccountInfoResponse) response;
        if (response2.getResultCode() == 1) {
            AccountInfo accountInfo = response2.getAccountInfo();
            if (accountInfo != null) {
                fragment.accountInfo = accountInfo;
            }

            // If the fragment still has no account, the tap ends with no feedback.
            if (fragment.accountInfo != null) {
                fragment.refreshAccountInfo(fragment.accountInfo, response2.getUser(), response2.getActiveAccount());
                fragment.activeAccount = response2.getActiveAccount();
                // Example: 0 gives the zero-amount dialog; 50.0 opens GetCashActivity with "50.0"
                // under "money" and request code 100.
                if (fragment.accountInfo.getUsableAmount() > 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("money", fragment.accountInfo.getUsableAmount() + "");

                    Intent i = new Intent(fragment.getActivity(), GetCashActivity.class);
                    i.putExtras(bundle);
                    fragment.startActivityForResult(i, 100);
                }else {
                    fragment.showTipDialog("您的可提现金额为0元");
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object error) {
    }

}
