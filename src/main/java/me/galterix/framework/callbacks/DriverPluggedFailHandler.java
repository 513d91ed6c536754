/*
 * Converts a DriverException raised while the driver is in the plugged state into event 103,
 * posted with the exception as payload. The returned Void is null and carries nothing; the outcome
 * travels only through the event.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class DriverPluggedFailHandler extends MappingHandler<Void, DriverException> {
    final CardTransactionMachine.DriverPluggedState driverPluggedState;

    DriverPluggedFailHandler(CardTransactionMachine.DriverPluggedState driverPluggedState) {
        this.driverPluggedState = driverPluggedState;
    }

    @Override
    public Void map(DriverException driverException) {
        // 103: plugged driver failed
        driverPluggedState.machine.post(103, driverException);
        return null;
    }
}
