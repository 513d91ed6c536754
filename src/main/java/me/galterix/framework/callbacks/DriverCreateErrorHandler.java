package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class DriverCreateErrorHandler extends MappingHandler<Throwable, Void> {
    final CardTransactionMachine.DriverCreateState driverCreateState;

    DriverCreateErrorHandler(CardTransactionMachine.DriverCreateState driverCreateState) {
        this.driverCreateState = driverCreateState;
    }

    /**
     * Any Throwable is only logged here; unlike DriverCreateFailHandler, nothing is posted to the
     * machine.
     */
    @Override
    public Void handle(Throwable throwable) {
        driverCreateState.machine.logError("加载驱动失败", throwable);
        return null;
    }
}
