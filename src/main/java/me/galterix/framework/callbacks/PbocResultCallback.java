/*
 * Passes the PBOCResult from loadOnlineICProcess to the machine as message 117; ResultState posts
 * it in EvPBOCResult, or a code-8 cancellation while CancelTimeoutState is current.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.beans.PBOCResult;
import me.galterix.promise.core.RejectOnlyHandler;

class PbocResultCallback extends RejectOnlyHandler<PBOCResult, Void> {

    final CardTransactionMachine.CommandState commandState;

    PbocResultCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void resolve(PBOCResult value) {
        commandState.machine.sendMessage(117, value);
        return null;
    }
}
