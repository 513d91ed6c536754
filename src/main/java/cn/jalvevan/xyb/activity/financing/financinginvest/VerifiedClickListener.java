/*
 * Click handler for VerifiedActivity that starts SettingPayPwdActivity with request code 1 and
 * then finishes VerifiedActivity, so the pay-password screen takes its place.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

    class VerifiedClickListener implements View.OnClickListener {
        final   VerifiedActivity activity;

         VerifiedClickListener(VerifiedActivity aty) {
            this.activity = aty;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, SettingPayPwdActivity.class);
            activity.startActivityForResult(intent, 1);
            activity.finish();
        }
    }
