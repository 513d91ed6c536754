/*
 * Forwards a DriverException from loadICArgs to the owning machine as message 112, which
 * ResultState posts as an EvICInit error before returning to CommandState.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class IcInitFailCallback extends MappingHandler<Void, DriverException> {

    final CardTransactionMachine.CommandState commandState;

    IcInitFailCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(DriverException e) {
        commandState.machine.sendMessage(112, e);
        return null;
    }
}
