/*
 * A polling state machine on its own thread that keeps an RFCOMM link to one device. It turns the
 * adapter on and waits up to 15 s for it. It then either connects to the chosen device, or starts
 * discovery and waits until selectedDevice is set. Once connected, it reads bytes into
 * manager.onData. It shares state, threadState, socket, streams, deviceMap and the static
 * selectedDevice with BluetoothManager, and reports through manager.handler codes 4, 6, 7 and 10.
 * The loop runs while threadState is 1, and every state but 60 sleeps 10 ms per pass.
 */
package com.syberex.sdk;

import java.io.IOException;

class BluetoothThread extends Thread {
    final BluetoothManager manager;

    BluetoothThread(BluetoothManager buetoothManager) {
        manager = buetoothManager;
    }

    @Override
    public void run() {
        int n = 0;
        manager.state = 0;// STATE_IDLE;
        manager.outputStream = null;
        long startTime = System.currentTimeMillis();
        // The limit in ms for the adapter to turn on. startTime is reset when enable() is called,
        // so the 15 s count from that call.
        long timeout = 15000;
        // One read fills at most 1024 bytes, and only the first n are passed on.
        byte[] rbuf = new byte[1024];
        HXPos.log("bluetooth main thread running");
        manager.threadState = 1;// THREAD_RUNNING;
        // Becomes 1 once a device is picked. Later returns to idle then keep selectedDevice, so
        // the thread reconnects to it instead of clearing it.
        int wasConnected = 0;
        // Only ever incremented, so the limits (more than 1 while connecting, more than 3 after a
        // failed read) count failures over the whole life of the thread.
        int failCount = 0;
        while (manager.threadState == 1) {// THREAD_RUNNING
            switch (manager.state) {
            case 0:// STATE_IDLE:
                if (!manager.adapter.isEnabled()) {
                    HXPos.log("open blueTooth");
                    manager.adapter.enable();
                    startTime = System.currentTimeMillis();
                }
                // Clearing the map lets the receiver add every matching name again in the next
                // discovery.
                manager.deviceMap.clear();
                if (wasConnected == 0) {
                    BluetoothManager.selectedDevice = null;
                }
                manager.state = 10; // STATE_WAITOPEN_BLUE;
                break;
            case 10: // STATE_WAITOPEN_BLUE:
                // Polled each pass, about every 10 ms, until the adapter is on or the timeout ends
                // the thread.
                if (manager.adapter.getState() == manager.adapter.STATE_ON) {
                    HXPos.log("blue opened");
                    if (manager.hasDevice()) {
                        manager.state = 30;// STATE_CREATE_SOCKET;
                    } else {
                        manager.state = 40;// STATE_DISCOVERING;
                        BluetoothManager.selectedDevice = null;
                    }
                } else {
                    if (System.currentTimeMillis() - startTime > timeout) {
                        HXPos.log("wait blue open timeout");
                        manager.threadState = 0;// THREAD_QUITED;
                        return;
                    }
                }
                break;

            case 30: // STATE_CREATE_SOCKET:
                try {
                    // Closes the previous socket before building a new one, as happens when a
                    // failed read in state 60 sends the loop back here.
                    if (manager.socket != null) {
                        manager.socket.close();
                    }
                    if (BluetoothManager.selectedDevice != null) {
                        manager.socket = BluetoothManager.selectedDevice
                                .createRfcommSocketToServiceRecord(BluetoothManager.SPP_UUID);
                        manager.state = 35;// STATE_CONNECTING;
                    } else {
                        manager.state = 0;// STATE_IDLE;
                    }

                } catch (IOException e2) {
                    System.out.println("create bluetooth socket failed,quit blue thread"
                            + e2.getMessage());
                    manager.threadState = 0;// THREAD_QUITED;
                    return;
                }
                break;

            case 35:// STATE_CONNECTING:
                HXPos.log("start connecting bluetooth pos..");
                try {
                    // blocking method: connect
                    manager.socket.connect();
                    try {
                        manager.inputStream = manager.socket.getInputStream();
                        manager.outputStream = manager.socket.getOutputStream();
                        manager.state = 60;// STATE_CONNECTED;
                        manager.lastActivity = System.currentTimeMillis();
                        HXPos.log("connect ok");
                        HXPos.getInstance().setDeviceMode(1);
                        manager.handler.obtainMessage(4)
                                .sendToTarget();
                        // Code 4 (onReady) is queued before the reset frame is sent.
                        HXPos.getInstance().sendReset();
                    } catch (IOException e2) {
                        HXPos.log("sockets not created " + e2.getMessage());
                        manager.handler.obtainMessage(6)
                                .sendToTarget();
                        return; // quit
                    }

                } catch (IOException e) {
                    // If the adapter was turned off, the thread quits with code 7. Otherwise the
                    // failure is counted and the thread retries from idle after 1 s.
                    HXPos.log("connect bonded pos failed,err:" + e.getMessage());

                    if (!manager.adapter.isEnabled()) {
                        HXPos.log("蓝牙关闭,退出");
                        manager.threadState = 2;// THREAD_OFF;
                        manager.handler.obtainMessage(7)
                                .sendToTarget();
                        return;
                    }
                    failCount++;
                    // Example: the first failure gives failCount 1 and a retry. The second gives
                    // 2, sends code 6 and sets threadState 9, which ends the while loop after this
                    // pass.
                    if (failCount > 1) {
                        HXPos.log(
                                "重连" + failCount + "次失败，放弃退出线程 ");
                        manager.handler
                                .obtainMessage(6).sendToTarget();
                        manager.threadState = 9;// THREAD_TOO_MUCH_FAIL;
                    }
                    if (wasConnected == 0) {
                        BluetoothManager.selectedDevice = null;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    manager.deviceMap.clear();
                    manager.state = 0;
                }
                break;

            case 40: // STATE_DISCOVERING:
                if (!manager.adapter.isEnabled()) {
                    manager.state = 0;// STATE_IDLE;
                    break;
                }
                // Cancelling first restarts a discovery that is already running. Code 10 makes the
                // handler add manager.deviceName to the chooser.
                manager.adapter.cancelDiscovery();
                manager.adapter.startDiscovery();
                manager.deviceMap.clear();
                manager.handler.obtainMessage(10)
                        .sendToTarget();
                BluetoothManager.selectedDevice = null;
                HXPos.log("finding pos...");
                manager.state = 50; // STATE_CHOOSE_DEVICE;
                break;
            case 50: // STATE_CHOOSE_DEVICE:
                // Both checks run each pass. A cancel from the dialog ends the thread without
                // sending any handler message.
                if (BluetoothManager.selectedDevice != null) {
                    manager.adapter.cancelDiscovery();
                    HXPos.log("select device");
                    manager.deviceMap.clear();
                    manager.state = 30;// STATE_CREATE_SOCKET;
                    wasConnected = 1;
                }
                if (DeviceChooser.getInstance().stopRequested) {
                    manager.adapter.cancelDiscovery();
                    manager.deviceMap.clear();
                    manager.threadState = 0;// THREAD_QUITED;
                    BluetoothManager.connectionStatus = 0;
                    return;
                }
                break;
            case 60: // STATE_CONNECTED:
                try {
                    // read blocks until data arrives, which is why state 60 skips the 10 ms sleep.
                    n = manager.inputStream.read(rbuf);
                    if (n > 0) {
                        manager.lastActivity = System.currentTimeMillis();
                        manager.onData(rbuf, n);
                    }
                } catch (Exception e2) {
                    HXPos.log("disconnected: " + e2.getMessage());
                    if (!manager.adapter.isEnabled()) {
                        HXPos.log("蓝牙关闭,退出");
                        manager.threadState = 2;// THREAD_OFF;
                        manager.handler.obtainMessage(7)
                                .sendToTarget();
                        return;
                    }
                    failCount++;
                    // Past 3 failures, threadState 9 stops the loop. Code 7 is still sent, and
                    // state 30 makes a still-running loop reconnect to the same device.
                    if (failCount > 3) {
                        HXPos.log("重连" + failCount + "次失败，放弃退出线程 ");
                        manager.threadState = 9;// THREAD_TOO_MUCH_FAIL;
                    }
                    manager.handler.obtainMessage(7)
                            .sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    manager.state = 30; // STATE_CREATE_SOCKET;
                }
                break;
            default:
                break;
            }
            if (manager.state != 60) {
                try {
                    Thread.sleep(10);// 让出cpu
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when threadState leaves 1 during a pass. The return paths above skip this
        // line and keep their own threadState value.
        manager.threadState = 2;// THREAD_OFF;
        HXPos.log("blue main thread quit");
    }
}
