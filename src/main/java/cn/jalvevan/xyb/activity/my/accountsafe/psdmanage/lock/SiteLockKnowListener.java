package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;

/**
 * SiteLock - the "relogin" button of the dialog shown after the fifth wrong gesture. The login was
 * already cleared; this opens login with request 2, as SiteLockLogoutListener does.
 */
class SiteLockKnowListener implements View.OnClickListener {

  final SiteLockActivity siteActivity;

  SiteLockKnowListener(SiteLockActivity activity) {
    siteActivity = activity;
  }

  @Override
  public void onClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    Intent intent = new Intent(siteActivity, LoginActivity.class);
    intent.putExtras(bundle);
    siteActivity.startActivityForResult(intent, 2);
  }
}
