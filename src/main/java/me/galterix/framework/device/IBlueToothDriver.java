/*
 * Adds Bluetooth handling to the common driver contract: connecting by address, disconnecting, PIN
 * entry, text display and a final PBOC step, each returning a Promise.
 */
package me.galterix.framework.device;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.beans.CardInfo;

/**
 * The interface provided by driver for bluetooth supported devices.
 */
public interface IBlueToothDriver extends IDeviceDriver {
    @Override
    Promise fetchDevice();

    Promise connectDevice(String address);

    Promise disconnectDevice();

    Promise loadPin(CardInfo cardInfo, long inputTimeoutSeconds);

    Promise loadDisplay(String text, long displayTimeoutSeconds);

    Promise finalPBOCProcess();

}
