/*
 * Turns message codes sent by BluetoothThread into SDK callbacks, on the Looper of the thread that
 * built this handler. Code 2 carries a received byte array: it goes either straight to
 * posEvent.onData or, by the byte at index 1, to the handshake, session or card handling. Codes 6
 * and 7 are both forwarded as code 21 to HXPos's own handler.
 */
package com.syberex.sdk;

import android.os.Handler;
import android.os.Message;

class BluetoothMessageHandler extends Handler {
    final BluetoothManager manager;


    BluetoothMessageHandler(BluetoothManager buetoothManager) {
        manager = buetoothManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 1 ends without any action, whatever arg1 is.
        case 1:
            if (msg.arg1 == 1)
                break;
            if (msg.arg1 == 2)
                break;
            break;

        case 2: /* data from pos */
            byte[] data = (byte[])msg.obj;
            // With arg2 'I', the whole frame goes to the app without reading data[1]. Otherwise
            // data must hold at least two bytes.
            if(msg.arg2 == 'I'){
                HXPos.posEvent.onData(0, data);
            }else{
                if(data[1] == 1){
                    HXPos.getInstance().sendHandshake();
                }else if(data[1] == 40){
                    PosSession.getInstance().sendRequest(data);
                }else if(data[1] == 28){
                    EmvCardProcessor.getInstance().handleCardResponse(data);
                }else if(data[1] == 37){
                    PosSession.getInstance().handleResponse(data);
                }else{
                    HXPos.posEvent.onData(0, data);
                }
            }

            break;

        case 4: /* connected */
            HXPos.posEvent.onReady(true);
            break;
        case 6:  /* connect failed */
            HXPos.getInstance().handler.sendEmptyMessage(21);
            break;
        case 7: /* disconnected */
            HXPos.getInstance().handler.sendEmptyMessage(21);
            break;
        case 10: /* 添加设备 */
            DeviceChooser.getInstance().addDevice(manager.deviceName);
            break;
        }
    }
}
