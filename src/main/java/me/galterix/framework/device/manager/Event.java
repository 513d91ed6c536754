/*
 * Defines the device state numbers and the event classes that travel on the manager's EventBus.
 * EventBus delivers by event class, so each nested class is a separate subscription. Result events
 * each pair a DriverException field named reason with their payload, if any; events with no fields
 * signal by their type alone. All fields are final and set once in the constructor.
 */
package me.galterix.framework.device.manager;

import me.galterix.framework.device.IBaseDeviceInfo;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.beans.PBOCResult;
import me.galterix.framework.device.exception.DriverException;

public class Event {
    /**
     * Plain int codes from 0 to 7; nothing ties EvState.state to these values, so a subscriber
     * should compare against the constants rather than assume the range.
     */
    public static final int STATE_HANG = 6;
    public static final int STATE_IDLE = 5;
    public static final int STATE_LOADING = 1;
    public static final int STATE_STAGING = 4;
    public static final int STATE_UNCONNECTED = 2;
    public static final int STATE_UNLOADED = 0;
    public static final int STATE_UNSTAGED = 3;
    public static final int STATE_WORK = 7;

    /**
     * Carries no data; a subscriber reacts to its arrival alone.
     */
    public static class EvConnected {
    }

    public static class EvDeviceOutDated {
    }

    public static class EvDevceLost {
    }

    public static class EvICCardPlugin {
    }

    /**
     * Only event here whose payload is device information rather than an operation result.
     */
    public static class EvDeviceReady {
        public final IBaseDeviceInfo devInfo;

        public EvDeviceReady(IBaseDeviceInfo devInfo) {
            this.devInfo = devInfo;
        }
    }

    public static class EvFetchFail {
        public final DriverException reason;

        public EvFetchFail(DriverException reason) {
            this.reason = reason;
        }
    }

    public static class EvICInit {
        public final DriverException reason;

        public EvICInit(DriverException reason) {
            this.reason = reason;
        }
    }

    /**
     * Holds both a possible failure and the MAC bytes, so a subscriber must look at reason as well
     * as mac.
     */
    public static class EvMAC {
        public final DriverException reason;
        public final byte[] mac;

        public EvMAC(DriverException reason, byte[] mac) {
            this.reason = reason;
            this.mac = mac;
        }
    }

    public static class EvPBOCResult {
        public final DriverException reason;
        public final PBOCResult pbocResult;

        public EvPBOCResult(DriverException reason, PBOCResult pbocResult) {
            this.reason = reason;
            this.pbocResult = pbocResult;
        }
    }

    public static class EvCardInfo {
        public final DriverException reason;
        public final CardInfo cardInfo;

        public EvCardInfo(DriverException reason, CardInfo cardInfo) {
            this.reason = reason;
            this.cardInfo = cardInfo;
        }
    }

    public static class EvWorkKey {
        public final DriverException reason;

        public EvWorkKey(DriverException reason) {
            this.reason = reason;
        }
    }

    public static class EvSwipeReady {
    }

    public static class EvSwipeRetry {
    }

    public static class EvBatteryLow {
    }

    /**
     * Carries one bare int, so any number can arrive, not only the STATE_ codes.
     */
    public static class EvState {
        public final int state;

        public EvState(int state) {
            this.state = state;
        }
    }
}
