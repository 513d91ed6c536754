/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: builds the reader's parameter objects. */
package com.landicorp.android.mpos.reader.util;

import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;

public class ParamBuilder {

	public static MPosInputPinDataIn buildInputPinDataIn(byte mode, byte keyIndex, byte timeout, byte[] amount, String cardNo) {
		MPosInputPinDataIn in = new MPosInputPinDataIn();
		in.cardNo = cardNo;
		return in;
	}

	public static MPosAID buildAid(byte[] head, byte[] aid) {
		MPosAID a = new MPosAID();
		a.aid = aid;
		return a;
	}

	public static MPosAddPublicKeyParameter buildPublicKeyParameter(byte[] head, byte[] key) {
		MPosAddPublicKeyParameter p = new MPosAddPublicKeyParameter();
		p.key = key;
		return p;
	}
}
