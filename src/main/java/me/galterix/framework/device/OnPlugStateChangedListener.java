package me.galterix.framework.device;

/**
 * Receives changes of the device's plug state.
 */
public interface OnPlugStateChangedListener {
    /**
     * isPlugIn is true when plugged in and false when unplugged.
     */
    void onPlugStateChanged(boolean isPlugIn);
}
