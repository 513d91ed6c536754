/*
 * Reports a successful loadICArgs as empty message 111; ResultState then posts EvICInit with no
 * error, or a code-8 cancellation if CancelTimeoutState is current.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.RejectOnlyHandler;

class IcInitSuccessCallback extends RejectOnlyHandler<Void, Void> {

    final CardTransactionMachine.CommandState commandState;

    IcInitSuccessCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void resolve(Void value) {
        commandState.machine.sendEmptyMessage(111);
        return null;
    }
}
