/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the reader's callbacks; each also reports onError(code, message). */
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;

public class BasicReaderListeners {

	public enum CardType {
		MAGNETIC_CARD, IC_CARD
	}

	public enum WaitCardType {
		MAGNETIC_IC_CARD
	}

	public interface ErrorListener {
		void onError(int code, String message);
	}

	public interface OpenDeviceListener {
		void openSucc();

		void openFail();
	}

	public interface CloseDeviceListener {
		void closeSucc();
	}

	public interface GetDeviceInfoListener extends ErrorListener {
		void onGetDeviceInfoSucc(MPosDeviceInfo info);
	}

	public interface LoadPinKeyListener extends ErrorListener {
		void onLoadPinKeySucc();
	}

	public interface LoadMacKeyListener extends ErrorListener {
		void onLoadMacKeySucc();
	}

	public interface LoadTrackKeyListener extends ErrorListener {
		void onLoadTrackKeySucc();
	}

	public interface AddAidListener extends ErrorListener {
		void onAddAidSucc();
	}

	public interface AddPubKeyListener extends ErrorListener {
		void onAddPubKeySucc();
	}

	public interface WaitingCardListener extends ErrorListener {
		void onWaitingCardSucc(CardType cardType);

		void onProgressMsg(String msg);
	}

	public interface GetPANListener extends ErrorListener {
		void onGetPANSucc(String pan);
	}

	public interface GetTrackDataCipherListener extends ErrorListener {
		void onGetTrackDataCipherSucc(String track1, String track2, String track3, String ksn);
	}

	public interface InputPinListener extends ErrorListener {
		void onInputPinSucc(byte[] pinBlock);
	}

	public interface EMVProcessListener extends ErrorListener {
		void onEMVProcessSucc(MPosEMVProcessResult result);
	}

	public interface DisplayLinesListener extends ErrorListener {
		void onDisplayLinesSucc();
	}

	public interface CalcMacListener extends ErrorListener {
		void onCalcMacSucc(byte[] mac);
	}

	public interface DeleteAllOfflineFlowListener extends ErrorListener {
		void onDeleteAllOfflineFlow();
	}
}
