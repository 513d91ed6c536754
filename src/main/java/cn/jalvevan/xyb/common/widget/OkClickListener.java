/*
 * Wraps a caller's listener for a NotiDialog's ok button so that the dialog is dismissed before
 * the caller's listener runs.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final View.OnClickListener listener;
    final NotiDialog dialog;

    OkClickListener(NotiDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
