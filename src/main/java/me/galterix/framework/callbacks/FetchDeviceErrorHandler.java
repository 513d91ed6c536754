/*
 * Logs a Throwable raised while fetching device information through the machine's logError with a
 * fixed message. It posts no event, unlike the DriverException handler for the same step.
 */
package me.galterix.framework.callbacks;

import me.galterix.promise.core.MappingHandler;

class FetchDeviceErrorHandler extends MappingHandler<Void, Throwable> {
    final CardTransactionMachine.FetchDeviceState fetchDeviceState;

    FetchDeviceErrorHandler(CardTransactionMachine.FetchDeviceState fetchDeviceState) {
        this.fetchDeviceState = fetchDeviceState;
    }

    @Override
    public Void map(Throwable throwable) {
        fetchDeviceState.machine.logError("获取设备信息错误", throwable);
        return null;
    }
}
