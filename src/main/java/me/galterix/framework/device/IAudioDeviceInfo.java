package me.galterix.framework.device;

/**
 * Stands for an object that holds some information about an audio driver.
 */
public interface IAudioDeviceInfo extends IBaseDeviceInfo {


}
