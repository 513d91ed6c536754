/*
 * Forwards loaded card data to the command state's machine: the resolved CardInfo is posted as the
 * payload of event 113, leaving every follow-up decision to the machine.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.beans.CardInfo;
import me.galterix.promise.core.RejectOnlyHandler;

class CommandCardInfoHandler extends RejectOnlyHandler<CardInfo, Void> {
    final CardTransactionMachine.CommandState commandState;

    CommandCardInfoHandler(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void resolve(CardInfo cardInfo) {
        // 113: card info loaded
        commandState.machine.post(113, cardInfo);
        return null;
    }
}
