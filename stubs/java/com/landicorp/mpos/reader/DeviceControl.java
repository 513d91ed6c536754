/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the reader's link (search, open, close). */
package com.landicorp.mpos.reader;

import android.content.Context;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

public interface DeviceControl {
	void init(Context context);

	void startSearchDev(DeviceSearchListener listener, boolean rssi, boolean blueCommVersion2, long timeout);

	void openDevice(DeviceInfo deviceInfo, BasicReaderListeners.OpenDeviceListener listener);

	void openDevice(CommunicationMode mode, DeviceInfo deviceInfo, BasicReaderListeners.OpenDeviceListener listener);

	void closeDevice(BasicReaderListeners.CloseDeviceListener listener);

	void destroyDevice(BasicReaderListeners.DestroyDeviceListener listener);

	void updateFirmware(String path, DownloadCallback callback);

	void audioAdapter(Context context, boolean b, BasicReaderListeners.AudioAdapterListener listener);
}
