/*
 * Handed to the activity's KSN listener. Each of its three methods passes a matching runnable to
 * Utils.runOnUI instead of touching the connect screen directly, and each runnable acts on the
 * connect screen this callback was made for.
 */
package me.galterix.device.sdk.fragment;

import android.support.v4.app.DialogFragment;

import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.device.sdk.utils.Utils;

class SdkCallback implements ISdkManager.Callback {

    final ConnectDeviceFragment connectFragment;

    SdkCallback(ConnectDeviceFragment fragment) {
        connectFragment = fragment;
    }

    @Override
    public void quit() {
        Utils.runOnUI(new MainActivityInvokeRunnable(this));
    }

    @Override
    public void resume() {
        Utils.runOnUI(new PopBackStackRunnable(this));
    }

    @Override
    public void show(DialogFragment dialog) {
        Utils.runOnUI(new ShowDialogRunnable(this, dialog));
    }
}
