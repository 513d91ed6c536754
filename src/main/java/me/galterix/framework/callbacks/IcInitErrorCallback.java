/*
 * Logs any Throwable from loadICArgs through the machine's logException and sends no message, so
 * no EvICInit is posted from this path.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class IcInitErrorCallback extends MappingHandler<Void, Throwable> {

    final CardTransactionMachine.CommandState commandState;

    IcInitErrorCallback(CardTransactionMachine.CommandState commandState) {
        this.commandState = commandState;
    }

    @Override
    public Void map(Throwable t) {
        commandState.machine.logException("IC数据初始化错误", t);
        return null;
    }
}
