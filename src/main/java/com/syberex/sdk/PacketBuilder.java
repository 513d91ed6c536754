/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: the ISO-8583 purchase (0200) and balance query requests to the bank host, made from
 * what the reader read off the card. Fields are added in ascending order, as Iso8583Packet parses them.
 */
package com.syberex.sdk;

public class PacketBuilder {

	public static Iso8583Packet buildPurchasePacket(byte tradeType, String processCode, byte[] track2,
			byte[] track3, byte[] pin, byte[] amount, byte[] iccData, byte[] cardSeq, byte[] expiry) {
		if (amount == null || amount.length != 6) {
			HXPos.log("缺少交易金额");
			return null;
		}
		return build(processCode, amount, track2, track3, pin, iccData, cardSeq, expiry);
	}

	public static Iso8583Packet buildQueryPacket(byte tradeType, String processCode, byte[] track2,
			byte[] track3, byte[] iccData, byte[] pin, byte[] expiry, byte[] cardSeq) {
		return build(processCode, null, track2, track3, pin, iccData, cardSeq, expiry);
	}

	private static Iso8583Packet build(String processCode, byte[] amount, byte[] track2, byte[] track3,
			byte[] pin, byte[] iccData, byte[] cardSeq, byte[] expiry) {
		if (track2 == null) {
			HXPos.log("缺少二磁道数据");
			return null;
		}
		Iso8583Packet p = new Iso8583Packet();
		p.sequenceNo = Util.hexToBytes("0200");
		p.putStringField(3, processCode);
		if (amount != null) {
			p.putBytesField(4, amount);
		}
		p.putStringField(11, String.format("%06d", PosSession.getInstance().f11Count));
		if (expiry != null && expiry.length >= 2) {
			p.setBit(14);
			p.putBytes(new byte[] { expiry[0], expiry[1] });
		}
		p.putStringField(22, (iccData != null ? "05" : "02") + (pin != null ? "1" : "2"));
		if (cardSeq != null && cardSeq.length > 0) {
			p.putStringField(23, String.format("%03d", Util.toUnsigned(cardSeq[0])));
		}
		p.putStringField(25, "00");
		if (pin != null) {
			p.putStringField(26, "12");
		}
		p.setBit(35);
		p.putBcdValue(track2.length * 2, 1);
		p.putBytes(track2);
		if (track3 != null) {
			p.setBit(36);
			p.putBcdValue(track3.length * 2, 2);
			p.putBytes(track3);
		}
		p.putBytesField(49, "156".getBytes());
		if (pin != null) {
			p.putBytesField(52, pin);
			p.putStringField(53, "2600000000000000");
		}
		if (iccData != null) {
			p.setBit(55);
			p.putBcdValue(iccData.length, 2);
			p.putBytes(iccData);
		}
		return p;
	}
}
