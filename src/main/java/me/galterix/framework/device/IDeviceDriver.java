package me.galterix.framework.device;

import android.content.Context;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.beans.EncryptedDESKey;

/**
 * Represents unified interfaces provide by a device driver. While you need more methods from the
 * specified device driver, you can always cast the current IDeviceDriver object to your DriverImpl
 * which is implementing this interface.
 */
public interface IDeviceDriver {
    /**
     * The listener passed here is the one that later receives device loss, swipe and battery
     * events.
     */
    Promise loadDriver(Context context, DriverListener listener);

    Promise unLoadDriver();

    void cancelSwipe();

    void cancelICInit();

    void setDebug(boolean enable);

    /**
     * swipeTimeoutSeconds and delayEverySeconds are in seconds; the delay is an int, while
     * retryTimes is a long count.
     */
    Promise startCardSwipe(long swipeTimeoutSeconds, int delayEverySeconds, long retryTimes);

    Promise calculateMac(byte[] macData);

    DeviceType getDeviceType();

    Promise fetchDevice();

    Promise loadOnlineICProcess(byte[] icData, byte[] newScript);

    Promise loadICArgs(String[] tags, String[] values);

    /**
     * Three separately encrypted keys are loaded in one call, in the order pin, mac, data.
     */
    Promise loadWorkKey(EncryptedDESKey pinKey, EncryptedDESKey macKey, EncryptedDESKey dataKey);
    /**
     * Loads card result to this driver.
     *
     * @param info           giving from card transaction machine.
     * @param timeoutSeconds this is a flag for timeout.
     * @return deferred object which doing the async-job.
     */
    Promise loadCardInfo(CardInfo info, long timeoutSeconds);


}
