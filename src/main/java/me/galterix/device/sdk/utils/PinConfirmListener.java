/*
 * Submits an empty PIN when the user confirms payment in the dialog that PinPad.onClick shows for
 * an empty buffer.
 */
package me.galterix.device.sdk.utils;

import android.content.DialogInterface;

class PinConfirmListener implements DialogInterface.OnClickListener {

    final PinPad pinPad;

    PinConfirmListener(PinPad pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        pinPad.submit();
    }
}
