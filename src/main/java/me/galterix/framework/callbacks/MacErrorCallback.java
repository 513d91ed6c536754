/*
 * Logs any Throwable from calculateMac through the machine's logException; it sends no message, so
 * no EvMAC is posted from this path.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class MacErrorCallback extends MappingHandler<Void, Throwable> {

    final CardTransactionMachine.CommandState commandState;

    MacErrorCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(Throwable t) {
        commandState.machine.logException("MAC加密错误", t);
        return null;
    }
}
