/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: how tracks are to be read. */
package com.landicorp.mpos.reader.model;

public class MPosTrackParameter {
	byte panCache;
	byte timeout;
	byte trackKeyIndex;
	byte manufacturerCode;

	public void setPanCache(byte panCache) {
		this.panCache = panCache;
	}

	public void setTimeout(byte timeout) {
		this.timeout = timeout;
	}

	public void setTrackKeyIndex(byte trackKeyIndex) {
		this.trackKeyIndex = trackKeyIndex;
	}

	public void setManufacturerCode(byte manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}
}
