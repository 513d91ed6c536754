/*
 * Wraps a caller's listener for a NotiDialog's single button, dismissing the dialog before the
 * caller's listener runs.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class KnowClickListener2 implements View.OnClickListener {

    final View.OnClickListener listener;
    final NotiDialog dialog;

    KnowClickListener2(NotiDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the caller's listener may safely show another dialog.
        dialog.dismiss();
        listener.onClick(v);
    }
}
