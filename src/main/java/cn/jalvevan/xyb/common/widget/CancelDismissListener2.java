/*
 * Dismisses a NotiDialog on a cancel-button click; setCancelListener installs it when given a null
 * listener.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class CancelDismissListener2 implements View.OnClickListener {

    final NotiDialog dialog;

    CancelDismissListener2(NotiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
