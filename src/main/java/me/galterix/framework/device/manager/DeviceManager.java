/*
 * Singleton front end that turns each IManager call into an integer-coded message for a
 * CardTransactionMachine and returns at once. The machine is built with a private EventBus, and
 * results reach callers as events on that bus, which getEventBus exposes. Methods with several
 * inputs pack them into an array in parameter order before sending.
 */
package me.galterix.framework.device.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

import me.galterix.framework.callbacks.CardTransactionMachine;
import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.beans.EncryptedDESKey;

public class DeviceManager implements IManager {
    private static DeviceManager instance;
    private EventBus eventBus;
    private CardTransactionMachine deviceService;

    private DeviceManager(Context context){
        // Logging and the NoSubscriberEvent are off, so an event posted while nobody has
        // registered is dropped silently; subscribers must register on this bus, not the default
        // one.
        eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
        deviceService = new CardTransactionMachine("DSM", eventBus, context);
    }

    /**
     * Only the first call's context is used, and it is reduced to the application context so the
     * singleton keeps no Activity alive.
     */
    public static IManager getInstance(Context context){
        if (instance == null){
            instance = new DeviceManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void initIC(String[] args, String tags[]) {
        deviceService.sendMessage(14, new Object[]{args, tags});
    }

    @Override
    public void calculateMac(byte[] data) {
        deviceService.sendMessage(17, data);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public void fetchDevice() {
        deviceService.sendEmptyMessage(12);
    }

    @Override
    public void processPBOCResult(String tlvStrList, String encryptedTrack2) {
        deviceService.sendMessage(18, new String[]{tlvStrList, encryptedTrack2});
    }

    @Override
    public void startSwipe(long amount, int swipeTimeout, long timestamp) {
        // swipeTimeout travels as the first int argument with 0 as the second, and the long array
        // holds amount then timestamp in that order.
        deviceService.sendMessageWithArgs(16, swipeTimeout, 0, new long[]{amount, timestamp});
    }

    @Override
    public void updateKey(EncryptedDESKey pinKey, EncryptedDESKey macKey, EncryptedDESKey trackKey) {
        // The order pin, MAC, track is the only thing that tells the receiver which key is which;
        // null keys are passed on as they are.
        deviceService.sendMessage(13, new EncryptedDESKey[]{pinKey, macKey, trackKey});
    }

    @Override
    public void loadDriver(DeviceType type) {
        // only the HXPOS driver is loaded, whatever type is requested
        deviceService.sendMessage(10, DeviceType.HXPOS);
    }

    @Override
    public void interrupt() {
        deviceService.sendEmptyMessage(15);
    }

    @Override
    public void setDbg(boolean withCrash) {
        deviceService.setDbg(withCrash);
    }
}
