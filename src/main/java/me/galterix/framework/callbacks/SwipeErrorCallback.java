/*
 * Logs any Throwable from startCardSwipe through the machine's logException; it sends no message,
 * so no EvCardInfo is posted from this path.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class SwipeErrorCallback extends MappingHandler<Void, Throwable> {

    final CardTransactionMachine.CommandState commandState;

    SwipeErrorCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(Throwable t) {
        commandState.machine.logException("刷卡错误", t);
        return null;
    }
}
