/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: a reader found by a Bluetooth search. */
package com.landicorp.robert.comm.api;

public class DeviceInfo {
	private final String name;
	private final String identifier;
	private final CommunicationManagerBase.DeviceCommunicationChannel channel;

	public DeviceInfo(String name, String identifier, CommunicationManagerBase.DeviceCommunicationChannel channel) {
		this.channel = channel;
		this.name = name;
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public CommunicationManagerBase.DeviceCommunicationChannel getDevChannel() {
		return channel;
	}
}
