/*
 * Confirm handler for the modify screen's forget-pattern dialog: it logs the user out, then opens
 * LoginActivity with type 1 under request code 2. SiteLockActivity.onActivityResult turns a
 * RESULT_OK from that into a move to MainDrawerActivity.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;

/**
 * SiteLock - View.OnClickListener
 */
class SiteLockLogoutListener implements View.OnClickListener {

  final SiteLockActivity siteActivity;

  SiteLockLogoutListener(SiteLockActivity activity) {
    siteActivity = activity;
  }

  @Override
  public void onClick(View view) {
    siteActivity.logoutAndLaunchLoginActivity();
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    Intent intent = new Intent(siteActivity, LoginActivity.class);
    intent.putExtras(bundle);
    siteActivity.startActivityForResult(intent, 2);
  }
}
