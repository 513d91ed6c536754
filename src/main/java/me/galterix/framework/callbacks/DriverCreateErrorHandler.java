/*
 * Logs a Throwable raised during the driver-creation step through the machine's logError with a
 * fixed message. Unlike the DriverException path, it posts no event to the machine.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class DriverCreateErrorHandler extends MappingHandler<Void, Throwable> {
    final CardTransactionMachine.DriverCreateState driverCreateState;

    DriverCreateErrorHandler(CardTransactionMachine.DriverCreateState driverCreateState) {
        this.driverCreateState = driverCreateState;
    }

    @Override
    public Void map(Throwable throwable) {
        driverCreateState.machine.logError("加载驱动失败", throwable);
        return null;
    }
}
