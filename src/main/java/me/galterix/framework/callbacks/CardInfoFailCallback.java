/*
 * Forwards a card-swipe DriverException to the owning machine as message 114, which ResultState
 * posts as an EvCardInfo error before returning to CommandState.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.MappingHandler;

class CardInfoFailCallback extends MappingHandler<Void, DriverException> {

    final CardTransactionMachine.CommandState commandState;

    CardInfoFailCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(DriverException e) {
        commandState.machine.sendMessage(114, e);
        return null;
    }
}
