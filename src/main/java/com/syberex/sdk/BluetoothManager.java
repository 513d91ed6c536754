/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: the reader's Bluetooth (SPP) link. BluetoothThread finds and connects the reader;
 * this holds the link, writes frames and hands each whole frame the reader sends to
 * BluetoothMessageHandler (message 2). Frames are those HXPos.buildFrame makes:
 * [2 session][2 length, low first][2 id][data][4 sequence][XOR][0x1F 'E'], length = data + 6.
 */
package com.syberex.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothManager {
	public static final String NAME_FILTER = "HX";
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static int connectionStatus = 0;
	public static BluetoothDevice selectedDevice;
	private static BluetoothManager instance;

	Context context;
	BluetoothAdapter adapter;
	Map<String, BluetoothDevice> deviceMap = new HashMap<String, BluetoothDevice>();
	int state = 0;
	int threadState = 0;
	BluetoothSocket socket;
	InputStream inputStream;
	OutputStream outputStream;
	Handler handler;
	long lastActivity;
	String deviceName;
	public boolean writable = true;
	private BluetoothFindReceiver findReceiver;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public static BluetoothManager getInstance() {
		if (instance == null) {
			instance = new BluetoothManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		if (handler == null) {
			handler = new BluetoothMessageHandler(this);
		}
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (findReceiver == null) {
			findReceiver = new BluetoothFindReceiver();
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			context.getApplicationContext().registerReceiver(findReceiver, filter);
		}
	}

	/** Starts the link thread; with no reader chosen yet, the chooser lists those found. */
	public boolean connect() {
		if (adapter == null) {
			HXPos.log("no bluetooth adapter");
			return false;
		}
		if (threadState == 1) {
			return true;
		}
		if (!hasDevice() && context != null) {
			DeviceChooser.getInstance().show(context);
		}
		connectionStatus = 1;
		new BluetoothThread(this).start();
		return true;
	}

	public void disconnect() {
		threadState = 0;
		connectionStatus = 0;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			HXPos.log("close bluetooth:" + e.getMessage());
		}
		socket = null;
		outputStream = null;
		state = 0;
	}

	public boolean isConnected() {
		return state == 60 && outputStream != null;
	}

	boolean hasDevice() {
		return selectedDevice != null;
	}

	public void selectDevice(String name) {
		selectedDevice = deviceMap.get(name);
		deviceName = name;
	}

	public void write(byte[] frame) {
		try {
			outputStream.write(frame);
			outputStream.flush();
			lastActivity = System.currentTimeMillis();
		} catch (Exception e) {
			HXPos.log("bluetooth write failed:" + e.getMessage());
		}
	}

	/** Collects what the reader sent and passes on each whole frame whose XOR holds. */
	void onData(byte[] buf, int n) {
		received.write(buf, 0, n);
		byte[] b = received.toByteArray();
		int pos = 0;
		while (b.length - pos >= 6) {
			int length = Util.toUnsigned(b[pos + 2]) + Util.toUnsigned(b[pos + 3]) * 256;
			if (length < 6) {
				pos = b.length;
				break;
			}
			if (b.length - pos < length + 7) {
				break;
			}
			byte lrc = 0;
			for (int i = pos + 2; i < pos + length + 4; i++) {
				lrc ^= b[i];
			}
			if (lrc == b[pos + length + 4]) {
				byte[] data = new byte[length - 6];
				System.arraycopy(b, pos + 6, data, 0, data.length);
				writable = true;
				handler.obtainMessage(2, 0, b[pos + 5], data).sendToTarget();
			} else {
				HXPos.log("bluetooth frame xor error");
			}
			pos += length + 7;
		}
		received.reset();
		received.write(b, pos, b.length - pos);
	}
}
