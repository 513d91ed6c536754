/*
 * Stand-in for the HX audio-jack card reader and its SDK (com.syberex.sdk.HXPos), which can't be
 * had here: a plain device fake that answers each command as the reader would, with a frame in
 * the reader's format ([0][command][result][tag count]{tag, length, data}) posted back through
 * PosEvent.onData on the main looper. The reader holds one card; a test may set the card's kind,
 * the reader's number (KSN) or pull the reader out.
 */
package com.syberex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syberex.sdk.listener.OnReadNoFail;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.PosEvent;

import java.io.ByteArrayOutputStream;

public class HXPos {
	public static boolean debugEnabled = false;
	public static OnStartRecordFail startRecordFailListener = null;
	public static PosEvent posEvent;

	/** The reader's number as it sends it. */
	public static byte[] ksn = Util.toBytes("8800000000001234");
	/** The card waiting in the reader: an IC card (true) or a magnetic one. */
	public static boolean icCard = false;
	public static final String CARD_NO = "6222021234567890123";

	public SignalDecoder posStatus = new SignalDecoder();
	private static HXPos instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static class PosData {
		public byte subCommand;
		public byte resultCode;
		public byte[] cardData2;// 0x04
		public byte[] cardData3;// 0x05
		public byte[] random;// 0x07
		public byte[] hardwareNo;// 0x08
		public byte[] cardExpiry;// 0x0b
		public byte[] mac;// 0x0d
		public byte[] icReturnData;// 0x10
		public byte[] field55;// 0x14
		public byte[] pan;// 0x16
		public byte[] cardType;// 0x18
		public byte[] cardPlainData;// 0x01
		public byte[] batteryLeft;// 0x25
		public byte[] userPdNo;// 0x26
		public byte[] tag5f34;// 0x2d
		public byte[] desData;// 0x2f
	}

	public static HXPos open(PosEvent event, Context context, int deviceMode) {
		if (instance == null) {
			instance = new HXPos();
		}
		posEvent = event;
		instance.handler.post(new Runnable() {
			@Override
			public void run() {
				if (posEvent != null) {
					posEvent.onReady(true);
				}
			}
		});
		return instance;
	}

	public static byte makeControlByte(int high, int middle, int low) {
		return (byte) (high << 6 | middle << 4 | low);
	}

	public static PosData parsePosData(byte[] v) {
		if (v == null || v.length < 3) {
			return null;
		}
		PosData r = new PosData();
		r.subCommand = v[1];
		r.resultCode = v[2];
		int idx = 4;
		for (int i = 0; v.length > 3 && i < v[3]; i++) {
			if (idx + 2 > v.length) {
				return null;
			}
			int tag = v[idx];
			int len = v[idx + 1] & 0xff;
			if (idx + 2 + len > v.length) {
				return null;
			}
			byte[] data = new byte[len];
			System.arraycopy(v, idx + 2, data, 0, len);
			idx += 2 + len;
			switch (tag) {
				case 0x01: r.cardPlainData = data; break;
				case 0x04: r.cardData2 = data; break;
				case 0x05: r.cardData3 = data; break;
				case 0x07: r.random = data; break;
				case 0x08: r.hardwareNo = data; break;
				case 0x0b: r.cardExpiry = data; break;
				case 0x0d: r.mac = data; break;
				case 0x10: r.icReturnData = data; break;
				case 0x14: r.field55 = data; break;
				case 0x16: r.pan = data; break;
				case 0x18: r.cardType = data; break;
				case 0x25: r.batteryLeft = data; break;
				case 0x26: r.userPdNo = data; break;
				case 0x2d: r.tag5f34 = data; break;
				case 0x2f: r.desData = data; break;
				default: return null;
			}
		}
		return r;
	}

	public void setEventListener(PosEvent event) {
		posEvent = event;
	}

	/** Reads the reader's hardware number, battery and KSN (command 0x0e). */
	public int readCard(OnReadNoFail onReadNoFail) {
		reply(0x0e, 0, 0x08, Util.toBytes("010202300001"), 0x25, "4000".getBytes(), 0x26, ksn);
		return 0;
	}

	/** Loads the work keys (command 0x0f). */
	public int sendControl(int mode, byte[] text, int indexStart, int channel, int count) {
		reply(0x0f, text == null || text.length == 0 ? 1 : 0);
		return 0;
	}

	/** Loads one IC parameter, AID or public key (command 0x35). */
	public int sendCommand(int command, int pKeyLength, byte[] pData) {
		reply(0x35, pData == null || pData.length == 0 ? 1 : 0);
		return 0;
	}

	/** Waits for a card (command 3): first "ready", then the card read. */
	public int sendRecordRequest(byte timeout, byte subtype, byte[] bank, boolean cvm, boolean noPin,
			boolean qpbocOnline, byte[] amount, byte symbol, String ksnMode) {
		reply(3, 1);
		String track2 = CARD_NO + "D2512220" + "1234567890";
		byte[] t2 = new byte[1 + (track2.length() + 1) / 2];
		t2[0] = (byte) track2.length();
		System.arraycopy(Util.toBytes(track2.replace('D', 'd') + (track2.length() % 2 == 1 ? "0" : "")), 0, t2, 1, t2.length - 1);
		if (icCard) {
			reply(3, 0, 0x04, t2, 0x01, CARD_NO.getBytes(), 0x18, new byte[]{1}, 0x26, ksn,
					0x14, Util.toBytes("9F2608A1B2C3D4E5F607089F2701809F360200019F1A020156"), 0x2d, new byte[]{1});
		} else {
			reply(3, 0, 0x04, t2, 0x01, CARD_NO.getBytes(), 0x18, new byte[]{2}, 0x26, ksn);
		}
		return 0;
	}

	/** Computes the MAC of the data with the loaded MAC key (command 0x16). */
	public int sendPacket(int mode, byte[] data) {
		byte[] mac = new byte[8];
		for (int i = 0; i < data.length; i++) {
			mac[i % 8] ^= data[i];
		}
		reply(0x16, 0, 0x0d, mac);
		return 0;
	}

	/** Gives the card the issuer's answer and script; the card approves (command 0x1f). */
	public int sendCommandWithParams(byte[] params, byte[] key) {
		reply(0x1f, 0, 0x10, Util.toBytes("9F2701409F260811223344556677889F360200019F5B0500000000"));
		return 0;
	}

	/** Cancels the wait for a card (command 0x6b). */
	public int sendEndCommand() {
		reply(0x6b, 0);
		return 0;
	}

	public void close() {
	}

	public void stop() {
	}

	/** Pulls the reader out (true) or plugs it in. */
	public static void unplug(final boolean out) {
		if (instance != null && posEvent != null) {
			posEvent.onReady(!out);
		}
	}

	private void reply(int command, int result, Object... tags) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(command);
		out.write(result);
		out.write(tags.length / 2);
		for (int i = 0; i + 1 < tags.length; i += 2) {
			byte[] data = (byte[]) tags[i + 1];
			out.write((Integer) tags[i]);
			out.write(data.length);
			out.write(data, 0, data.length);
		}
		final byte[] frame = out.toByteArray();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (posEvent != null) {
					posEvent.onData(0, frame);
				}
			}
		});
	}
}
