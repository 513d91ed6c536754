/*
 * Re-enables the confirm button when the empty-PIN dialog is dismissed without a choice, for
 * example with the back key.
 */
package me.galterix.device.sdk.utils;

import android.content.DialogInterface;
import android.view.View;

class PinCancelListener implements DialogInterface.OnCancelListener {

    final PinPad pinPad;
    final View view;

    PinCancelListener(PinPad pinPad, View view) {
        this.pinPad = pinPad;
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        view.setEnabled(true);
    }
}
