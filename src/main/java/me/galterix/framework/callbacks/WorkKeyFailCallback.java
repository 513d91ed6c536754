/*
 * Forwards a DriverException from loadWorkKey to the owning machine as message 110, which
 * ResultState posts as an EvWorkKey error before returning to CommandState.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class WorkKeyFailCallback extends MappingHandler<Void, DriverException> {

    final CardTransactionMachine.CommandState commandState;

    WorkKeyFailCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(DriverException e) {
        commandState.machine.sendMessage(110, e);
        return null;
    }
}
