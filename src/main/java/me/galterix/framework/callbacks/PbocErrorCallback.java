/*
 * Logs any Throwable from loadOnlineICProcess through the machine's logException; no message is
 * sent, so no EvPBOCResult comes from this path.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class PbocErrorCallback extends MappingHandler<Void, Throwable> {

    final CardTransactionMachine.CommandState commandState;

    PbocErrorCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(Throwable t) {
        commandState.machine.logException("PBOC结束错误", t);
        return null;
    }
}
