package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;

/**
 * ShowLock - the "relogin" button of the dialog shown after the fifth wrong gesture. The login was
 * already cleared; this opens login with request 2, as ShowLockLogoutListener does.
 */
class ShowLockKnowListener implements View.OnClickListener {

  final ShowLockActivity showActivity;

  ShowLockKnowListener(ShowLockActivity activity) {
    showActivity = activity;
  }

  @Override
  public void onClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    Intent intent = new Intent(showActivity, LoginActivity.class);
    intent.putExtras(bundle);
    showActivity.startActivityForResult(intent, 2);
  }
}
