/*
 * Logs any Throwable from loadWorkKey through the machine's logException; no message is sent, so
 * no EvWorkKey is posted from this path.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class WorkKeyErrorCallback extends MappingHandler<Void, Throwable> {

    final CardTransactionMachine.CommandState commandState;

    WorkKeyErrorCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(Throwable t) {
        commandState.machine.logException("更新密钥错误", t);
        return null;
    }
}
