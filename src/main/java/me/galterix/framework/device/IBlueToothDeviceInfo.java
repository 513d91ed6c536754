package me.galterix.framework.device;

/**
 * Information holder for bluetooth device, connected by bluetooth.
 */
public interface IBlueToothDeviceInfo extends IBaseDeviceInfo {
    /**
     * These Bluetooth-specific fields are added on top of the base device information.
     */
    String getBlueToothName();

    String getBlueToothAddress();

}
