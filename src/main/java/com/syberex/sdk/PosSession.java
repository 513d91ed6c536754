/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: one card transaction with the bank host. It holds what the reader read off the card,
 * starts the purchase (PosTradeThread) or the query (PosQueryThread), and forwards ISO-8583 packets
 * between the reader and the host.
 */
package com.syberex.sdk;

import java.net.InetSocketAddress;
import java.net.Socket;

public class PosSession {
	private static PosSession instance;
	public static String lastMessage = "";

	public byte[] responseFlag;// PIN block
	public byte[] sessionKey;// track 2
	public byte[] sessionIv;// track 3
	public byte[] pendingData;// field 55
	public byte[] pinKeyCache;// 5A PAN
	public byte[] terminalKey;// 5F24 expiry
	public byte[] reserved;// 5F34 card sequence number
	public byte[] serialNo;// 9F02 amount
	public byte[] macKey;
	public int modeFlag = 0;
	public int loginFlag = 0;
	public byte tradeType;
	int f11Count = 1;
	private byte[] requestMac;

	private synchronized byte[] takeRequestMac() {
		byte[] mac = requestMac;
		requestMac = null;
		return mac;
	}

	public static PosSession getInstance() {
		if (instance == null) {
			instance = new PosSession();
		}
		return instance;
	}

	/** Purchase (transaction type 1) with the card's field 55. */
	public void startReversalTask(byte[] iccData) {
		pendingData = iccData;
		tradeType = 1;
		new PosTradeThread(this).start();
	}

	/** Balance query (transaction type 0x22) with the card's field 55. */
	public void startSyncTask(byte[] iccData) {
		pendingData = iccData;
		tradeType = 0x22;
		new PosQueryThread(this).start();
	}

	/** ISO-8583 processing code (field 3) of the trade. */
	public String buildStatusCode() {
		return tradeType == 0x22 ? "310000" : "000000";
	}

	/** Whether the bank host answers a connection, trying twice. */
	public boolean retryHandshake() {
		for (int i = 0; i < 2; i++) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(SdkConfig.serverHost, SdkConfig.serverPort), 3000);
				socket.close();
				return true;
			} catch (Exception e) {
				HXPos.log("握手失败:" + e.getMessage());
			}
		}
		return false;
	}

	/** Waits up to 10 s for the reader's MAC of the request (handleResponse) and puts it in field 64. */
	public boolean verifyResponseMac(Iso8583Packet request) {
		long start = System.currentTimeMillis();
		byte[] mac;
		while ((mac = takeRequestMac()) == null && System.currentTimeMillis() - start < 10000) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		if (mac == null) {
			return false;
		}
		request.putBytesField(64, mac);
		return true;
	}

	/** Checks field 64 of a response against the MAC of the message before it. */
	public boolean verifyMac(Iso8583Packet response) {
		if (macKey == null) {
			return true;
		}
		byte[] b = response.toBytes();
		if (b.length < 21) {
			return false;
		}
		byte[] mac = MacCalculator.calculateMac(b, 13, b.length - 13 - 8, macKey);
		for (int i = 0; mac != null && i < 8; i++) {
			if (mac[i] != b[b.length - 8 + i]) {
				return false;
			}
		}
		return mac != null;
	}

	public void incrementF11Count() {
		f11Count = f11Count >= 999999 ? 1 : f11Count + 1;
	}

	public String describeError(byte[] code) {
		String c = new String(code);
		if (c.equals("51")) {
			return "余额不足";
		} else if (c.equals("55")) {
			return "密码错误";
		} else if (c.equals("54")) {
			return "过期卡";
		} else if (c.equals("14")) {
			return "无效卡号";
		}
		return "交易失败(" + c + ")";
	}

	/** The reader's MAC of a request sent with sendBigRequest (reply 0x25, tag 0x1a). */
	public void handleResponse(byte[] data) {
		HXPos.PosData posData = HXPos.parsePosData(data);
		if (posData != null && posData.mac8583 != null) {
			synchronized (this) {
				requestMac = posData.mac8583;
			}
		}
	}

	/** Sends a packet the reader made (command 0x28: length then packet) to the host, and the answer back. */
	public void sendRequest(final byte[] data) {
		new Thread() {
			@Override
			public void run() {
				Iso8583Packet request = new Iso8583Packet();
				request.parseResponse(data, 4);
				Iso8583Packet response = new Iso8583Packet();
				if (TcpClient.transceive(request, response)) {
					incrementF11Count();
					HXPos.getInstance().sendRequest(response);
				} else {
					HXPos.getInstance().sendCommandWithParams(null, "00".getBytes());
				}
			}
		}.start();
	}
}
