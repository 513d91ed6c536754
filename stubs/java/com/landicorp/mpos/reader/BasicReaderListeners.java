/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the reader's callbacks; each also reports onError(code, message). */
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.UserData;

public class BasicReaderListeners {

	public enum CardType {
		MAGNETIC_CARD, IC_CARD
	}

	public enum WaitCardType {
		MAGNETIC_IC_CARD, MAGNETIC_IC_CARD_RFCARD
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

	public interface DestroyDeviceListener {
		void destroySucc();
	}

	public interface ConfigDolListener extends ErrorListener {
		void onConfigDolSucc();
	}

	public interface StartEmvTradeListener extends ErrorListener {
		void onStartEmvTradeSucc(MPosSelectApplicationResult result);
	}

	public interface EMVContinueTradeListener extends ErrorListener {
		void onEMVContinueTradeSucc(MPosEMVContinueTradeResult result);
	}

	public interface EMVCompleteListener extends ErrorListener {
		void onEMVCompleteSucc(MPosEMVCompleteResult result);
	}

	public interface EMVStopListener extends ErrorListener {
		void onEMVStopSucc();
	}

	public interface GetTaximeterDataListener extends ErrorListener {
		void onGetTaximeterDataSucc(UserData userData);
	}

	public interface GetUserDataListener extends ErrorListener {
		void onGetUserDataSucc(String data);
	}

	/** Operations this reader stand-in does not offer; they answer onError. */
	public interface GetDateTimeListener extends ErrorListener {
	}

	public interface GetDeviceCapabilityListener extends ErrorListener {
	}

	public interface GetDeviceElectricityListener extends ErrorListener {
	}

	public interface PrintListener extends ErrorListener {
	}

	public interface QuerryKeyInfoListener extends ErrorListener {
	}

	public interface LoadSessionKeyListener extends ErrorListener {
	}

	public interface ClearAidsListener extends ErrorListener {
	}

	public interface ClearPubKeysListener extends ErrorListener {
	}

	public interface ReadOfflineFlowListener extends ErrorListener {
	}

	public interface DeleteOfflineFlowListener extends ErrorListener {
	}

	public interface GetOfflineFlowNumListener extends ErrorListener {
	}

	public interface GetTrackDataPlainListener extends ErrorListener {
	}

	public interface GetPANCipherListener extends ErrorListener {
	}

	public interface EnterFirmwareUpdateModeListener extends ErrorListener {
	}

	public interface SetUserDataListener extends ErrorListener {
	}

	public interface SendAPDUListener extends ErrorListener {
	}

	public interface PowerUpICCardListener extends ErrorListener {
	}

	public interface PowerDownICCardListener extends ErrorListener {
	}

	public interface LoadMasterKeyListener extends ErrorListener {
	}

	public interface LoadQrCodePublicKeyListener extends ErrorListener {
	}

	public interface CreateQrCodeImageListener extends ErrorListener {
	}

	public interface EncryptPinDataListener extends ErrorListener {
	}

	public interface GetSignImageListener extends ErrorListener {
	}

	public interface GetRandomCodeListener extends ErrorListener {
	}

	public interface ActiveM1CardListener extends ErrorListener {
	}

	public interface AuthM1CardListener extends ErrorListener {
	}

	public interface ReadM1CardDataListener extends ErrorListener {
	}

	public interface WriteM1CardDataListener extends ErrorListener {
	}

	public interface AddDataToM1CardListener extends ErrorListener {
	}

	public interface SubDataFromM1CardListener extends ErrorListener {
	}

	public interface CopyDataFromM1CardListener extends ErrorListener {
	}

	public interface PowerOffW1CardListener extends ErrorListener {
	}

	public interface LoadX509CrtListener extends ErrorListener {
	}

	public interface RequestRSAPinListener extends ErrorListener {
	}

	public interface EnctyprDataByMposListener extends ErrorListener {
	}

	public interface SecureReadM1CardDataListener extends ErrorListener {
	}

	public interface SecureWriteM1CardDataListener extends ErrorListener {
	}

	public interface GetCipherDataListener extends ErrorListener {
	}

	public interface AudioAdapterListener extends ErrorListener {
	}
}
