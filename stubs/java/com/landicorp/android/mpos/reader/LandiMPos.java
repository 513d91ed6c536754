/*
 * Stand-in for the Landi M35 Bluetooth card reader and its SDK (com.landicorp.android.mpos.reader.
 * LandiMPos), which is not served: a plain device fake holding one card. Each call answers on the
 * main looper as the reader would: a search finds one "M35-" reader, opening it succeeds, keys load,
 * a card is read (magnetic unless a test sets icCard), the PIN the cardholder keys in (pin) comes
 * back as an ISO 9564 format-0 block, and a MAC is the XOR of the data's 8-byte blocks.
 */
package com.landicorp.android.mpos.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.mpos.reader.BasicReaderListeners.*;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

public class LandiMPos {
	public static String ksn = "M35000000001";
	public static boolean icCard = false;
	public static String pin = "123456";
	public static final String CARD_NO = "6222021234567890123";
	public static final String TRACK2 = CARD_NO + "=25122201234567890";

	private static LandiMPos instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private DeviceInfo device;

	public static synchronized LandiMPos getInstance(Context context) {
		if (instance == null) {
			instance = new LandiMPos();
		}
		return instance;
	}

	private void later(Runnable r) {
		handler.post(r);
	}

	public void startSearchDev(final DeviceSearchListener listener, boolean a, boolean b, long timeout) {
		later(new Runnable() {
			public void run() {
				listener.discoverOneDevice(new DeviceInfo("M35-" + ksn.substring(ksn.length() - 4), "00:11:22:33:44:55"));
				listener.discoverComplete();
			}
		});
	}

	public void stopSearchDev() {
	}

	public void openDevice(CommunicationMode mode, final DeviceInfo info, final OpenDeviceListener listener) {
		later(new Runnable() {
			public void run() {
				connected = true;
				device = info;
				listener.openSucc();
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void closeDevice(final CloseDeviceListener listener) {
		later(new Runnable() {
			public void run() {
				connected = false;
				listener.closeSucc();
			}
		});
	}

	public void getDeviceInfo(final GetDeviceInfoListener listener) {
		later(new Runnable() {
			public void run() {
				MPosDeviceInfo info = new MPosDeviceInfo();
				info.clientSN = ksn;
				info.productModel = "M35";
				info.macAddress = device == null ? null : device.getIdentifier();
				info.macName = device == null ? null : device.getName();
				listener.onGetDeviceInfoSucc(info);
			}
		});
	}

	public void loadPinKey(byte index, final byte[] key, final LoadPinKeyListener listener) {
		later(new Runnable() {
			public void run() {
				if (key == null || key.length == 0) listener.onError(1, "key empty");
				else listener.onLoadPinKeySucc();
			}
		});
	}

	public void loadMacKey(byte index, final byte[] key, final LoadMacKeyListener listener) {
		later(new Runnable() {
			public void run() {
				if (key == null || key.length == 0) listener.onError(1, "key empty");
				else listener.onLoadMacKeySucc();
			}
		});
	}

	public void loadTrackKey(byte index, final byte[] key, final LoadTrackKeyListener listener) {
		later(new Runnable() {
			public void run() {
				if (key == null || key.length == 0) listener.onError(1, "key empty");
				else listener.onLoadTrackKeySucc();
			}
		});
	}

	public void AddAid(byte[] aid, final AddAidListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onAddAidSucc();
			}
		});
	}

	public void addPubKey(byte[] key, final AddPubKeyListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onAddPubKeySucc();
			}
		});
	}

	public void waitingCard(WaitCardType type, String amount, String msg, int timeout, final WaitingCardListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onWaitingCardSucc(icCard ? CardType.IC_CARD : CardType.MAGNETIC_CARD);
			}
		});
	}

	public void getPANPlain(final GetPANListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onGetPANSucc(CARD_NO);
			}
		});
	}

	public void getTrackDataCipher(final GetTrackDataCipherListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onGetTrackDataCipherSucc("", TRACK2.replace('=', 'D'), "", ksn);
			}
		});
	}

	public void inputPin(final InputPinParameter param, final InputPinListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onInputPinSucc(pinBlock(pin, param.getCardNO()));
			}
		});
	}

	public void startPBOC(StartPBOCParam param, final EMVProcessListener emv, final PBOCStartListener start) {
		later(new Runnable() {
			public void run() {
				emv.onEMVProcessSucc(new MPosEMVProcessResult(CARD_NO, TRACK2, "", "001"));
				start.onPBOCStartSuccess(new StartPBOCResult(hex("9F2608A1B2C3D4E5F607089F2701809F360200019F1A020156"),
						pinBlock(pin, CARD_NO)));
			}
		});
	}

	public void PBOCStop(final PBOCStopListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onPBOCStopSuccess();
			}
		});
	}

	public void displayLines(int row, int lines, String text, boolean clear, int delay, final DisplayLinesListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onDisplayLinesSucc();
			}
		});
	}

	public void calculateMac(final byte[] data, final CalcMacListener listener) {
		later(new Runnable() {
			public void run() {
				byte[] mac = new byte[8];
				for (int i = 0; i < data.length; i++) {
					mac[i % 8] ^= data[i];
				}
				listener.onCalcMacSucc(mac);
			}
		});
	}

	public void cancleTrade() {
	}

	public void deleteAllOffilineFlow(final DeleteAllOfflineFlowListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onDeleteAllOfflineFlow();
			}
		});
	}

	/** ISO 9564 format 0: the PIN field XOR the card number's 12 digits before the check digit. */
	static byte[] pinBlock(String pin, String cardNo) {
		String digits = cardNo.replaceAll("\\D", "");
		String pan = "0000" + digits.substring(digits.length() - 13, digits.length() - 1);
		byte[] p = hex(String.format("%02d", pin.length()) + (pin + "FFFFFFFFFFFFFF").substring(0, 14));
		byte[] a = hex(pan);
		for (int i = 0; i < 8; i++) {
			p[i] ^= a[i];
		}
		return p;
	}

	static byte[] hex(String s) {
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
