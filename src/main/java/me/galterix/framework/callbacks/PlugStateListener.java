/*
 * Turns plug-state callbacks into machine events: a plug-in becomes event 107 and a removal
 * becomes event 108, posted without payload. It fits where IAudioDriver.setOnPlugStateChanged
 * expects an OnPlugStateChangedListener.
 */
package me.galterix.framework.callbacks;

import me.galterix.framework.device.OnPlugStateChangedListener;

class PlugStateListener implements OnPlugStateChangedListener {
    final CardTransactionMachine.DriverPluggedState driverPluggedState;

    PlugStateListener(CardTransactionMachine.DriverPluggedState driverPluggedState) {
        this.driverPluggedState = driverPluggedState;
    }

    @Override
    public void onPlugStateChanged(boolean isPlugIn) {
        // 107: plugged in, 108: unplugged
        if (isPlugIn)
            driverPluggedState.machine.post(107);
        else
            driverPluggedState.machine.post(108);
    }
}
