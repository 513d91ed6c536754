/*
 * Click handler that logs the user out and launches the main activity through the
 * AccountSafeActivity it holds.
 */
package cn.jalvevan.xyb.activity.my.accountsafe;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final AccountSafeActivity activity;

    LogoutClickListener(AccountSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutAndLaunchMainActivity();
    }
}
