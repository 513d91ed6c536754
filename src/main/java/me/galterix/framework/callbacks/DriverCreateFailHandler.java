/*
 * Turns a DriverException from driver creation into event 101, posted to the machine with the
 * exception attached. Creation failures therefore reach the state machine as events instead of
 * only being logged.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class DriverCreateFailHandler extends MappingHandler<Void, DriverException> {
    final CardTransactionMachine.DriverCreateState driverCreateState;

    DriverCreateFailHandler(CardTransactionMachine.DriverCreateState driverCreateState) {
        this.driverCreateState = driverCreateState;
    }

    @Override
    public Void map(DriverException e) {
        // 101: driver creation failed
        driverCreateState.machine.post(101, e);
        return null;
    }
}
