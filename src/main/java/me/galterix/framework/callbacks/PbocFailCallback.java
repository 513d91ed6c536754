/*
 * Forwards a DriverException from loadOnlineICProcess as message 118, which ResultState posts as
 * an EvPBOCResult error before returning to CommandState.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class PbocFailCallback extends MappingHandler<Void, DriverException> {

    final CardTransactionMachine.CommandState commandState;

    PbocFailCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(DriverException t) {
        commandState.machine.sendMessage(118, t);
        return null;
    }
}
