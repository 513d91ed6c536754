/*
 * Passes the SDK's failed-recording callback to HXPosDriver.timeout, which stops the device on a
 * new thread.
 */
package me.galterix.framework.device.audio;

import com.syberex.sdk.listener.OnStartRecordFail;

class RecordFailListener implements OnStartRecordFail {

    final HXPosDriver driver;

    RecordFailListener(HXPosDriver driver) {
        this.driver = driver;
    }

    @Override
    public void onFail() {
        driver.timeout();
    }
}
