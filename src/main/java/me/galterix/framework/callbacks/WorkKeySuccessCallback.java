/*
 * Reports a successful loadWorkKey as empty message 109; ResultState then posts EvWorkKey with no
 * error, or a code-8 cancellation if CancelTimeoutState is current.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.RejectOnlyHandler;

class WorkKeySuccessCallback extends RejectOnlyHandler<Void, Void> {

    final CardTransactionMachine.CommandState commandState;

    WorkKeySuccessCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void resolve(Void value) {
        commandState.machine.sendEmptyMessage(109);
        return null;
    }
}
