/*
 * Decides where the transfer button on the investment detail screen leads. It reads the activity's
 * transferable flag and two stored preference flags, then starts one of three screens for a
 * result: the claims check screen with the order's details, payment password setup, or identity
 * verification.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.activity.financing.financinginvest.SettingPayPwdActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.VerifiedActivity;
import cn.jalvevan.xyb.common.widget.MyButtonView;

class XtbDetailButtonClickListener implements MyButtonView.ButtonClickCallback {
    final MeInvestmentProjectsXtbDetailActivity activity;

    XtbDetailButtonClickListener(MeInvestmentProjectsXtbDetailActivity context) {
        this.activity = context;
    }

    @Override
    public void onButtonClick(View view) {
        // When the project is not transferable, the tap does nothing.
        if (this.activity.transferable) {
            boolean isPayPwdSet = this.activity.mPreHelper.get("is_trade_password", false);
            boolean isVerify = this.activity.mPreHelper.get("is_identity_auth", false);
            // Identity is checked before the password, so an unverified user goes to verification
            // even if a password is set; absent preference keys read as false.
            if (isVerify) {
                if (isPayPwdSet) {
                    Bundle bl = new Bundle();
                    bl.putInt("projectType", this.activity.projectType);
                    bl.putString("orderId", this.activity.orderId);
                    bl.putString("projectId", this.activity.projectId);
                    bl.putString("title", this.activity.title);
                    Intent in = new Intent(this.activity, ClaimsCheckActivity.class);
                    in.putExtras(bl);
                    this.activity.startActivityForResult(in, 1);
                    return;
                }
                // Both setup screens share request code 2, while the claims check uses 1.
                this.activity.startActivityForResult(new Intent(this.activity, SettingPayPwdActivity.class), 2);
                return;
            }
            this.activity.startActivityForResult(new Intent(this.activity, VerifiedActivity.class), 2);
        }
    }
}
