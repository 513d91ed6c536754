/*
 * Dismisses a NotiDialog on a single-button click; setKnowListener installs it when given a null
 * listener.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class KnowDismissListener2 implements View.OnClickListener {

    final NotiDialog dialog;

    KnowDismissListener2(NotiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
