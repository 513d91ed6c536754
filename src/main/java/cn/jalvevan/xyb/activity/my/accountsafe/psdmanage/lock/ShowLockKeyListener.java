/*
 * Key listener for the lock screen's invalid-pattern dialog. It returns true, which consumes the
 * event, for back-key events with no repeat count, so back does not close the dialog.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * ShowLock - DialogInterface.OnKeyListener
 */
class ShowLockKeyListener implements DialogInterface.OnKeyListener {

  final ShowLockActivity showActivity;

  ShowLockKeyListener(ShowLockActivity activity) {
    showActivity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
  }
}
