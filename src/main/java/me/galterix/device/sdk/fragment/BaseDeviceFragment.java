/*
 * Common base for the device screens. On creation it caches the hosting MainActivity, its support
 * fragment manager, the container id and the device manager. Subclasses use these for toasts, for
 * reading device state from the sticky EvState event, and for swapping screens. Each replacement
 * is pushed on the back stack under its class's simple name, with the activity's animations. The
 * busy flag lets goBack ask the activity to close the current screen at most once until the
 * fragment is created again.
 */
package me.galterix.device.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import me.galterix.device.sdk.activity.MainActivity;
import me.galterix.framework.device.manager.DeviceManager;
import me.galterix.framework.device.manager.Event;
import me.galterix.framework.device.manager.IManager;

public class BaseDeviceFragment extends Fragment {

    protected MainActivity mainActivity;
    protected FragmentManager fragmentManager;
    protected int containerId;
    protected IManager deviceManager;
    private boolean busy;

    protected int getDeviceState() {
        Event.EvState evState = deviceManager.getEventBus().getStickyEvent(Event.EvState.class);
        // Before any EvState has been posted there is no sticky event, and the state reads as 0.
        return evState == null ? 0 : evState.state;
    }

    protected void showToast(String value) {
        Toast.makeText(mainActivity.getApplicationContext(), value, Toast.LENGTH_SHORT).show();
    }

    public void replaceFragment(BaseDeviceFragment replacement) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        mainActivity.applyAnimations(trans);
        trans.replace(containerId, replacement)
                .addToBackStack(replacement.getClass().getSimpleName())
                .commit();
    }

    public void goBack() {
        if (!busy) {
            busy = true;
            mainActivity.closeCurrent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means only MainActivity can host these fragments; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        fragmentManager = mainActivity.getSupportFragmentManager();
        containerId = mainActivity.getContentViewId();
        deviceManager = DeviceManager.getInstance(mainActivity);
        busy = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity.setContentFragment(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
