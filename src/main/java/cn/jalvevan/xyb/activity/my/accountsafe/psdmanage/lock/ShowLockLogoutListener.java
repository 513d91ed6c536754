/*
 * Confirm handler for the lock screen's forget-pattern dialog: it logs the user out, then opens
 * LoginActivity with type 1 under request code 2. ShowLockActivity.onActivityResult turns a
 * RESULT_OK from that into a move to MainDrawerActivity.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;

/**
 * ShowLock - View.OnClickListener
 */
class ShowLockLogoutListener implements View.OnClickListener {
  final ShowLockActivity showActivity;

  ShowLockLogoutListener(ShowLockActivity activity) {
    showActivity = activity;
  }

  @Override
  public void onClick(View view) {
    showActivity.logoutAndLaunchLoginActivity();
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    Intent intent = new Intent(showActivity, LoginActivity.class);
    intent.putExtras(bundle);
    showActivity.startActivityForResult(intent, 2);
  }
}
