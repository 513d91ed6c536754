/*
 * Posted by SdkCallback.quit; asks the activity that hosts the connect screen to finish via
 * finishConfirmed.
 */
package me.galterix.device.sdk.fragment;

class MainActivityInvokeRunnable implements Runnable {

    final SdkCallback callback;

    MainActivityInvokeRunnable(SdkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.connectFragment.mainActivity.finishConfirmed();
    }
}
