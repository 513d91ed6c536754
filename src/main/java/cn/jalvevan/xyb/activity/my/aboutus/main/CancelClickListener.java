/*
 * Click listener that first dismisses the given ConfirmDialog, then forwards the same view to the
 * wrapped listener; that listener is called unconditionally, so it must not be null.
 */
package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final ConfirmDialog dialog;
    final android.view.View.OnClickListener listener;

    CancelClickListener(ConfirmDialog notidialog,
            android.view.View.OnClickListener onclicklistener) {
        dialog = notidialog;
        listener = onclicklistener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onClick(view);
    }
}
