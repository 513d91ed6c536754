/*
 * Forwards a DriverException from calculateMac to the owning machine as message 116, which
 * ResultState posts as an EvMAC error before returning to CommandState.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class MacDriverErrorCallback extends MappingHandler<Void, DriverException> {

    final CardTransactionMachine.CommandState commandState;

    MacDriverErrorCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(DriverException t) {
        commandState.machine.sendMessage(116, t);
        return null;
    }
}
