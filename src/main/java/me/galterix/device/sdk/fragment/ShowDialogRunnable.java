/*
 * Posted by SdkCallback.show. It removes any fragment already tagged "dialog" in the same
 * transaction that shows the new dialog under that tag, so at most one such dialog is added by
 * this path. The transaction is also added to the back stack.
 */
package me.galterix.device.sdk.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

class ShowDialogRunnable implements Runnable {

    final SdkCallback callback;
    final DialogFragment dialog;

    ShowDialogRunnable(SdkCallback callback, DialogFragment dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        FragmentTransaction ft = callback.connectFragment.fragmentManager.beginTransaction();

        Fragment prev = callback.connectFragment.fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The entry is named "dialog", the name MainActivity.onBackPressed pops it by.
        ft.addToBackStack("dialog");
        dialog.show(ft, "dialog");
    }
}
