/*
 * Click listener that only dismisses the given ConfirmDialog and forwards the click nowhere else.
 */
package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.view.View;

class CancelDismissListener implements
        android.view.View.OnClickListener {
    final ConfirmDialog dialog;

    CancelDismissListener(ConfirmDialog notidialog) {
        dialog = notidialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
