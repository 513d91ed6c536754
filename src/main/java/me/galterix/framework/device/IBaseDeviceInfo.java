package me.galterix.framework.device;

/**
 * Base information for any device. Type, firmware version, etc.
 */
public interface IBaseDeviceInfo {
    DeviceType getDeviceType();

    String getFirmwareVersion();

    /**
     * AudioDeviceInfo returns whatever create received here, which may be null.
     */
    String getKSN();

    String getRegisteredModel();
}
