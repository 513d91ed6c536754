/*
 * Drives a card reader through a hierarchical state machine: message 10 with a DeviceType creates
 * and loads a driver, and plug and connect messages then walk it down to a fetched device. From
 * there CommandState turns command messages into asynchronous driver calls. Each call chains
 * callbacks that send numbered result messages back, and ResultState turns those into EventBus
 * events before returning to CommandState. A parent state handles what its active child returns
 * false for, so busy states only drop new commands while their shared ResultState ancestor
 * collects outcomes and cancellations. Progress is published as sticky EvState events numbered 0
 * to 7, and the driver, config and deviceInfo fields are shared by all state handlers.
 */
package me.galterix.framework.callbacks;

import android.content.Context;
import android.os.Message;

import com.syberex.sdk.Util;

import de.greenrobot.event.EventBus;
import me.galterix.framework.statemachine.State;
import me.galterix.framework.statemachine.StateHandler;
import me.galterix.framework.statemachine.StateMachine;
import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.DriverListener;
import me.galterix.framework.device.IAudioDriver;
import me.galterix.framework.device.IBaseDeviceInfo;
import me.galterix.framework.device.IDeviceDriver;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.beans.EncryptedDESKey;
import me.galterix.framework.device.beans.PBOCResult;
import me.galterix.framework.device.config.DevConfig;
import me.galterix.framework.device.exception.DriverException;
import me.galterix.framework.device.manager.Event;

public class CardTransactionMachine extends StateMachine {
    private Context context;
    /**
     * Set by DriverCreateState on message 10 and used by every later state; it is null until then.
     */
    private IDeviceDriver driver;
    /**
     * Looked up together with driver; PluggedState and CancelTimeoutState read isBluetoothDevice
     * from it, so it must be set before those states run.
     */
    private DevConfig config;
    /**
     * Filled on message 105 in DeviceInfoState, published by ReadyState.enter and cleared again on
     * ReadyState exit.
     */
    private IBaseDeviceInfo deviceInfo;
    private DriverListener driverListener;
    /**
     * Kept so that a driver created later by DriverCreateState gets the same flag.
     */
    private boolean debug;
    private EventBus eventBus;

    // init
    private StateHandler initState = new ConfigInitState();
    // manager driver
    private StateHandler managerState = new DriverManagerState();
    // create driver
    private StateHandler createDriverState = new DriverCreateState();
    // driver plugged and unplugged
    private StateHandler pluggedState = new DriverPluggedState();
    // connecting
    private StateHandler connectingState = new ConnectingState();
    // connected
    private StateHandler connectedState = new ConnectedState();
    // fetch deviceInfo
    private StateHandler fetchDeviceState = new FetchDeviceState();
    /**
     * Waits for the outcome of the fetchDevice call started in FetchDeviceState.
     */
    private StateHandler deviceInfoState = new DeviceInfoState();
    // device ready
    private StateHandler readyState = new ReadyState();
    // waiting command
    private StateHandler commandState = new CommandState();
    // timeout
    private StateHandler timeoutState = new CancelTimeoutState();
    // command result
    private StateHandler resultState = new ResultState();

    // busy states
    private StateHandler workKeyState = new WorkKeyBusyState();
    private StateHandler icInitState = new IcInitBusyState();
    private StateHandler swipeState = new SwipeBusyState();
    private StateHandler macState = new MacBusyState();
    private StateHandler onlineIcState = new OnlineIcBusyState();

    /**
     * Java runs the field initializers after super(name) and before this body, so every handler
     * passed to addState below already exists.
     */
    public CardTransactionMachine(String name, EventBus eventBus, Context context) {
        super(name);

        this.context = context;
        this.driverListener = new DriverEventListener();
        this.eventBus = eventBus;

        // init
        addRootState(initState);
        // Each addState names a parent. A message the active child returns false for goes up to
        // its ancestors, and that is how ResultState sees results while a busy or timeout state is
        // current.
        addState(createDriverState, initState);
        addState(managerState, initState);
        addState(pluggedState, initState);
        addState(connectingState, pluggedState);
        addState(connectedState, pluggedState);
        addState(fetchDeviceState, connectedState);
        addState(deviceInfoState, connectedState);
        addState(readyState, connectedState);
        addState(commandState, readyState);
        addState(resultState, readyState);

        // The timeout and busy states sit under ResultState, so driver results reach ResultState
        // whichever of them is current.
        addState(timeoutState, resultState);
        addState(workKeyState, resultState);
        addState(icInitState, resultState);
        addState(swipeState, resultState);
        addState(macState, resultState);
        addState(onlineIcState, resultState);

        // The machine starts in DriverCreateState, below the root ConfigInitState, and waits there
        // for message 10 carrying a DeviceType.
        setInitialState(createDriverState);

        start();
    }

    /**
     * Stores the flag for drivers created later and forwards it to any driver that already exists;
     * before message 10, driver is null and only the stored flag changes.
     */
    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);
        this.debug = debug;
        if (this.driver != null)
            this.driver.setDebug(debug);
    }

    /**
     * Root state: its enter prepares all DevConfig settings from the Android context, and it does
     * not override processMessage.
     */
    class ConfigInitState extends StateHandler {
        @Override
        public void enter() {
            DevConfig.initAllConfig(context);
        }
    }

    /**
     * Republishes driver callbacks as EventBus events. Only device loss also feeds the machine, as
     * message 104, which PluggedState answers by going back to ConnectingState and which
     * DeviceInfoState defers.
     */
    class DriverEventListener implements DriverListener {
        @Override
        public void onFatalDriverException(Exception e) {
            logException("驱动未捕获错误", e);
        }

        @Override
        public void onICCardPlugged() {
            eventBus.post(new Event.EvICCardPlugin());
        }

        @Override
        public void onDeviceLost() {
            sendEmptyMessage(104);
            eventBus.post(new Event.EvDevceLost());
        }

        @Override
        public void onSwipeRetry() {
            eventBus.post(new Event.EvSwipeRetry());
        }

        @Override
        public void onSwipeReady() {
            eventBus.post(new Event.EvSwipeReady());
        }

        @Override
        public void onLowBatteryWarning() {
            log("电量过低");
            eventBus.post(new Event.EvBatteryLow());
        }
    }

    /**
     * Entered right after DriverCreateState starts loadDriver. Message 100 enters the plugged
     * subtree, while 101 to 103 return to DriverCreateState so that a new message 10 can be
     * handled.
     */
    class DriverManagerState extends StateHandler {
        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(1));
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 100:
                    transitionTo((State) pluggedState);
                    break;
                case 101:
                case 102:
                case 103:
                    transitionTo((State) createDriverState);
                    break;
                case 11:
                case 12:
                    // 11 and 12 are deferred rather than dropped, so they are handled again after
                    // the state changes; for example, a 12 sent early can still reach
                    // FetchDeviceState once the driver is connected.
                    deferMessage(message);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    class DriverCreateState extends StateHandler {
        final CardTransactionMachine machine = CardTransactionMachine.this;

        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(0));
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 10:
                    // message.obj must be a DeviceType, and the driver and its config are both
                    // looked up from that same type.
                    driver = DevConfig.getDeviceInstance((DeviceType) message.obj);
                    if (driver != null)
                        driver.setDebug(debug);
                    config = DevConfig.getConfigByType((DeviceType) message.obj);
                    // loadDriver returns at once, and the handlers chained on it receive this
                    // state. The machine moves straight on to DriverManagerState to wait, where
                    // 100 to 103 are handled.
                    if (driver != null) {
                        driver.loadDriver(context, driverListener)
                                .then(new DriverCreateSuccessHandler(this))
                                .then(new DriverCreateFailHandler(this))
                                .then(new DriverCreateErrorHandler(this));

                        transitionTo((State) managerState);
                    } else {
                        // With no driver for this type, the machine stays in DriverCreateState and
                        // waits for another message 10.
                        logError("设备不存在");
                    }
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Parent of the connecting and connected states; it holds the loaded driver and its plug
     * listener for as long as the machine stays in this subtree.
     */
    class DriverPluggedState extends StateHandler {
        final CardTransactionMachine machine = CardTransactionMachine.this;

        @Override
        public void enter() {
            // Entering always drops straight into ConnectingState.
            transitionTo((State) connectingState);

            // Only non-Bluetooth drivers get a plug listener, and they are cast to IAudioDriver,
            // so every such driver must implement that interface.
            if (!config.isBluetoothDevice()) {
                ((IAudioDriver) driver).setOnPlugStateChanged(new PlugStateListener(this), true);
            }
        }

        @Override
        public void exit() {
            // Leaving the subtree, for example on message 11, unloads the driver asynchronously
            // and removes the plug listener that enter registered.
            driver.unLoadDriver().then(new DriverPluggedSuccessHandler(this))
                    .then(new DriverPluggedFailHandler(this))
                    .then(new UnloadDriverErrorHandler(this));

            if (!config.isBluetoothDevice()) {
                ((IAudioDriver) driver).setOnPlugStateChanged(null, false);
            }
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                // 11 leaves the plugged subtree, so exit runs and the driver is unloaded.
                case 11:
                    transitionTo((State) managerState);
                    break;
                // 104 and 108 coming up from any connected descendant restart the connection from
                // ConnectingState.
                case 104:
                case 108:
                    transitionTo((State) connectingState);
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    }

    class ConnectingState extends StateHandler {
        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(2));
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                // 107 is the only message that moves the machine on to ConnectedState.
                case 107:
                    transitionTo((State) connectedState);
                    break;
                // 104 and 108 are consumed here, because passing them on to PluggedState would
                // request a transition to ConnectingState while the machine is already in it.
                case 104:
                case 108:
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Pass-through parent: entering it drops straight into FetchDeviceState and posts EvConnected,
     * and it returns false for every message so PluggedState sees them.
     */
    class ConnectedState extends StateHandler {
        @Override
        public void enter() {
            transitionTo((State) fetchDeviceState);

            eventBus.post(new Event.EvConnected());
        }

        @Override
        public boolean processMessage(Message message) {
            return false;
        }
    }

    class FetchDeviceState extends StateHandler {
        final CardTransactionMachine machine = CardTransactionMachine.this;

        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(3));
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                // Message 12 starts the asynchronous fetch and then waits in DeviceInfoState.
                // After a 106 failure the machine comes back here, so another 12 retries the
                // fetch.
                case 12:
                    driver.fetchDevice()
                            .then(new FetchDeviceSuccessHandler(this))
                            .then(new FetchDeviceFailHandler(this))
                            .then(new FetchDeviceErrorHandler(this));

                    transitionTo((State) deviceInfoState);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    class DeviceInfoState extends StateHandler {

        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(4));
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                // 11, 104 and 108 are deferred, so unloading or reconnecting takes effect only
                // after the fetch outcome has moved the machine on.
                case 11:
                case 104:
                case 108:
                    deferMessage(message);
                    break;
                // 105 carries the IBaseDeviceInfo; it is stored in deviceInfo, which
                // ReadyState.enter then publishes.
                case 105:
                    transitionTo((State) readyState);
                    deviceInfo = (IBaseDeviceInfo) message.obj;
                    break;
                // 106 carries a DriverException; the machine returns to FetchDeviceState and
                // reports the error through EvFetchFail.
                case 106:
                    transitionTo((State) fetchDeviceState);
                    eventBus.post(new Event.EvFetchFail((DriverException) message.obj));
                    break;
                // Commands sent before the device is ready are dropped, not deferred; 15 is not in
                // this list, so it goes to the parent states.
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Pass-through parent of CommandState and ResultState: enter publishes the sticky
     * EvDeviceReady and drops into CommandState.
     */
    class ReadyState extends StateHandler {
        @Override
        public void enter() {
            transitionTo((State) commandState);
            eventBus.postSticky(new Event.EvDeviceReady(deviceInfo));
        }

        @Override
        public void exit() {
            // On leaving, the device info is cleared and the sticky ready event removed, so late
            // subscribers are not handed a device that is no longer ready.
            deviceInfo = null;
            eventBus.post(new Event.EvDeviceOutDated());
            eventBus.removeStickyEvent(Event.EvDeviceReady.class);
        }
    }

    class CommandState extends StateHandler {
        // the enclosing machine, used by the top-level command callbacks
        final CardTransactionMachine machine = CardTransactionMachine.this;

        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(5));
        }

        /**
         * Each command starts one asynchronous driver call and chains its success, failure and
         * error callbacks. It then moves to the matching busy state under ResultState, which
         * handles the result messages those callbacks send.
         */
        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                // 12 and 15 are consumed with no action while the machine is idle here.
                case 12:
                case 15:
                    break;
                case 13:
                    // message.obj must hold at least three EncryptedDESKey entries; only the first
                    // three go to loadWorkKey.
                    EncryptedDESKey[] dkeys = (EncryptedDESKey[]) message.obj;
                    driver.loadWorkKey(dkeys[0], dkeys[1], dkeys[2])
                            .then(new WorkKeySuccessCallback(this))
                            .then(new WorkKeyFailCallback(this))
                            .then(new WorkKeyErrorCallback(this));

                    transitionTo((State) workKeyState);
                    break;
                case 14:
                    // message.obj is an Object[] with the tags String[] at index 0 and the values
                    // String[] at index 1.
                    Object[] args = (Object[]) message.obj;
                    String[] vendorTags = (String[]) args[0];
                    String[] vendorValues = (String[]) args[1];
                    driver.loadICArgs(vendorTags, vendorValues)
                            .then(new IcInitSuccessCallback(this))
                            .then(new IcInitFailCallback(this))
                            .then(new IcInitErrorCallback(this));
                    transitionTo((State) icInitState);
                    break;
                case 16:
                    // message.obj is a long[] with the timeout at index 0 and mkindex at index 1,
                    // and the repeat count travels in arg1. For example, obj {30, 1} with arg1 2
                    // calls startCardSwipe(30, 2, 1).
                    long[] tlvQuery = (long[]) message.obj;
                    long timeout = tlvQuery[0];
                    long mkindex = tlvQuery[1];
                    int repeat = message.arg1;

                    driver.startCardSwipe(timeout, repeat, mkindex)
                            .then(new CommandCardInfoHandler(this))
                            .then(new CardInfoFailCallback(this))
                            .then(new SwipeErrorCallback(this));
                    transitionTo((State) swipeState);
                    break;
                case 17:
                    byte[] data = (byte[]) message.obj;
                    driver.calculateMac(data)
                            .then(new MacResultCallback(this))
                            .then(new MacDriverErrorCallback(this))
                            .then(new MacErrorCallback(this));

                    transitionTo((State) macState);
                    break;

                case 18:
                    // ics[0] is turned into bytes with String.getBytes(), which uses the platform
                    // default charset, and ics[1] goes through Util.toBytes; both entries must be
                    // present.
                    String[] ics = (String[]) message.obj;
                    driver.loadOnlineICProcess(ics[0].getBytes(), Util.toBytes(ics[1]))
                            .then(new PbocResultCallback(this))
                            .then(new PbocFailCallback(this))
                            .then(new PbocErrorCallback(this));

                    transitionTo((State) onlineIcState);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Common parent of the timeout and busy states: it turns each result message into an EventBus
     * event and returns to CommandState, and message 15 moves it into CancelTimeoutState.
     */
    class ResultState extends StateHandler {
        @Override
        public void enter() {
            eventBus.postSticky(new Event.EvState(7));
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 15:
                    transitionTo((State) timeoutState);
                    break;
                // 109 and 111 arrive without obj. If CancelTimeoutState is current, obj is
                // replaced by a DriverException with code 8 and the case falls through to the
                // failure branch. For example, 109 in WorkKeyBusyState posts EvWorkKey(null), but
                // in CancelTimeoutState it posts EvWorkKey with the code-8 exception.
                case 109:
                    if (getCurrentState() == timeoutState)
                        message.obj = new DriverException("更新密钥取消", 8);
                case 110:
                    eventBus.post(new Event.EvWorkKey((DriverException) message.obj));
                    transitionTo((State) commandState);
                    break;
                case 111:
                    if (getCurrentState() == timeoutState)
                        message.obj = new DriverException("IC初始化取消", 8);
                case 112:
                    eventBus.post(new Event.EvICInit((DriverException) message.obj));
                    transitionTo((State) commandState);
                    break;
                // 113, 115 and 117 carry a result object, which is posted as the success half of
                // the event. In CancelTimeoutState, obj becomes a code-8 DriverException instead,
                // and the case falls through to the error branch below.
                case 113:
                    if (getCurrentState() != timeoutState) {
                        eventBus.post(new Event.EvCardInfo(null, (CardInfo) message.obj));
                        transitionTo((State) commandState);
                        break;
                    }
                    message.obj = new DriverException("IC初始化取消", 8);
                // Every branch ends in CommandState, so leaving CancelTimeoutState this way also
                // removes its pending 119.
                case 114:
                    eventBus.post(new Event.EvCardInfo((DriverException) message.obj, null));
                    transitionTo((State) commandState);
                    break;
                case 115:
                    if (getCurrentState() != timeoutState) {
                        eventBus.post(new Event.EvMAC(null, (byte[]) message.obj));
                        transitionTo((State) commandState);
                        break;
                    }
                    message.obj = new DriverException("MAC计算取消", 8);
                case 116:
                    eventBus.post(new Event.EvMAC((DriverException) message.obj, null));
                    transitionTo((State) commandState);
                    break;
                case 117:
                    if (getCurrentState() != timeoutState) {
                        eventBus.post(new Event.EvPBOCResult(null, (PBOCResult) message.obj));
                        transitionTo((State) commandState);
                        break;
                    }
                    message.obj = new DriverException("PBOC处理取消", 8);
                case 118:
                    eventBus.post(new Event.EvPBOCResult((DriverException) message.obj, null));
                    transitionTo((State) commandState);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }


    /**
     * Entered after a cancel request (15). It waits for the cancelled command's result, which
     * ResultState still handles, with 119 as a fallback after 5000 ms.
     */
    class CancelTimeoutState extends StateHandler {
        @Override
        public void enter() {
            // 119 fires once, 5000 ms after entry; exit removes it so it cannot reach a later
            // state.
            sendEmptyMessageDelayed(119, 5000L);
            eventBus.postSticky(new Event.EvState(6));
        }

        @Override
        public void exit() {
            removeMessages(119);
        }

        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 119:
                    log("? FIXME, VENDOR Take Response ? Timeout for hanging on to cancel");
                    // Only non-Bluetooth drivers are told to time out, through the IAudioDriver
                    // cast. For a Bluetooth driver, 119 is only logged and the machine stays in
                    // this state.
                    if (!config.isBluetoothDevice()) {
                        ((IAudioDriver) driver).timeout();
                    }
                    break;
                // New commands, including another 15, are dropped while a cancel is in progress.
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Drops new commands while loadWorkKey runs. 15 is not handled here, so ResultState moves to
     * CancelTimeoutState without any driver cancel call.
     */
    class WorkKeyBusyState extends StateHandler {
        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Drops new commands while loadICArgs runs. On 15 it also calls cancelICInit on the driver
     * before moving to CancelTimeoutState.
     */
    class IcInitBusyState extends StateHandler {
        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    break;
                case 15:
                    // 强制取消进入TIMEOUT状态
                    driver.cancelICInit();
                    transitionTo((State) timeoutState);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Drops new commands while startCardSwipe runs. On 15 it calls cancelSwipe on the driver, then
     * waits in CancelTimeoutState for the swipe result.
     */
    class SwipeBusyState extends StateHandler {
        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    break;
                case 15:
                    // 强制取消进入TIMEOUT状态
                    driver.cancelSwipe();
                    transitionTo((State) timeoutState);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Drops new commands while calculateMac runs. 15 falls to ResultState, which enters
     * CancelTimeoutState without a driver cancel call.
     */
    class MacBusyState extends StateHandler {
        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Drops new commands while loadOnlineICProcess runs. 15 falls to ResultState, which enters
     * CancelTimeoutState without a driver cancel call.
     */
    class OnlineIcBusyState extends StateHandler {
        @Override
        public boolean processMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }
}
