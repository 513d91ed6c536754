/*
 * Logs a Throwable from unloading the driver through the machine's logError with a fixed message.
 * It is bound to DriverPluggedState, the state from which unloading is handled.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class UnloadDriverErrorHandler extends MappingHandler<Void, Throwable> {
    final CardTransactionMachine.DriverPluggedState driverPluggedState;

    UnloadDriverErrorHandler(CardTransactionMachine.DriverPluggedState driverPluggedState) {
        this.driverPluggedState = driverPluggedState;
    }

    @Override
    public Void map(Throwable throwable) {
        driverPluggedState.machine.logError("卸载驱动失败", throwable);
        return null;
    }
}
