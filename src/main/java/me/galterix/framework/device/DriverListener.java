package me.galterix.framework.device;

/**
 * Used to receive message from a device driver instance.
 */
public interface DriverListener {
    void onDeviceLost();

    /**
     * Fatal driver errors arrive as Exception rather than Throwable.
     */
    void onFatalDriverException(Exception e);

    void onSwipeReady();

    void onSwipeRetry();

    void onLowBatteryWarning();

    void onICCardPlugged();

}
