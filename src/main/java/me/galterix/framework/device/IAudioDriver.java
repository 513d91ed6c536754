/*
 * Adds plug detection to the common driver contract for audio readers: a plug-in check, a timeout
 * check and a plug-state listener.
 */
package me.galterix.framework.device;

import me.galterix.promise.core.Promise;

/**
 * Represents interfaces for a audio-based device.
 */
public interface IAudioDriver extends IDeviceDriver {
    @Override
    Promise fetchDevice();

    boolean isPlugIn();

    boolean timeout();

    void setOnPlugStateChanged(OnPlugStateChangedListener listener, boolean uiChanged);
}
