/*
 * Passes the MAC bytes to the machine as message 115; ResultState posts them in EvMAC, or a code-8
 * cancellation error while CancelTimeoutState is current.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.RejectOnlyHandler;

class MacResultCallback extends RejectOnlyHandler<byte[], Void> {

    final CardTransactionMachine.CommandState commandState;

    MacResultCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void resolve(byte[] value) {
        commandState.machine.sendMessage(115, value);
        return null;
    }
}
