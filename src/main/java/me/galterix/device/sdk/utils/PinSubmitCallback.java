/*
 * Runs when the submit chain finishes and disables PinPad's confirm button whatever the outcome,
 * since the ready flag is never consulted.
 */
package me.galterix.device.sdk.utils;

import me.galterix.promise.core.FinalHandler;

class PinSubmitCallback extends FinalHandler {

    final PinPad pinPad;

    PinSubmitCallback(PinPad pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public void onFinal(boolean ready) {
        pinPad.confirmButton.setEnabled(false);
    }
}
