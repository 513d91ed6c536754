/*
 * Drives SiteLockActivity's steps from each finished drawing, branching on its type. Set mode (0)
 * and the second phase of modify mode (2) ask for a pattern of at least four characters, then the
 * same pattern again. They save it under user_lock plus the user id and reset lock_count to 5.
 * Cancel mode (1) and modify's first phase check the old pattern, spend one try per miss and log
 * out at zero. Each completed save or cancel ends with RESULT_OK and finish().
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.GestureLockView;

/**
 * SiteLock - GestureLockView.OnGestureFinishListener
 */
class SiteLockGestureListener implements GestureLockView.OnGestureFinishListener {
    final SiteLockActivity siteActivity;

    SiteLockGestureListener(SiteLockActivity activity) {
      siteActivity = activity;
    }

    @Override
    public void onGestureFinish(boolean result, String key) {
      // Set mode ignores the result flag and compares the drawn keys itself.
      if (siteActivity.type == 0) {
        if (TextUtils.isEmpty(siteActivity.firstKey)) {
          // Example: a 3-character drawing is rejected with a shake and firstKey stays empty, so
          // the next drawing is again a first attempt. A 4-character drawing is kept.
          if (key.length() < 4) {
            siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                R.color.orange_color));
            siteActivity.hintText.setText(siteActivity.getString(R.string.gesture_pwd_desc));
            siteActivity.hintText.startAnimation(siteActivity.shakeAnimation);
          } else {
            // 先展示第一次设置的手势密码（用户同意后再进行保存）
            siteActivity.gestureView.setKey(key);
            // Once firstKey is stored, the next drawing goes to the repeat step.
            siteActivity.firstKey = key;
            siteActivity.hintText.setTextColor(siteActivity.getResources()
                .getColor(R.color.auxiliary_grey_color));
            siteActivity.hintText.setText(siteActivity.getString(R.string.draw_gesture_pwd_again));
          }
        } else {
          if (TextUtils.isEmpty(siteActivity.secondKey)) {
            // A mismatch only shakes and asks again. No try is spent and firstKey is kept, so the
            // user must repeat the original drawing.
            if (!key.equals(siteActivity.firstKey)) {
              siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                  R.color.orange_color));
              siteActivity.hintText.setText(siteActivity.getString(R.string.draw_gesture_pwd_again_desc));
              siteActivity.hintText.startAnimation(siteActivity.shakeAnimation);
            } else {
              siteActivity.secondKey = key;
              // The pattern is written to noClearPreHelper under user_lock plus the login user id,
              // the same key the settings and lock screens read.
              siteActivity.noClearPreHelper.put("user_lock" + siteActivity.getLoginUserId(),
                  siteActivity.secondKey);
              // A fresh pattern starts with the full 5 tries.
              siteActivity.mPreHelper.put("lock_count", 5);

              Intent i = new Intent();
              siteActivity.setResult(Activity.RESULT_OK, i);
              siteActivity.finish();
            }
          }
        }
      } else if (siteActivity.type == 1) {// 取消认证
        // Cancel mode relies on the view's result flag; initData gave the view the stored key for
        // this mode.
        if (result) {
          // An empty string stored here is what the settings screen reads as no pattern.
          siteActivity.noClearPreHelper
              .put("user_lock" + siteActivity.getLoginUserId(), "");
          siteActivity.mPreHelper.put("lock_count", 5);
          Intent i = new Intent();
          siteActivity.setResult(Activity.RESULT_OK, i);
          siteActivity.finish();
        } else {// 错误
          // Example: with lock_count at 3, a miss leaves 2, the hint reads pwd_error_r, 2, ci, and
          // 2 is stored. With 1 left, a miss reaches 0.
          siteActivity.remainingTries -= 1;
          siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
              R.color.orange_color));
          siteActivity.hintText.startAnimation(siteActivity.shakeAnimation);

          if (siteActivity.remainingTries <= 0) {
            siteActivity.remainingTries = 0;
            siteActivity.hintText.setText(siteActivity.getString(R.string.gesture_pwd_5_error));

            // Running out logs the user out first, then shows the dialog whose back key
            // keyListener consumes.
            siteActivity.logoutAndLaunchLoginActivity();
            siteActivity.showInvalidDialog(siteActivity.getString(R.string.gesture_pwd_invalid),
                siteActivity.getString(R.string.relogin));
          } else {
            siteActivity.hintText.setText(siteActivity.getString(R.string.pwd_error_r)
                + siteActivity.remainingTries + siteActivity.getString(R.string.ci));
            siteActivity.mPreHelper.put("lock_count", siteActivity.remainingTries);
          }
        }
      } else if (siteActivity.type == 2) {// 修改密码
        // Modify mode checks the old pattern first; once keyConfirmed is set, every later drawing
        // goes to the new-pattern steps.
        if (!siteActivity.keyConfirmed) {
          // This check compares against savedKey directly instead of using the result flag.
          if (siteActivity.savedKey.equals(key)) {
            siteActivity.keyConfirmed = true;
            // Once the old pattern is accepted, the view's key is cleared and the forget link is
            // hidden.
            siteActivity.gestureView.setKey("");
            siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                R.color.auxiliary_grey_color));
            siteActivity.hintText.setText(siteActivity.getString(R.string.draw_new_gesture_pwd));
            siteActivity.forgetPwdText.setVisibility(View.GONE);
          } else {
            siteActivity.remainingTries -= 1;
            siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                R.color.orange_color));
            siteActivity.hintText.startAnimation(siteActivity.shakeAnimation);

            if (siteActivity.remainingTries <= 0) {
              siteActivity.remainingTries = 0;
              siteActivity.hintText.setText(siteActivity.getString(R.string.gesture_pwd_5_error));

              siteActivity.logoutAndLaunchLoginActivity();
              siteActivity.showInvalidDialog(siteActivity.getString(R.string.gesture_pwd_invalid),
                  siteActivity.getString(R.string.relogin));
            } else {
              siteActivity.hintText.setText(siteActivity.getString(R.string.pwd_error_r)
                  + siteActivity.remainingTries + siteActivity.getString(R.string.ci));
              siteActivity.mPreHelper.put("lock_count", siteActivity.remainingTries);
            }
          }
        } else {// 已经验证通过，设置新密码
          // Same two-step entry as set mode: at least four characters, then an exact repeat.
          // Misses here spend no tries.
          if (TextUtils.isEmpty(siteActivity.firstKey)) {
            if (key.length() < 4) {
              siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                  R.color.orange_color));
              siteActivity.hintText.setText(siteActivity.getString(R.string.gesture_pwd_desc));
              siteActivity.hintText.startAnimation(siteActivity.shakeAnimation);
            } else {
              siteActivity.gestureView.setKey(key);
              siteActivity.firstKey = key;
              siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                  R.color.auxiliary_grey_color));
              siteActivity.hintText
                  .setText(siteActivity.getString(R.string.draw_gesture_pwd_again));
            }
          } else {
            if (TextUtils.isEmpty(siteActivity.secondKey)) {
              if (!key.equals(siteActivity.firstKey)) {
                siteActivity.hintText.setTextColor(siteActivity.getResources().getColor(
                    R.color.orange_color));
                siteActivity.hintText.setText(siteActivity
                    .getString(R.string.draw_gesture_pwd_again_desc));
                siteActivity.hintText.startAnimation(siteActivity.shakeAnimation);
              } else {
                // Overwrites the stored pattern and resets the tries to 5, as in set mode.
                siteActivity.secondKey = key;
                siteActivity.noClearPreHelper.put("user_lock" + siteActivity.getLoginUserId(),
                    siteActivity.secondKey);
                siteActivity.mPreHelper.put("lock_count", 5);

                Intent i = new Intent();
                siteActivity.setResult(Activity.RESULT_OK, i);
                siteActivity.finish();
              }
            }
          }
        }
      }
    }
  }
