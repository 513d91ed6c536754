/*
 * On successful driver creation, posts event 100 to the machine with no payload, since the
 * resolved value is Void. The handler's own Void result can only be null.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.RejectOnlyHandler;

class DriverCreateSuccessHandler extends RejectOnlyHandler<Void, Void> {
    final CardTransactionMachine.DriverCreateState driverCreateState;

    DriverCreateSuccessHandler(CardTransactionMachine.DriverCreateState driverCreateState) {
        this.driverCreateState = driverCreateState;
    }

    @Override
    public Void resolve(Void aVoid) {
        // 100: driver creation succeeded
        driverCreateState.machine.post(100);
        return null;
    }
}
