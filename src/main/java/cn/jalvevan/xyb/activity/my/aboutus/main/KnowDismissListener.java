/*
 * Click listener whose only effect is dismissing the given ConfirmDialog, with nothing forwarded.
 */
package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.view.View;

class KnowDismissListener implements
        android.view.View.OnClickListener {
    final ConfirmDialog dialog;

    KnowDismissListener(ConfirmDialog notidialog) {
        dialog = notidialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
