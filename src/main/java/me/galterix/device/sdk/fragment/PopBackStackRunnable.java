/*
 * Posted by SdkCallback.resume. When the back stack is not empty, it pops down to and including
 * the first entry, which returns to the connect screen. It then restores the submit button and
 * device info the same way ConnectDeviceFragment.onStart does, and refreshes the button from the
 * current state. With an empty back stack it does nothing.
 */
package me.galterix.device.sdk.fragment;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import me.galterix.framework.device.IAudioDeviceInfo;
import me.galterix.framework.device.manager.Event;

class PopBackStackRunnable implements Runnable {

    final SdkCallback callback;

    PopBackStackRunnable(SdkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.connectFragment.fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = callback.connectFragment.fragmentManager.getBackStackEntryAt(0);
            int id = first.getId();
            // Popping inclusively by the first entry's id removes that entry and everything above
            // it, emptying the stack.
            boolean back = callback.connectFragment.fragmentManager.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            int count = callback.connectFragment.fragmentManager.getBackStackEntryCount();
            Log.d("DialogFragment", "DEBUG: " + back + " Backstack count: " + count);
            callback.connectFragment.resetSubmitButton();
            Event.EvDeviceReady ev = callback.connectFragment.deviceManager.getEventBus().getStickyEvent(Event.EvDeviceReady.class);
            if (ev != null) {
                callback.connectFragment.deviceInfo = (IAudioDeviceInfo) ev.devInfo;
                if (callback.connectFragment.getDeviceState() == 5) {
                    callback.connectFragment.submitButton.setText("确定");
                    callback.connectFragment.submitButton.setEnabled(true);
                } else {
                    callback.connectFragment.initialStateShown = true;
                }
            }
            callback.connectFragment.updateButtonForState(callback.connectFragment.getDeviceState());
        }
    }
}
