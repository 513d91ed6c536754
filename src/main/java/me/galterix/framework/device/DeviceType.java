package me.galterix.framework.device;

/**
 * Describe the device type. HXPOS
 */
public enum DeviceType {
    /**
     * This is the only constant, so getDeviceType() can return nothing else besides null.
     */
    HXPOS,

}
