/*
 * Click handler for the settings toggle that opens SiteLockActivity in cancel mode (type 1,
 * request 2) when the activity's lockKey is non-empty, and in set mode (type 0, request 1)
 * otherwise; those request codes pick the branch in SettingLockActivity.onActivityResult.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * SettingLockActivity - toggle
 */
class SettingLockToggleListener implements View.OnClickListener {
    final SettingLockActivity settingActivity;

    SettingLockToggleListener(SettingLockActivity activity) {
      settingActivity = activity;
    }

    @Override
    public void onClick(View view) {
      // 用户已经设置过手势密码
      if (!TextUtils.isEmpty(settingActivity.lockKey)) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        Intent intent = new Intent(settingActivity, SiteLockActivity.class);
        intent.putExtras(bundle);
        // lockKey is only as fresh as the activity's last onResume.
        settingActivity.startActivityForResult(intent, 2);
      } else {// 用户未设置过手势密码
        // 设置手势密码
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        Intent intent = new Intent(settingActivity, SiteLockActivity.class);
        intent.putExtras(bundle);
        settingActivity.startActivityForResult(intent, 1);
      }
    }
  }
