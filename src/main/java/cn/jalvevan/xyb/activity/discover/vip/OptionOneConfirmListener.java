/*
 * Click handler that checks amountBox, unchecks scoreBox on the given PaymentMethodDialog and
 * dismisses it. It then passes the same click on to the wrapped listener, after the boxes are
 * already updated.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.view.View;

class OptionOneConfirmListener implements View.OnClickListener {
    final PaymentMethodDialog dialog;
    final View.OnClickListener listener;

    OptionOneConfirmListener(PaymentMethodDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.scoreBox.setChecked(false);
        dialog.amountBox.setChecked(true);
        dialog.dismiss();
        listener.onClick(v);
    }
}
