/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the search callback and link modes. */
package com.landicorp.robert.comm.api;

public class CommunicationManagerBase {

	public enum CommunicationMode {
		MODE_DUPLEX
	}

	public enum DeviceCommunicationChannel {
		BLUETOOTH, AUDIOJACK
	}

	public interface DeviceSearchListener {
		void discoverOneDevice(DeviceInfo deviceInfo);

		void discoverComplete();
	}
}
