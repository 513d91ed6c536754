/*
 * Positive-button handler of the exit confirmation shown by PinInputFragment.isReady; it cancels
 * the payment, which asks the activity to close the PIN screen.
 */
package me.galterix.device.sdk.fragment;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final PinInputFragment fragment;

    ExitDialogListener(PinInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.cancelPayment();
    }
}
