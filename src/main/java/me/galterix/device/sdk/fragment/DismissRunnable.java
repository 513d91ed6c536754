/*
 * Posted with a delay after a cancelled signature so the termination message stays visible; it
 * then closes the dialog and leaves the PIN screen.
 */
package me.galterix.device.sdk.fragment;

class DismissRunnable implements Runnable {

    final PinInputFragment fragment;

    DismissRunnable(PinInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
        fragment.cancelPayment();
    }
}
