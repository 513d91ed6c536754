/* Stand-in for the HX audio card reader SDK (com.syberex.sdk): the decoder state of the last frame heard. */
package com.syberex.sdk;

public class SignalDecoder {
	byte commandType;

	/** The kind of the last frame; 0x54 ('T') is the reader's test frame. */
	public byte getCommandType() {
		return commandType;
	}
}
