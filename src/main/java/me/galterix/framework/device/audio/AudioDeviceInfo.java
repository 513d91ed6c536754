/*
 * Holds an audio reader's KSN, device type, firmware version and registered model. The private
 * constructor forces creation through the static factory, which fills all four fields and returns
 * the object typed as IAudioDeviceInfo. The getters only read those fields back.
 */
package me.galterix.framework.device.audio;

import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.IAudioDeviceInfo;

/**
 * Implementation of an object which holds device information. Don't instantiate it directly. Use
 * {@link AudioDeviceInfo#create(String, DeviceType, String, String)} instead.
 */
public final class AudioDeviceInfo implements IAudioDeviceInfo {
    private String ksn;
    private DeviceType deviceType;
    private String firmwareVersion;
    private String registeredModel;

    private AudioDeviceInfo() {
    }

    /**
     * Any argument, including null, is stored as given without checks. Because no setter exists,
     * the values set here are the ones the getters return for the instance's whole lifetime.
     */
    public static IAudioDeviceInfo create(String ksn, DeviceType deviceType, String firmwareVersion, String registeredModel) {
        AudioDeviceInfo deviceInfo = new AudioDeviceInfo();
        deviceInfo.ksn = ksn;
        deviceInfo.deviceType = deviceType;
        deviceInfo.firmwareVersion = firmwareVersion;
        deviceInfo.registeredModel = registeredModel;
        return deviceInfo;
    }

    @Override
    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    @Override
    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    @Override
    public String getKSN() {
        return this.ksn;
    }

    @Override
    public String getRegisteredModel() {
        return this.registeredModel;
    }
}
