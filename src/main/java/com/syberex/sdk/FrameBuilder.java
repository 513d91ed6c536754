/*
 * Assembles a variable-length command frame: type, command, optional random bytes, three flag
 * bytes, length-prefixed data, output channel, a 12-character local timestamp, a zero byte and
 * length-prefixed optional bytes decoded from hex. It writes into an oversized scratch buffer and
 * returns a copy trimmed to the bytes actually written.
 */
package com.syberex.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FrameBuilder {
	public static byte[] buildFrame(byte messageType, byte command, byte[] random, boolean retry, boolean icSecondFrame, boolean hasData,
			byte[] data, byte outputChannel, String optionalData) {
		byte[] frame = null;
		byte[] tmp = null;
		int randomLength = 0;
		int maxLength = 0;
		int j = 0;
		Date now = null;
		// A zero message type is rejected with null rather than an exception, so callers must
		// check the result.
		if (messageType == 0) {
			System.out.println("超时时间不能为0");
			return null;
		} else {
			if (random == null) {
				randomLength = 0;
			} else {
				randomLength = random.length;
				// Random bytes are optional, but when given there must be exactly 3 or 8.
				if (random.length != 3 && random.length != 8) {
					System.out.println("随机数长度只能为3或者8");
					return null;
				}
			}

			if (data == null) {
				maxLength = 1;
			} else {
				maxLength = data.length + 1;
			}

			// Example: with no random bytes, data or optional data, 22 bytes are written (3 + 3
			// flags + 1 length + 1 channel + 12 timestamp + 2).
			maxLength = maxLength + (randomLength + 6) + 1;

			tmp = new byte[maxLength + 100];
			tmp[j] = messageType;
			j++;
			tmp[j] = command;
			j++;
			tmp[j] = (byte) randomLength;
			j++;

			if (randomLength > 0) {
				System.arraycopy(random, 0, tmp, j, random.length);
				j += random.length;
			}

			tmp[j] = retry? (byte)1: (byte)0;
			j++;

			tmp[j] = icSecondFrame? (byte)1: (byte)0;
			j++;

			tmp[j] = hasData? (byte)1: (byte)0;
			j++;

			if (data != null) {
				// The length is stored in one byte, so the cast keeps only the low 8 bits of
				// data.length.
				tmp[j] = (byte) data.length;
				j++;
				System.arraycopy(data, 0, tmp, j, data.length);
				j += data.length;
			} else {
				tmp[j] = 0; // 表示无数据
				j++;
			}
			tmp[j] = outputChannel;
			j++;

			now = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
			String dateString = formatter.format(now);

			// The yyMMddHHmmss pattern always yields 12 digit characters.
			System.arraycopy(dateString.getBytes(), 0, tmp, j, 12);
			j += 12;

			tmp[j] = 0x00;
			j++;

			if (optionalData == null) {
				tmp[j] = 0x00;
				j++;
			} else {
				int tlen = optionalData.length();
				if (tlen < 2) {
					// 长度为0
					tmp[j] = 0x00;
					j++;
				} else {
					// With an odd number of hex characters, the last one is not counted in the
					// length.
					tlen = optionalData.length() / 2;
					tmp[j] = (byte) tlen;
					j++;
					System.arraycopy(Util.hexToBytes(optionalData), 0, tmp, j, tlen);
					j += tlen;
				}
			}

			frame = new byte[j];
			System.arraycopy(tmp, 0, frame, 0, j);
			tmp = null;
			return frame;
		}
	}
}
