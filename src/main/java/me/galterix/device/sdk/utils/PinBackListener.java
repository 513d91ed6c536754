/*
 * Re-enables the confirm button when the user picks the back choice in the empty-PIN dialog, which
 * had disabled it.
 */
package me.galterix.device.sdk.utils;

import android.content.DialogInterface;
import android.view.View;

class PinBackListener implements DialogInterface.OnClickListener {

    final PinPad pinPad;
    final View view;

    PinBackListener(PinPad pinPad, View view) {
        this.pinPad = pinPad;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        view.setEnabled(true);
    }
}
