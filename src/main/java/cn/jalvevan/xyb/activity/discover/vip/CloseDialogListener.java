/*
 * Click handler that closes the PaymentMethodDialog it was built with, whichever view was clicked.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final PaymentMethodDialog dialog;

    CloseDialogListener(PaymentMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
