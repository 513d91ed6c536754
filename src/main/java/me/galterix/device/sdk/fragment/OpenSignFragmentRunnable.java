/*
 * Runs after a successful signature result. It closes the progress dialog and, if the device is
 * still in state 5, replaces the PIN screen with the trading screen, passing the bundle that holds
 * the signature file path. Otherwise it shows a toast and cancels the payment.
 */
package me.galterix.device.sdk.fragment;

import android.os.Bundle;

class OpenSignFragmentRunnable implements Runnable {

    final PinInputFragment fragment;
    final Bundle args;

    OpenSignFragmentRunnable(PinInputFragment fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
        if (fragment.getDeviceState() == 5) {
            BaseDeviceFragment f = new TradingFragment();
            f.setArguments(args);
            fragment.replaceFragment(f);
        } else {
            fragment.showToast("设备状态错误");
            fragment.cancelPayment();
        }
    }
}
