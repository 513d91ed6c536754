/*
 * Hands the device information resolved by a fetchDevice promise to the machine. It posts event
 * 105 with the IBaseDeviceInfo as payload, so later states can read the type, firmware, KSN and
 * model from it.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.IBaseDeviceInfo;
import me.galterix.promise.core.RejectOnlyHandler;

class FetchDeviceSuccessHandler extends RejectOnlyHandler<IBaseDeviceInfo, Void> {
    final CardTransactionMachine.FetchDeviceState fetchDeviceState;

    FetchDeviceSuccessHandler(CardTransactionMachine.FetchDeviceState fetchDeviceState) {
        this.fetchDeviceState = fetchDeviceState;
    }

    @Override
    public Void resolve(IBaseDeviceInfo iBaseDeviceInfo) {
        // 105: device info loaded
        fetchDeviceState.machine.post(105, iBaseDeviceInfo);
        return null;
    }
}
