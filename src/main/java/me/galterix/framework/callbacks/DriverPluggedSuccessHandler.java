/*
 * Signals success of a plugged-state driver operation by posting event 102, with no payload, to
 * the owning state's machine. The Void input and result carry no data.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.RejectOnlyHandler;

class DriverPluggedSuccessHandler extends RejectOnlyHandler<Void, Void> {
    final CardTransactionMachine.DriverPluggedState driverPluggedState;

    DriverPluggedSuccessHandler(CardTransactionMachine.DriverPluggedState driverPluggedState) {
        this.driverPluggedState = driverPluggedState;
    }

    @Override
    public Void resolve(Void aVoid) {
        // 102: plugged driver succeeded
        driverPluggedState.machine.post(102);
        return null;
    }
}
