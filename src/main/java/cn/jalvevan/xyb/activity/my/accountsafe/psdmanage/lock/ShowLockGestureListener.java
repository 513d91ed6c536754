/*
 * Handles each finished drawing on the lock screen. A pass resets the stored tries to 5 and leaves
 * the screen. A fail spends one try, shakes the hint and shows the remaining count; at zero it
 * logs out and shows the invalid-pattern dialog.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.GestureLockView;

/**
 * ShowLock - GestureLockView.OnGestureFinishListener
 */
class ShowLockGestureListener implements GestureLockView.OnGestureFinishListener {
    final ShowLockActivity showActivity;

    ShowLockGestureListener(ShowLockActivity activity) {
      showActivity = activity;
    }

    @Override
    public void onGestureFinish(boolean result, String key) {
      if (result) {
        showActivity.mPreHelper.put("lock_count", 5);
        // Type 1 routes to MainDrawerActivity first; otherwise finishing shows whatever screen
        // lies beneath.
        if (showActivity.type == 1) {
          XybApplication.getInstance();
          XybApplication.isload = false;
          ActivityTools.skipActivity(showActivity, MainDrawerActivity.class);
          showActivity.finish();
        } else {
          XybApplication.getInstance();
          XybApplication.isload = false;
          showActivity.finish();
        }
      } else {
        // Example: with 5 stored, a miss leaves 4 and the hint reads pwd_error_r, 4, ci. With 1
        // left, a miss reaches 0 and triggers logout.
        showActivity.remainingTries -= 1;
        showActivity.hintText.setVisibility(View.VISIBLE);
        showActivity.hintText.setTextColor(showActivity.getResources().getColor(
            R.color.orange_color));
        showActivity.hintText.startAnimation(showActivity.shakeAnimation);

        if (showActivity.remainingTries <= 0) {
          // Clamped so a counter that was already at or below zero never goes negative.
          showActivity.remainingTries = 0;
          showActivity.hintText.setText(showActivity.getString(R.string.gesture_pwd_5_error));
          showActivity.logoutAndLaunchLoginActivity();
          showActivity.showInvalidDialog(showActivity.getString(R.string.gesture_pwd_invalid),
              showActivity.getString(R.string.relogin));
        } else {
          showActivity.hintText.setText(showActivity.getString(R.string.pwd_error_r)
              + showActivity.remainingTries + showActivity.getString(R.string.ci));
          // Persisted so the count survives leaving and reopening the screen; after the logout
          // above the cleared store leaves the next login its full 5 tries.
          showActivity.mPreHelper.put("lock_count", showActivity.remainingTries);
        }
      }
    }
  }
