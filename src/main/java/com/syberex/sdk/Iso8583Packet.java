/*
 * Builds and parses 8583-style packets with a 2-byte length, a fixed 21-byte header, an 8-byte
 * bitmap for fields 1 to 64 and a field body. For outgoing packets, the constructor fills the
 * header from a hex template. The put methods then set bitmap bits and append to the 512-byte data
 * buffer, and toBytes serializes the result. For incoming packets, parseResponse copies header,
 * bitmap and body from a frame. parseFields then walks the bitmap, using fieldLength and decodeBcd
 * to cut the body into per-field byte arrays.
 */
package com.syberex.sdk;

import java.util.Map;

public class Iso8583Packet {
	private static String headerTemplate = "6000000004603100311203";

	byte[] lengthBytes = new byte[2];
	byte[] processCode = new byte[2];
	byte[] traceCode = new byte[2];
	byte[] batchNumber = new byte[3];
	byte[] sequenceNo = new byte[2];

	byte statusCode;
	byte responseCode;
	byte subCode;
	byte flagByte;
	byte[] bitmap = new byte[8];
	byte[] data;
	/**
	 * Place values used by decodeBcd, which reads at most six digits (three bytes).
	 */
	int[] digitWeights = { 100000, 10000, 1000, 100, 10, 1 };
	/**
	 * When building, the number of body bytes written so far; after parseResponse, the body length
	 * that follows the header.
	 */
	int dataLength = 0;

	/**
	 * The template bytes are copied into the header fields in the same order toBytes writes them;
	 * sequenceNo and the bitmap keep their zero defaults.
	 */
	public Iso8583Packet() {
		byte[] template = Util.hexToBytes(headerTemplate);

		statusCode = template[0];
		processCode[0] = template[1];
		processCode[1] = template[2];
		traceCode[0] = template[3];
		traceCode[1] = template[4];
		responseCode = template[5];
		subCode = template[6];
		flagByte = template[7];
		System.arraycopy(template, 8, batchNumber, 0, 3);

		data = new byte[512];
	}

	/**
	 * Needs at least 22 payload bytes, otherwise only the heading is returned. Bytes 2 and 3
	 * choose an account label, and unknown pairs add none. Bytes 10 to 21 are parsed as an amount
	 * in cents, so "000000012345" becomes 123.45.
	 */
	public static String formatBalanceText(byte[] payload) {
		String text = "      余额\n";
		double amountCent;

		if (payload.length >= 22) {
			if (payload[2] == 0x31 && payload[3] == 0x30) {
				text = text + "储蓄账户:";
			} else if (payload[2] == 0x32 && payload[3] == 0x30) {
				text = text + "支票账户:";
			} else if (payload[2] == 0x33 && payload[3] == 0x30) {
				text = text + "信用卡账户:";
			} else if (payload[2] == 0x39 && payload[3] == 0x30) {
				text = text + "积分账户:";
			}

			byte[] amountBytes = new byte[12];
			System.arraycopy(payload, 10, amountBytes, 0, 12);
			amountCent = Double.parseDouble(Util.asciiString(amountBytes));
			text = text + String.format("\n%.2f元", amountCent / 100.0F);
		}

		return text;
	}

	/**
	 * Returns the byte length of a field at offset, including any length prefix, or 0 if the field
	 * number is unknown or the field would run past the end of data; parseFields treats 0 as a
	 * parse error.
	 */
	int fieldLength(int fieldNo, byte[] data, int offset) {
		int dataLen = 0;

		switch (fieldNo) {
		case 2:
		case 32:
		case 35:
			if (offset + 1 > data.length) {
				break;
			}
			// 当 BCD 表示时，字节数 = 位数/2（置上调整）+1（长度段）。
			dataLen = digitsToBytes(decodeBcd(data, offset, 1)) + 1;
			if (offset + dataLen > data.length) {
				dataLen = 0;
			}
			break;
		case 3:
		case 11:
		case 12:
			if (offset + 3 > data.length) {
				break;
			}
			dataLen = 3;
			break;
		case 4:
			if (offset + 6 > data.length) {
				break;
			}
			dataLen = 6;
			break;
		case 13:
		case 14:
		case 15:
		case 22:
		case 23:
			if (offset + 2 > data.length) {
				break;
			}
			dataLen = 2;
			break;
		case 25:
		case 26:
			if (offset + 1 > data.length) {
				break;
			}
			dataLen = 1;
			break;
		case 36:
			if (offset + 2 > data.length) {
				break;
			}
			// Two-byte prefix giving a digit count, for example 0x01 0x05 → 105 digits → 53 bytes
			// + 2 = 55.
			dataLen = digitsToBytes(decodeBcd(data, offset, 2)) + 2;
			if (offset + dataLen > data.length) {
				dataLen = 0;
			}
			break;
		case 37:
			if (offset + 12 > data.length) {
				break;
			}

			dataLen = 12;
			break;
		case 38:
			if (offset + 6 > data.length) {
				break;
			}

			dataLen = 6;
			break;
		case 39:
			if (offset + 2 > data.length) {
				break;
			}

			dataLen = 2;
			break;
		case 41:
		case 52:
		case 64:
			if (offset + 8 > data.length) {
				break;
			}

			dataLen = 8;
			break;
		case 42:
			if (offset + 15 > data.length) {
				break;
			}

			dataLen = 15;
			break;
		case 44:
			if (offset + 1 > data.length) {
				break;
			}

			// Unlike fields 2, 32 and 35, this one-byte prefix counts bytes, not digits.
			dataLen = decodeBcd(data, offset, 1);
			if (offset + dataLen + 1 > data.length) {
				dataLen = 0;
			} else {
				dataLen += 1;
			}

			break;
		case 48:
		case 60:
		case 61:
			if (offset + 2 > data.length) {
				break;
			}

			dataLen = digitsToBytes(decodeBcd(data, offset, 2)) + 2;
			if (offset + dataLen > data.length) {
				dataLen = 0;
			}

			break;
		case 49:
			if (offset + 3 > data.length) {
				break;
			}

			dataLen = 3;
			break;
		case 53:
			if (offset + 8 > data.length) {
				break;
			}

			dataLen = 8;
			break;
		case 54:
		case 55:
		case 58:
		case 62:
		case 63:
			if (offset + 2 > data.length) {
				break;
			}

			// Two-byte prefix counting bytes, for example 0x00 0x37 → 37 + 2 = 39.
			dataLen = decodeBcd(data, offset, 2);
			if (offset + dataLen + 2 > data.length) {
				dataLen = 0;
			} else {
				dataLen += 2;
			}

			break;
		default:
			HXPos.log("未识别的域");
		}

		return dataLen;
	}

	/**
	 * Reads byteCount bytes as packed digits, high nibble first, each passed through Util.bcdDigit
	 * and weighted by digitWeights. Example: byteCount 2 gives weights 1000, 100, 10, 1.
	 */
	int decodeBcd(byte[] data, int offset, int byteCount) {
		int digitCount = byteCount * 2;
		int result = 0;

		for (int i = 0; i < digitCount; i++) {
			int digit;
			if ((i & 1) == 0) {
				digit = Util.bcdDigit((byte) (data[offset + i / 2] >> 4 & 0x0f));
			} else {
				digit = Util.bcdDigit((byte) (data[offset + i / 2] & 0x0f));
			}

			result += digit * digitWeights[6 - digitCount + i];
		}

		return result;
	}

	/**
	 * Bits are numbered from 1, most significant bit first. Example: field 11 → index 10 →
	 * bitmap[1] |= 0x20.
	 */
	public void setBit(int fieldNo) {
		fieldNo -= 1;
		bitmap[fieldNo >> 3] = (byte) (0x80 >> (fieldNo & 0x07) | bitmap[fieldNo >> 3]);
	}

	/**
	 * Example: value 42 with size 1 → 0x42; value 123 with size 2 → 0x01 followed by 0x23.
	 */
	public void putBcdValue(int value, int byteSize) {
		if (byteSize == 1) {
			data[dataLength++] = (byte) (value % 10 | (value / 10) << 4);
		} else if (byteSize == 2) {
			data[dataLength] = (byte) (value / 100);
			dataLength += 1;
			value -= data[dataLength - 1] * 100;
			data[dataLength] = (byte) (value % 10 | (value / 10) << 4);
			dataLength += 1;
		}
	}

	public void putStringField(int fieldNo, String text) {
		setBit(fieldNo);
		putHexString(text.getBytes());
	}

	public void putBytesField(int fieldNo, byte[] bytes) {
		setBit(fieldNo);
		putBytes(bytes);
	}

	/**
	 * Packs a hex character string two characters per byte. Letters A to F in either case become
	 * 10 to 15, and other bytes keep their low nibble, so "1A" → 0x1A. An odd count leaves the
	 * last byte's low nibble zero and still advances dataLength by the rounded-up half.
	 */
	public void putHexString(byte[] bytes) {
		int nibble = 0;

		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] >= 0x41 && bytes[i] <= 0x46) {
				nibble = bytes[i] - 0x41 + 10;
			} else if (bytes[i] >= 0x61 && bytes[i] <= 0x66) {
				nibble = bytes[i] - 0x61 + 10;
			} else {
				nibble = bytes[i];
			}

			if ((i & 1) == 0) {
				data[dataLength + (i >> 1)] = (byte) ((nibble & 0x0f) << 4);
			} else {
				data[dataLength + (i >> 1)] = (byte) ((nibble & 0x0f) | data[dataLength + (i >> 1)]);
			}
		}

		if ((bytes.length & 1) == 0) {
			dataLength += bytes.length >> 1;
		} else {
			dataLength += (bytes.length >> 1) + 1;
		}
	}

	/**
	 * Expects two length bytes at offset, followed by 21 header bytes and the body. On a malformed
	 * frame it logs and leaves the fields unchanged, or with an empty body if only the body is
	 * short.
	 */
	public void parseResponse(byte[] frame, int offset) {
		int bodyLength;

		if (offset < 0 || offset + 2 > frame.length) {
			HXPos.log("8583接收数据格式有误");
			return;
		}
		System.arraycopy(frame, offset, lengthBytes, 0, 2);
		bodyLength = Util.bcdDigit(frame[offset]) * 256 + Util.bcdDigit(frame[offset + 1]);
		offset = offset + 2;
		// 21 is the fixed header size: 1+2+2+1+1+1+3+2+8.
		if (bodyLength < 21 || offset + 21 > frame.length) {
			HXPos.log("8583接收数据格式有误");
		} else {
			statusCode = frame[offset];
			offset = offset + 1;
			System.arraycopy(frame, offset, processCode, 0, 2);
			offset = offset + 2;
			System.arraycopy(frame, offset, traceCode, 0, 2);
			offset = offset + 2;
			responseCode = frame[offset];
			offset = offset + 1;
			subCode = frame[offset];
			offset = offset + 1;
			flagByte = frame[offset];
			offset = offset + 1;
			System.arraycopy(frame, offset, batchNumber, 0, 3);
			offset = offset + 3;
			System.arraycopy(frame, offset, sequenceNo, 0, 2);
			offset = offset + 2;
			System.arraycopy(frame, offset, bitmap, 0, 8);
			offset = offset + 8;
			bodyLength = bodyLength - 21;
			dataLength = bodyLength;
			data = new byte[bodyLength];
			if (offset + dataLength > frame.length) {
				HXPos.log("8583接收数据格式有误");
				dataLength = 0;
				data = new byte[0];
			} else {
				System.arraycopy(frame, offset, data, 0, dataLength);
			}
		}
	}

	/**
	 * Clears dataMap, then maps each field number set in the bitmap, ascending, to its raw bytes
	 * including any length prefix. It returns false if statusCode and responseCode are not both
	 * 96, or at the first field whose length cannot be determined; entries added before that point
	 * stay in the map.
	 */
	boolean parseFields(Map dataMap) {
		boolean success = true;
		byte[] rawField;
		int fieldLen;
		int fieldNo;
		int fieldOffset = 0;

		dataMap.clear();
		if (statusCode == 96 && responseCode == 96) {
			for (fieldNo = 0; fieldNo < 0x40; fieldNo++) {
				if ((bitmap[fieldNo / 8] >> 7 - fieldNo % 8 & 1) == 1) {
					fieldLen = fieldLength(fieldNo + 1, data, fieldOffset);
					if (fieldLen == 0) {
						HXPos.log("解析错误");
						success = false;
						break;
					}

					Integer fieldNumber = new Integer(fieldNo + 1);
					rawField = new byte[fieldLen];
					System.arraycopy(data, fieldOffset, rawField, 0, fieldLen);
					dataMap.put(fieldNumber, rawField);
					fieldOffset += fieldLen;
					// Four fields are also logged as text, fields 2, 35, 36 and 52 are logged by
					// number only, and the rest as hex.
					if (fieldNumber.intValue() == 0x27 || fieldNumber.intValue() == 0x29 || fieldNumber.intValue() == 0x2a
							|| fieldNumber.intValue() == 0x36) {
						HXPos.log(String.format("%02d %s %s", fieldNumber, Util.hexDump(rawField, 0, fieldLen),
								Util.asciiString(rawField)));
					} else if (fieldNumber.intValue() == 2 || fieldNumber.intValue() == 35 || fieldNumber.intValue() == 36
							|| fieldNumber.intValue() == 52) {
						HXPos.log(String.format("%02d", fieldNumber));
					} else {
						HXPos.log(String.format("%02d %s", fieldNumber, Util.hexDump(rawField, 0, fieldLen)));
					}
				}
			}
		} else {
			success = false;
		}

		return success;
	}

	/**
	 * 23 is the 2 length bytes plus the 21-byte header; the length written excludes its own 2
	 * bytes.
	 */
	public byte[] toBytes() {
		byte[] frame = new byte[23 + dataLength];
		int offset = 0;

		lengthBytes[0] = (byte) ((frame.length - 2) / 256);
		lengthBytes[1] = (byte) ((frame.length - 2) % 256);

		System.arraycopy(lengthBytes, 0, frame, 0, 2);
		offset = offset + 2;
		frame[offset] = statusCode;
		offset = offset + 1;
		System.arraycopy(processCode, 0, frame, offset, 2);
		offset = offset + 2;
		System.arraycopy(traceCode, 0, frame, offset, 2);
		offset = offset + 2;
		frame[offset] = responseCode;
		offset = offset + 1;
		frame[offset] = subCode;
		offset = offset + 1;
		frame[offset] = flagByte;
		offset = offset + 1;
		System.arraycopy(batchNumber, 0, frame, offset, 3);
		offset = offset + 3;
		System.arraycopy(sequenceNo, 0, frame, offset, 2);
		offset = offset + 2;
		System.arraycopy(bitmap, 0, frame, offset, 8);
		offset = offset + 8;
		System.arraycopy(data, 0, frame, offset, dataLength);
		offset = offset + dataLength;

		return frame;
	}

	/**
	 * Rounds a digit count up to whole bytes, for example 19 digits → 10 bytes.
	 */
	int digitsToBytes(int digitCount) {
		return (digitCount & 1) == 0 ? digitCount / 2 : digitCount / 2 + 1;
	}

	/**
	 * Appends at dataLength without touching the bitmap; putBytesField is the variant that also
	 * sets the field bit.
	 */
	public void putBytes(byte[] bytes) {
		System.arraycopy(bytes, 0, data, dataLength, bytes.length);
		dataLength += bytes.length;
	}
}
