/*
 * Maps a DriverException from the device-fetch step into event 106, posted to the machine with the
 * exception attached. The fetch failure thus becomes a machine event, not a silent log.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class FetchDeviceFailHandler extends MappingHandler<Void, DriverException> {
    final CardTransactionMachine.FetchDeviceState fetchDeviceState;

    FetchDeviceFailHandler(CardTransactionMachine.FetchDeviceState fetchDeviceState) {
        this.fetchDeviceState = fetchDeviceState;
    }

    @Override
    public Void map(DriverException e) {
        // 106: device info missing
        fetchDeviceState.machine.post(106, e);
        return null;
    }
}
