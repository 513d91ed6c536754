/*
 * Click handler that checks scoreBox, unchecks amountBox on the given PaymentMethodDialog and
 * dismisses it. It then passes the same click on to the wrapped listener, after the boxes are
 * already updated.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.view.View;

class OptionTwoSelectListener implements View.OnClickListener {
    final PaymentMethodDialog dialog;
    final View.OnClickListener listener;

    OptionTwoSelectListener(PaymentMethodDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.amountBox.setChecked(false);
        dialog.scoreBox.setChecked(true);
        dialog.dismiss();
        listener.onClick(v);
    }
}
