/*
 * Wraps a card-reader core object behind one process-wide instance and turns its listener-based
 * calls into a smaller payment API. Most methods forward straight to the reader, filling in fixed
 * key slots, card types or flags. Opening a device stores the peer's name and identifier in shared
 * preferences. Device-info replies then overlay those values, and a successful close clears them.
 * The chip transaction path is startPBOC, then onlineDataProcess with the host's reply, each
 * chaining several reader calls through nested callbacks; PBOCStop ends it. The string-array AID
 * and public-key loaders run a worker thread that blocks on each load in turn and reports on the
 * main looper.
 */
package com.landicorp.android.mpos.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.android.mpos.reader.util.ParamBuilder;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.BasicReader;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.BasicReaderListeners.*;
import com.landicorp.mpos.reader.DeviceControl;
import com.landicorp.mpos.reader.model.CardHolderValidationStep;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.M1CardAuthModel;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.mpos.util.TlvUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Preference edits in openDevice are committed later, inside the open-success callback, so lint
 * cannot pair each edit with its commit.
 */
@SuppressLint("CommitPrefEdits")
public class LandiMPos {

	/**
	 * Core reader that every operation goes through. It is also cast to DeviceControl for
	 * device-level calls such as init, search, open, close, destroy and firmware update, so the
	 * object from BasicReader.getInstance must implement both. destroyDevice sets it to null.
	 */
	protected BasicReader basicReader;
	private static final String sdkVersion = "V1.0.9";

	/**
	 * Preferences holding the opened device's name and identifier. The field is null until
	 * openDevice runs; closeDevice and getDeviceInfo check for that before touching it.
	 */
	SharedPreferences shPreferenece;
	protected long mCommandId;
	private Context mContext;

	/**
	 * Process-wide instance handed out by getInstance. destroyDevice clears it so that the next
	 * getInstance builds a fresh one.
	 */
	static LandiMPos mBasicSimpleReader;



	/**
	 * Lazily creates the single instance under the class lock. If the constructor throws, the
	 * exception is dropped and null is returned. Nothing is cached in that case, so a later call
	 * tries construction again. Once an instance exists, the context passed to later calls is
	 * ignored.
	 */
	public static synchronized LandiMPos getInstance(Context context) {
		if (mBasicSimpleReader != null) {
			return mBasicSimpleReader;
		} else {
			try {
				mBasicSimpleReader = new LandiMPos(context);
			} catch (Exception e) {
				mBasicSimpleReader = null;
			}
			return mBasicSimpleReader;
		}
	}
	
	/**
	 * Initialises the shared reader with the context before any other call can reach it through
	 * this object.
	 */
	private LandiMPos(Context context) {
		super();
		this.mContext = context;
		this.basicReader = BasicReader.getInstance();
		((DeviceControl)basicReader).init(this.mContext);
	}
	
	public void startSearchDev(
			DeviceSearchListener listener,
			boolean bRSSI, boolean bUseBlueCommVersion2, long timeout) {
		((DeviceControl) basicReader).startSearchDev(listener, bRSSI,bUseBlueCommVersion2,timeout);
	}

	public void stopSearchDev() {
		basicReader.stopSearchDev();
	}
	
	
	/**
	 * The editor is filled before opening but committed only in openSucc, so a failed open leaves
	 * the stored name and identifier as they were. Audio-jack devices store nothing here.
	 */
	public void openDevice(final DeviceInfo deviceInfo,
			final OpenDeviceListener listener) {
		shPreferenece = this.mContext.getSharedPreferences("com.landicorp.com", 0);
		final Editor editor = shPreferenece.edit();
		// Enum compareTo returns 0 only for the same constant, so this is an identity test against
		// the audio-jack channel.
		if(deviceInfo.getDevChannel().compareTo(DeviceCommunicationChannel.AUDIOJACK) != 0){
			editor.putString("MacName",deviceInfo.getName());
			editor.putString("MacAddress",deviceInfo.getIdentifier());
		}
		((DeviceControl) basicReader).openDevice(deviceInfo,
				new OpenDeviceListener() {

					@Override
					public void openSucc() {
						// The commit happens here, on success only; on failure the editor captured
						// by this closure is simply discarded.
						editor.commit();
						listener.openSucc();
					}

					@Override
					public void openFail() {
						listener.openFail();
					}
				});
	}

    /**
     * Same preference handling as the other openDevice, with the communication mode also handed to
     * the reader.
     */
    public void openDevice(final CommunicationMode communicationMode,final DeviceInfo deviceInfo,
                           final OpenDeviceListener listener) {
        shPreferenece = this.mContext.getSharedPreferences("com.landicorp.com", 0);
        final Editor editor = shPreferenece.edit();
        if(deviceInfo.getDevChannel().compareTo(DeviceCommunicationChannel.AUDIOJACK) != 0){
            editor.putString("MacName",deviceInfo.getName());
            editor.putString("MacAddress",deviceInfo.getIdentifier());
        }
        ((DeviceControl) basicReader).openDevice(communicationMode,deviceInfo,
                new OpenDeviceListener() {

                    @Override
                    public void openSucc() {
                        editor.commit();
                        listener.openSucc();
                    }

                    @Override
                    public void openFail() {
                        listener.openFail();
                    }
                });
    }

	public void breakOpenProcess(){
		this.basicReader.breakOpenProcess();
	}
	
	/**
	 * On success the stored name and identifier are wiped before the caller hears of it, so a
	 * getDeviceInfo after close reports none. If openDevice never ran, the preferences object is
	 * null and only the listener is called.
	 */
	public void closeDevice(CloseDeviceListener listener) {
		((DeviceControl) basicReader).closeDevice(new CloseDeviceListener() {

			@Override
			public void closeSucc() {
				
				if (shPreferenece!=null) {
					shPreferenece.edit().clear().commit();
				}
				listener.closeSucc();
			}
		});

	}
	
	/**
	 * After destroySucc, both the singleton and this object's reader reference are null. This
	 * instance must not be used again; a new one comes from getInstance.
	 */
	public void destroyDevice(final DestroyDeviceListener listener) {
		((DeviceControl) basicReader).destroyDevice(new DestroyDeviceListener() {
			
			@Override
			public void destroySucc() {
				mBasicSimpleReader = null;
				basicReader = null;
				listener.destroySucc();
			}
		});
		
	}
	
	public void getDateTime(GetDateTimeListener listener) {
		this.basicReader.getDateTime(listener);
	}

	protected void getDeviceCapability(GetDeviceCapabilityListener listener) {
		this.basicReader.getDeviceCapability(listener);
	}

	public void getDeviceElectricity(GetDeviceElectricityListener listener) {
		this.basicReader.getDeviceElectricity(listener);
	}

	/**
	 * Device-info replies are patched with the name and address saved by openDevice. Only MacName
	 * is checked, since openDevice writes both keys together. The byte 13 argument is passed to
	 * the reader unchanged.
	 */
	public void getDeviceInfo(final GetDeviceInfoListener listener) {
		this.basicReader.getDeviceInfo(new GetDeviceInfoListener() {

			@Override
			public void onError(int errCode, String errMsg) {
				listener.onError(errCode, errMsg);
			}

			@Override
			public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
				if (shPreferenece != null) {
					if (shPreferenece.contains("MacName")) {
						String macAddress = shPreferenece.getString(
								"MacAddress", "");
						String macName = shPreferenece
								.getString("MacName", "");
						deviceInfo.macAddress = macAddress;
						deviceInfo.macName = macName;
					}
				}
				listener.onGetDeviceInfoSucc(deviceInfo);
			}
		}, (byte) 13);
	}
	
	public boolean isConnected() {
		return basicReader.isConnected();
	}
	
	protected String getLibVersion() {
		return BasicReader.getLibVersion();
	}

	public void displayLines(int displayStyle, int time, String lines,
			boolean lightBtn, int ledCode, DisplayLinesListener listener) {
		basicReader.displayLines(displayStyle, time, lines, lightBtn, ledCode, listener);
	}

	public void printSlip(int timeOut, ArrayList<MPosPrintLine> printlines,
			int type, PrintListener listener) {
		basicReader.printSlip(timeOut, printlines, type, listener);
	}

	public void querryKeyInfo(QuerryKeyInfoListener listener) {
		this.basicReader.queryKeyInfo(listener);
	}
	
	/**
	 * The caller's keyID is set as the master key index sent with sourcekey, while the target key
	 * slot is always LOAD_KEY_INDEX. The PIN, track and session loaders below build the same
	 * parameter and differ only in the reader call.
	 */
	public void loadMacKey(Byte keyID, byte[] sourcekey,
			LoadMacKeyListener listener) {
		LoadKeyParameter loadKeyParameter = new LoadKeyParameter();
		loadKeyParameter.setMasterKeyIndex(keyID);
		loadKeyParameter.setKey(sourcekey);
		loadKeyParameter.setKeyID(LOAD_KEY_INDEX);
		this.basicReader.loadMacKey(loadKeyParameter, listener);
	}
	
	public void loadPinKey(Byte keyID, byte[] sourcekey,
			LoadPinKeyListener listener) {
		LoadKeyParameter loadKeyParameter = new LoadKeyParameter();
		loadKeyParameter.setMasterKeyIndex(keyID);
		loadKeyParameter.setKey(sourcekey);
		loadKeyParameter.setKeyID(LOAD_KEY_INDEX);
		this.basicReader.loadPinKey(loadKeyParameter, listener);

	}

	public void loadTrackKey(Byte keyID, byte[] sourcekey,
			LoadTrackKeyListener listener) {
		LoadKeyParameter loadKeyParameter = new LoadKeyParameter();
		loadKeyParameter.setMasterKeyIndex(keyID);
		loadKeyParameter.setKey(sourcekey);
		loadKeyParameter.setKeyID(LOAD_KEY_INDEX);
		this.basicReader.loadTrackKey(loadKeyParameter, listener);
	}

	public void loadSessionKey(Byte keyID, byte[] sourcekey,
			LoadSessionKeyListener listener) {
		LoadKeyParameter loadKeyParameter = new LoadKeyParameter();
		loadKeyParameter.setMasterKeyIndex(keyID);
		loadKeyParameter.setKey(sourcekey);
		loadKeyParameter.setKeyID(LOAD_KEY_INDEX);
		this.basicReader.loadSessionKey(loadKeyParameter, listener);

	}

	/**
	 * Key slot 0. The four key loaders use it as the target slot, and both PIN-entry paths use it
	 * as the key index.
	 */
	private static final byte LOAD_KEY_INDEX = 0x00;

	public void waitingCard(WaitCardType supportCardType,
			String checkCardModePrompt, String cardNO, int timeOut,
			WaitingCardListener l) {
		basicReader.waitingCard(supportCardType, checkCardModePrompt, cardNO, timeOut, l);

	}

	/**
	 * A missing or empty amount is replaced, in the caller's own parameter object, by twelve zero
	 * digits, which hexStr2Bytes turns into six zero bytes. The timeout is cast to a byte, so only
	 * its low eight bits reach the reader; 300, for example, becomes 44.
	 */
	public void inputPin(InputPinParameter parameter, InputPinListener listener) {
		MPosInputPinDataIn posInputPinDataIn = new MPosInputPinDataIn();
		if (parameter.getAmount() == null || parameter.getAmount().equals(""))
			parameter.setAmount("000000000000");

		posInputPinDataIn = ParamBuilder.buildInputPinDataIn((byte) 0x01, LOAD_KEY_INDEX,
				(byte) parameter.getTimeout(),
				StringUtil.hexStr2Bytes(parameter.getAmount()),
				parameter.getCardNO());

		basicReader.inputPin(posInputPinDataIn, listener);
	}


	/**
	 * Loads one AID given as raw bytes, with four zero bytes as the first builder argument; the
	 * result arrives asynchronously on the listener.
	 */
	public void AddAid(byte[] aid, AddAidListener listener)
	{
		MPosAID posAid = ParamBuilder.buildAid(new byte[4], aid);
		basicReader.addAid(posAid, listener);
	}
	/**
	 * Result slot shared by the blocking addAid and addPupkey helpers. Each callback writes it
	 * before releasing its latch, and the helper reads it after the wait, so two blocking loads
	 * running at once would share this one field.
	 */
	boolean isOperationSucc;
	/**
	 * Blocking form. It converts the hex string to bytes, starts the load and parks the calling
	 * thread on a one-count latch until onError or onAddAidSucc releases it. It then returns the
	 * flag those callbacks set. If the reader delivers callbacks on the calling thread, the wait
	 * cannot end.
	 */
	public boolean addAid(String apps)
	{
		final CountDownLatch latch = new CountDownLatch(1);
		try {
			BasicReaderListeners.AddAidListener listener = new BasicReaderListeners.AddAidListener() {
				@Override
				public void onError(int i, String s) {
					isOperationSucc = false;
					latch.countDown();
				}

				@Override
				public void onAddAidSucc() {
					isOperationSucc = true;
					latch.countDown();
				}
			};
			byte[] app = ByteUtils.hex2byte(apps);
			MPosAID posAid = ParamBuilder.buildAid(new byte[4], app);
			basicReader.addAid(posAid, listener);
			// If hex2byte or addAid throws, or the wait is interrupted, false is returned.
			latch.await();
		}catch (Exception e){
			e.printStackTrace();
			isOperationSucc = false;
		}
		return isOperationSucc;
	}
	/**
	 * Loads each hex AID in order on a new worker thread, using the blocking addAid for each so
	 * loads never overlap. The first failure posts onError to the main looper and stops the loop;
	 * AIDs loaded before it are not removed. onAddAidSucc is posted only when every load succeeds.
	 * An empty array posts success at once, and a null array throws here before the thread starts.
	 */
	public void addAid(final String[] apps,final AddAidListener listener)
	{
		final int length = apps.length;
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0;i<length;i++){
					boolean isadd = addAid(apps[i]);
					if (!isadd){
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										listener.onError(-1, "添加aid失败");
									}
								});
						return;
					}
				}
				new Handler(Looper.getMainLooper())
						.post(new Runnable() {
							@Override
							public void run() {
								listener.onAddAidSucc();
							}
						});
			}
		}).start();
	}

	/**
	 * Single public-key load from raw bytes, with four zero bytes as the first builder argument;
	 * the reply comes back on the listener.
	 */
	public void addPubKey(byte[] pubkey, AddPubKeyListener listener)
	{
		MPosAddPublicKeyParameter addPublicKeyParameter = new MPosAddPublicKeyParameter();
		addPublicKeyParameter = ParamBuilder
				.buildPublicKeyParameter(new byte[4], pubkey);
		basicReader.addPubKey(addPublicKeyParameter, listener);
	}

	/**
	 * Blocking public-key load that works like the string addAid. The difference is the four bytes
	 * passed first to the builder: 00 00 00 01 here, not all zeros as in the byte-array addPubKey.
	 */
	public boolean addPupkey(String pupkey)
	{
		final CountDownLatch latch = new CountDownLatch(1);
		try {
			BasicReaderListeners.AddPubKeyListener listener = new BasicReaderListeners.AddPubKeyListener() {
				@Override
				public void onError(int i, String s) {
					isOperationSucc = false;
					latch.countDown();
				}

				@Override
				public void onAddPubKeySucc() {
					isOperationSucc = true;
					latch.countDown();
				}
			};
			MPosAddPublicKeyParameter addPublicKeyParameter = new MPosAddPublicKeyParameter();
			byte[] pubkey1 = ByteUtils.hex2byte(pupkey);
			addPublicKeyParameter = ParamBuilder.buildPublicKeyParameter(new byte[] { 0x00, 0x00, 0x00, 0x01 }, pubkey1);
			basicReader.addPubKey(addPublicKeyParameter, listener);
			latch.await();
		}catch (Exception e){
			e.printStackTrace();
			isOperationSucc = false;
		}
		return isOperationSucc;
	}
	/**
	 * Same worker-thread loop as the string-array addAid, applied to public keys. It loads
	 * sequentially, stops at the first failure and reports once on the main looper.
	 */
	public void addPubKey(final String[] pupkeys, BasicReaderListeners.AddPubKeyListener listener)
	{
		final int length = pupkeys.length;
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0;i<length;i++){
					boolean ispub = addPupkey(pupkeys[i]);
					if (!ispub){
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										listener.onError(-1, "添加公钥失败");
									}
								});
						return;
					}
				}
				new Handler(Looper.getMainLooper())
						.post(new Runnable() {
							@Override
							public void run() {
								listener.onAddPubKeySucc();
							}
						});
			}
		}).start();
	}
	public void clearAids(ClearAidsListener listener){
		basicReader.clearAids(listener);
	}
	
	public void clearPubKey(ClearPubKeysListener listener){
		// The 0x02 argument is fixed here and passed to the reader unchanged.
		basicReader.clearPubKeys((byte)0x02, listener);
	}

	/**
	 * Runs the chip flow as a chain in which each step starts inside the previous step's success
	 * callback. The steps are: set the online data list, start the trade, process the card,
	 * continue the trade and, when needed, ask for a PIN. emvListener only receives the processing
	 * result. Every error and the final StartPBOCResult go to pbocListener.
	 */
	public void startPBOC(StartPBOCParam param,
						  final EMVProcessListener emvListener,
						  final PBOCStartListener pbocListener) {

		// Copies the caller's parameters into the reader's own start parameter. forceOnline is
		// copied only when set, so a null leaves the reader's default.
		final MPosEMVStartParameter landiStartParam = new MPosEMVStartParameter();

		landiStartParam.setAuthorizedAmount(param.getAuthorizedAmount());
		landiStartParam.setDate(param.getDate());
		landiStartParam.setForbidContactCard(param.isForbidContactCard());
		landiStartParam.setForbidContactlessCard(param.isForbidContactlessCard());
		landiStartParam.setForbidMagicCard(param.isForbidMagicCard());
		if (param.getForceOnline() != null)
			landiStartParam.setForceOnline(param.getForceOnline());
		landiStartParam.setOtherAmount(param.getOtherAmount());
		landiStartParam.setTime(param.getTime());
		landiStartParam.setTransactionType(param.getTransactionType());

		// Tag list registered as the ONLINE_DOL. startEmvTrade is called only after configDol
		// succeeds, so a rejected list ends the flow with pbocListener.onError.
		List<String> configDolData = new ArrayList<String>();
		configDolData.add("9F26");
		configDolData.add("9F27");
		configDolData.add("9F10");
		configDolData.add("9F37");
		configDolData.add("9F36");
		configDolData.add("95");
		configDolData.add("9A");
		configDolData.add("9C");
		configDolData.add("9F02");
		configDolData.add("5F2A");
		configDolData.add("82");
		configDolData.add("9F1A");
		configDolData.add("9F03");
		configDolData.add("9F33");
		configDolData.add("9F34");
		configDolData.add("9F35");
		configDolData.add("9F1E");
		configDolData.add("84");
		configDolData.add("9F09");
		configDolData.add("9F41");

		basicReader.configDol(DOLType.ONLINE_DOL, configDolData, new ConfigDolListener() {

			@Override
			public void onError(int errorCode, String message) {
				pbocListener.onError(errorCode, message);
			}

			@Override
			public void onConfigDolSucc() {
				basicReader.startEmvTrade(landiStartParam, new StartEmvTradeListener() {

					@Override
					public void onError(int errorCode, String message) {
						pbocListener.onError(errorCode, message);
					}

					@Override
					public void onStartEmvTradeSucc(
							MPosSelectApplicationResult posSelectAppResult) {

						// Null is passed as the processing input. The result feeds both the
						// caller's emvListener and the PIN decision further down.
						basicReader.emvProcess(null, new EMVProcessListener() {

							@Override
							public void onError(int errorCode, String message) {
								pbocListener.onError(errorCode, message);
							}

							@Override
							public void onEMVProcessSucc(
									final MPosEMVProcessResult posEavProcessResult) {
								emvListener
										.onEMVProcessSucc(posEavProcessResult);
								// The cardholder step is always reported as complete, with online
								// PIN as the way, whatever the card asked for. Any PIN prompt
								// happens after the continue-trade reply.
								MPosCardHolderValidResult cardHolderValidResult = new MPosCardHolderValidResult();
								cardHolderValidResult
										.setStep(CardHolderValidationStep.COMPLETE);
								cardHolderValidResult
										.setWay(MPosEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH);
								basicReader.emvContinueTrade(cardHolderValidResult,
										new EMVContinueTradeListener() {

											@Override
											public void onError(int errorCode,
																String message) {
												pbocListener.onError(errorCode, message);

											}

											@Override
											public void onEMVContinueTradeSucc(
													final MPosEMVContinueTradeResult continueTradeResult) {

												// When the processing result says no online PIN is
												// needed, the result is built straight away with
												// null PIN data.
												if (posEavProcessResult
														.getAuthentication()
														.compareTo(
																MPosEMVProcessResult.CardHolderAuthentication.WITHOUT_ONLINE_PIN) == 0) {
													StartPBOCResult startPBOCResult = new StartPBOCResult();
													startPBOCResult
															.setPwdData(null);
													startPBOCResult
															.setICCardData(continueTradeResult
																	.getDol());

													// Maps the reader's option onto the caller's enum.
													// An option outside these four leaves the result's
													// option unset. The same mapping is repeated in both
													// PIN-entry outcomes below.
													if (continueTradeResult
															.getOption()
															.compareTo(
																	MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0) {
														startPBOCResult
																.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
													} else if (continueTradeResult
															.getOption()
															.compareTo(
																	MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0) {
														startPBOCResult
																.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
													} else if (continueTradeResult
															.getOption()
															.compareTo(
																	MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0) {
														startPBOCResult
																.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
													} else if (continueTradeResult
															.getOption()
															.compareTo(
																	MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0) {
														startPBOCResult
																.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
													}
													pbocListener.onPBOCStartSuccess(startPBOCResult);

												} else {
													// PIN entry here uses key slot 0, a fixed timeout of
													// 60, the authorized amount as hex digits and the
													// PAN from the processing result.
													MPosInputPinDataIn posInputPinDataIn = new MPosInputPinDataIn();

													posInputPinDataIn = ParamBuilder
															.buildInputPinDataIn((byte) 0x01,
																	LOAD_KEY_INDEX,
																	(byte) 60,
																	StringUtil
																			.hexStr2Bytes(landiStartParam
																					.getAuthorizedAmount()),
																	posEavProcessResult
																			.getPan());

													basicReader
															.inputPin(posInputPinDataIn,
																	new InputPinListener() {

																		@Override
																		public void onInputPinSucc(
																				byte[] pwdData) {
																			StartPBOCResult startPBOCResult = new StartPBOCResult();
																			startPBOCResult
																					.setPwdData(pwdData);
																			startPBOCResult
																					.setICCardData(continueTradeResult
																							.getDol());
																			if (continueTradeResult
																					.getOption()
																					.compareTo(
																							MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0) {
																				startPBOCResult
																						.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
																			} else if (continueTradeResult
																					.getOption()
																					.compareTo(
																							MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0) {
																				startPBOCResult
																						.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
																			} else if (continueTradeResult
																					.getOption()
																					.compareTo(
																							MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0) {
																				startPBOCResult
																						.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
																			} else if (continueTradeResult
																					.getOption()
																					.compareTo(
																							MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0) {
																				startPBOCResult
																						.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
																			}
																			pbocListener.onPBOCStartSuccess(startPBOCResult);
																		}

																		@Override
																		public void onError(
																				int errorCode,
																				String message) {
																			// Error 36355 is not passed on as a failure: the
																			// result is built with null PIN data, as in the
																			// no-PIN branch. Any other code goes to
																			// pbocListener.onError.
																			if (errorCode == 36355) {
																				StartPBOCResult startPBOCResult = new StartPBOCResult();
																				startPBOCResult
																						.setPwdData(null);
																				startPBOCResult
																						.setICCardData(continueTradeResult
																								.getDol());
																				if (continueTradeResult
																						.getOption()
																						.compareTo(
																								MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0) {
																					startPBOCResult
																							.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
																				} else if (continueTradeResult
																						.getOption()
																						.compareTo(
																								MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0) {
																					startPBOCResult
																							.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
																				} else if (continueTradeResult
																						.getOption()
																						.compareTo(
																								MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0) {
																					startPBOCResult
																							.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
																				} else if (continueTradeResult
																						.getOption()
																						.compareTo(
																								MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0) {
																					startPBOCResult
																							.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
																				}
																				pbocListener.onPBOCStartSuccess(startPBOCResult);

																			} else {
																				pbocListener.onError(
																						errorCode,
																						message);
																			}
																		}
																	});
												}

											}
										});
							}
						});
					}
				});
			}
		});

	}

	/**
	 * Second half of the chip flow, fed with the host's reply after startPBOC. It sets the
	 * response data list, splits the reply's TLV data into issuer authentication and scripts, and
	 * hands them to emvComplete. It then maps the final decision to the caller's option. A null
	 * listener is allowed; results are then dropped.
	 */
	public void onlineDataProcess(PBOCOnlineData onlineData,
			final PBOCOnlineDataProcessListener listener) {
		final MPosPBOCOnlineData mposPBOCOnlineData = new MPosPBOCOnlineData();
		// Working copy of the caller's response code and TLV data, read later inside the callback.
		final PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
		pbocOnlineData.setAuthRespCode(onlineData.getAuthRespCode());
		pbocOnlineData.setOnlineData(onlineData.getOnlineData());
		List<String> requestDolData = new ArrayList<String>();
		requestDolData.add("9F33");
		requestDolData.add("95");
		requestDolData.add("9F37");
		requestDolData.add("9F1E");
		requestDolData.add("9F10");
		requestDolData.add("9F26");
		requestDolData.add("9F36");
		requestDolData.add("82");
		requestDolData.add("9F1A");
		requestDolData.add("9A");

		basicReader.configDol(DOLType.RESPONSE_DOL, requestDolData,
				new ConfigDolListener() {

					@Override
					public void onError(int errorCode, String message) {
						if (listener != null) {
							listener.onError(errorCode, message);
						}
					}

					@Override
					public void onConfigDolSucc() {
						// Parsing happens only after the response list is accepted; a failing
						// configDol reports its error and skips everything below.
						Hashtable<String, BERTLV> tags = TlvUtils
								.parseTLV(pbocOnlineData.getOnlineData());

						// Tag 91, when present, supplies both the issuer authentication bytes and
						// the response code, which is its last two bytes. For a ten-byte value,
						// bytes 8 and 9 are copied, so the value needs at least two bytes. Without
						// tag 91, the caller's own response code is used.
						BERTLV tlvTag91Result = tags.get("91");

						if (tlvTag91Result != null) {
							byte[] tag91Result = tlvTag91Result.getValueBytes();
							mposPBOCOnlineData
									.setIssuerAuthentication(tag91Result);
							byte[] authRespCode = new byte[2];
							System.arraycopy(tag91Result,
									tag91Result.length - 2, authRespCode, 0, 2);
							mposPBOCOnlineData
									.setAuthorizationRespCode(authRespCode);
						} else {
							mposPBOCOnlineData
									.setAuthorizationRespCode(pbocOnlineData
											.getAuthRespCode());
						}

						// Script tags 71 and 72 are passed on only when the reply contains them; a
						// missing tag leaves its field unset.
						BERTLV lvTag71Result = tags.get("71");
						if (lvTag71Result != null) {
							mposPBOCOnlineData.setScript71(lvTag71Result
									.getValueBytes());
						}

						BERTLV tlvTag72Result = tags.get("72");
						if (tlvTag72Result != null) {
							mposPBOCOnlineData.setScript72(tlvTag72Result
									.getValueBytes());
						}

						basicReader.emvComplete(mposPBOCOnlineData,
								new EMVCompleteListener() {

									@Override
									public void onError(int errorCode,
											String message) {
										if (listener != null) {
											listener.onError(errorCode, message);
										}
									}

									@Override
									public void onEMVCompleteSucc(
											MPosEMVCompleteResult posCompleteResult) {
										OnlineDataProcessResult onlineDataProcessResult = new OnlineDataProcessResult();
										onlineDataProcessResult
												.setICCardData(posCompleteResult
														.getResponDOL());

										// Approve, denial and trade-failure decisions map across;
										// any other value leaves the option unset.
										if (posCompleteResult
												.getAc()
												.compareTo(
														MPosEMVCompleteResult.AC.AC_APPROVE) == 0) {
											onlineDataProcessResult
													.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.APPROVE);
										} else if (posCompleteResult
												.getAc()
												.compareTo(
														MPosEMVCompleteResult.AC.AC_DENIAL) == 0) {
											onlineDataProcessResult
													.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.DENIAL);
										} else if (posCompleteResult
												.getAc()
												.compareTo(
														MPosEMVCompleteResult.AC.IC_TRADE_FAILED) == 0) {
											onlineDataProcessResult
													.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.IC_TRADE_FAILED);
										}
										if (listener != null) {
											listener.onPBOCOnlineDataProcess(onlineDataProcessResult);
										}

									}
								});

					}
				});

	}

	/**
	 * Stops the running chip trade and maps the reader's stop callbacks onto the caller's
	 * listener.
	 */
	public void PBOCStop(final PBOCStopListener pbocStopListener) {
		basicReader.emvStop(new EMVStopListener() {

			@Override
			public void onError(int errorCode, String message) {
				pbocStopListener.onError(errorCode, message);
			}

			@Override
			public void onEMVStopSucc() {
				pbocStopListener.onPBOCStopSuccess();
			}
		});
	}
	
	public void qpbocStartTrade(
			MPosQPBOCStartTradeParameter qpbocStartTradeParameter,
			final QpbocStartListener listener){
		this.basicReader.qpbocStartTrade(qpbocStartTradeParameter, listener);
	}
	
	public void readAOfflineFlow(int index,ReadOfflineFlowListener listener){
		basicReader.readOfflineFlow(index, listener);
	}
	
	public void deleteAOfflineFlow(int index,DeleteOfflineFlowListener listener){
		basicReader.deleteOfflineFlow(index, listener);
	}
	
	public void getOfflineFlowNum(GetOfflineFlowNumListener listener){
		basicReader.getOfflineFlowNum(listener);
	}
	
	public void deleteAllOffilineFlow(DeleteAllOfflineFlowListener listener){
		basicReader.deleteAllOfflineFlow(listener);
	}

	/**
	 * Fixed request: PAN cache flag 0x01, timeout byte 0x60, track key slot 0 and manufacturer
	 * code 0x01. The plain variant below uses track key slot 1 and sets no manufacturer code.
	 */
	public void getTrackDataCipher(GetTrackDataCipherListener listener) {
		MPosTrackParameter trackParameter = new MPosTrackParameter();
		trackParameter.setPanCache((byte) 0x01);
		trackParameter.setTimeout((byte) 0x60);
		trackParameter.setTrackKeyIndex((byte) 0x00);
		trackParameter
				.setManufacturerCode((byte) 0x01);
		basicReader.getTrackDataCipher(trackParameter, listener);
	}

	public void getTrackDataPlain(GetTrackDataPlainListener listener) {
		MPosTrackParameter trackParameter = new MPosTrackParameter();
		trackParameter.setPanCache((byte) 0x01);
		trackParameter.setTimeout((byte) 0x60);
		trackParameter.setTrackKeyIndex((byte) 0x01);
		basicReader.getTrackDataPlain(trackParameter, listener);
	}

	/**
	 * The MAC is computed over dataIn with key slot 0 and manufacturer code 0x01.
	 */
	public void calculateMac(byte[] dataIn, CalcMacListener listener) {
		MPocCalculateMacDataIn calculateMacDataIn = new MPocCalculateMacDataIn();
		calculateMacDataIn.setMacKeyIndex((byte) 0x00);
		calculateMacDataIn.setMacDataIn(dataIn);
		calculateMacDataIn
				.setManufacturerCode((byte) 0x01);
		basicReader.calculateMac(calculateMacDataIn, listener);
	}

	/**
	 * The plain PAN request uses data key slot 1 and force-swipe 0; the cipher form below uses
	 * data key slot 0.
	 */
	public void getPANPlain(GetPANListener listener) {
		PANParameter panParameter = new PANParameter();
		panParameter
				.setManufacturerCode((byte) 0x01);
		panParameter.setForceSwipe((byte) 0x00);
		panParameter.setDataKeyIndex((byte) 0x01);
		basicReader.getPANPlain(panParameter, listener);
	}

	public void getPANCipher(GetPANCipherListener listener) {
		PANParameter panParameter = new PANParameter();
		panParameter
				.setManufacturerCode((byte) 0x01);
		panParameter.setForceSwipe((byte) 0x00);
		panParameter.setDataKeyIndex((byte) 0x00);
		panParameter.setManufacturerCode((byte) 0x00);
		basicReader.getPANCipher(panParameter, listener);
	}
	
	public void enterFirmwareUpdateMode(EnterFirmwareUpdateModeListener listener){
		this.basicReader.enterFirmwareUpdateMode(listener);
	}
	
	/*
	 * 引导升级
	 */
	public void updateFirmware(String path,
			DownloadCallback callback){
		((DeviceControl) this.basicReader).updateFirmware(path,
				callback);
	}

    /**
     * Type 0 stores data as the batch number and type 1 as the trace number; any other type sends
     * an empty UserData. Exceptions from building or sending are caught and dropped, and the
     * listener then gets no callback.
     */
    public void setUserData(int type,String data,SetUserDataListener listener,int i){
        try {
            UserData userData = new UserData();
            if (type == 0)
            {
                userData.setBatchNo(data);
            }
            else if (type == 1)
            {
                userData.setTraceNo(data);
            }
            basicReader.setUserData(userData,listener,i);
        }catch (Exception e){

        }
    }

	/**
	 * Exceptions are dropped the same way here, so the listener may hear nothing.
	 */
	public void setUserData(UserData userData,SetUserDataListener listener,int i){
		try {
			basicReader.setUserData(userData,listener,i);
		}catch (Exception e){

		}
	}
    /**
     * Other types, together with the trailing int, go straight to the reader's getUserData. The
     * device-info request here passes 0x00 rather than the 13 used by getDeviceInfo, and the
     * stored name and address are not overlaid.
     */
    public void getUserData(int type, final GetUserDataListener userDataListener, int i){

        if (type == 1){
			// type 1 is answered with the client serial number from the device info
			this.basicReader.getDeviceInfo(new GetDeviceInfoListener() {
				@Override
				public void onError(int i, String s) {
					userDataListener.onError(i, s);

				}

				@Override
				public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
					userDataListener.onGetUserDataSucc(deviceInfo.clientSN);
				}
			},(byte)0x00);
		}else {
			this.basicReader.getUserData(type,userDataListener,i);
        }
    }

    /**
     * Relays the reader's taximeter data reply to the caller; i is passed through unchanged.
     */
    public void getUserData(GetTaximeterDataListener taximeterDataListener,int i){
        this.basicReader.getTaximeterData(new GetTaximeterDataListener() {
            @Override
            public void onError(int i, String s) {

				taximeterDataListener.onError(i,s);
            }

            @Override
            public void onGetTaximeterDataSucc(UserData userData) {
				taximeterDataListener.onGetTaximeterDataSucc(userData);
            }
        },i);
    }

	/**
	 * Default card type is 0x00; the overload below lets the caller choose it. powerUpICCard and
	 * powerDownICCard use the same default.
	 */
	public void sendAPDU(byte[] data,SendAPDUListener listener){
		this.basicReader.sendAPDU((byte)0x00,data,listener);
	}

	public void sendAPDU(byte cardType,byte[] data, SendAPDUListener listener){
		this.basicReader.sendAPDU(cardType,data,listener);
	}
	
	public void powerUpICCard(PowerUpICCardListener listener){
		this.basicReader.powerUpICCard((byte)0x00,listener);
	}

	public void powerDownICCard(PowerDownICCardListener listener){
		this.basicReader.powerDownICCard((byte)0x00,listener);
	}
	
	public void powerUpICCard(byte cardType, PowerUpICCardListener listener){
		this.basicReader.powerUpICCard(cardType,listener);
	}
	
	public void loadMasterKey(Byte keyIndex, byte[] masterKey, LoadMasterKeyListener listener){
		this.basicReader.loadMasterKey(keyIndex, masterKey, listener);
	}

	public void cancleTrade(){
		this.basicReader.cancelTrade();
	}

	public void loadQrcodePubKey(byte[] qrcodeKey,LoadQrCodePublicKeyListener listener){
		this.basicReader.loadQrCodePublicKey(qrcodeKey, listener);
	}
	
	public void craeteQrcodImage(String content,byte size, CreateQrCodeImageListener listener){
		this.basicReader.createQrCodeImage(content,size,listener);
	}
	
	public void encryptPin(EncryptPinData encryptPinData,EncryptPinDataListener listener){
		this.basicReader.encryptPin(encryptPinData,listener);
	}

	/**
	 * Synchronized on this instance, so two threads cannot start the request at the same moment;
	 * the reply still arrives on the listener.
	 */
	public synchronized void getSignImage(byte[] lineData,byte size,GetSignImageListener listener){
		this.basicReader.getSignImage(lineData,size,listener);
	}

	public void getRandomCode(GetRandomCodeListener listener)
	{
		basicReader.getRandomCode(listener);
	}


	public void activeM1Card(ActiveM1CardListener listener)
	{
		basicReader.activeM1Card(listener);
	}

	public void authM1Card(M1CardAuthModel m1CardAuthModel,AuthM1CardListener listener)
	{
		basicReader.authM1Card(m1CardAuthModel,listener);
	}
	public void readDataFormM1Card(int blockNum,ReadM1CardDataListener listener)
	{
		basicReader.readM1CardData(blockNum,listener);
	}
	public void writeDataToM1Card(int blockNum,byte[] data,WriteM1CardDataListener listener)
	{
		basicReader.writeM1CardData(blockNum,data,listener);
	}
	public void addDataToM1Card(int blockNum,byte[] data,AddDataToM1CardListener listener)
	{
		basicReader.addDataToM1Card(blockNum,data,listener);
	}
	public void subDataFromM1Card(int blockNum,byte[] data,SubDataFromM1CardListener listener)
	{
		basicReader.subDataFromM1Card(blockNum, data, listener);
	}
	public void copyDataFromM1Card(int sourceBlockNum,int targetBlockNum,CopyDataFromM1CardListener listener)
	{
		basicReader.copyDataFromM1Card(sourceBlockNum,targetBlockNum,listener);
	}
	public void powerDownM1Card(PowerOffW1CardListener listener)
	{
		basicReader.powerOffM1Card(listener);
	}

	public void loadX509Crt(byte keyIndex,byte[] modules,LoadX509CrtListener listener)
	{
		basicReader.loadX509Crt(keyIndex,modules,listener);
	}

	public void requestRSAPin(byte length,String prompt,RequestRSAPinListener pinListener)
	{
		basicReader.requestRSAPin(length,prompt,pinListener);
	}

	public void encrypeDataByMpos(BasicReaderListeners.EnctyprDataByMposListener encyprDataByMposListener,byte[] dataIn)
	{
		basicReader.encryptData(encyprDataByMposListener,dataIn);
	}

	public void secureReadM1CardData(String accessKeyA,int blockNum,byte blockCount, BasicReaderListeners.SecureReadM1CardDataListener listener)
	{
		basicReader.secureReadM1CardData(accessKeyA,blockNum,blockCount,listener);
	}

	public void secureWriteM1CardData(String passKey,int blockNum,byte blockCount,String data,BasicReaderListeners.SecureWriteM1CardDataListener listener)
	{
		basicReader.secureWriteM1CardData(passKey,blockNum,blockCount,data,listener);
	}

	/**
	 * cipherType, inputPinData and flag are passed through, with 0x06 fixed between the data and
	 * the flag.
	 */
	public void cipherData(byte cipherType, byte[] inputPinData, byte flag, BasicReaderListeners.GetCipherDataListener listener){
		basicReader.getCipherData(cipherType,inputPinData, (byte) 0x06,flag,listener);
	}

	/**
	 * Runs audio adaptation with the flag false and the context given here, not the one given at
	 * construction.
	 */
	public void audioAdapter(Context context, BasicReaderListeners.AudioAdapterListener listener){
		((DeviceControl) basicReader).audioAdapter(context,false,listener);
	}

	/**
	 * Synchronized on this instance, like getSignImage.
	 */
	public synchronized void stopAudioAdapter(){
		basicReader.stopAudioAdapter();
	}

	/**
	 * Waits for a magnetic, IC or contactless card and relays errors and progress messages.
	 * onWaitingCardSucc is empty, so a detected card produces no call on tradeListener from this
	 * method.
	 */
	public void doTrade(String timeout, int sumay, String date, final LandiTradeListener tradeListener){
		waitingCard(BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD, timeout,date, sumay,
				new BasicReaderListeners.WaitingCardListener() {
					@Override
					public void onError(int errCode, String errMsg) {
						tradeListener.onError(errCode,errMsg);
					}

					@Override
					public void onWaitingCardSucc(BasicReaderListeners.CardType cardType) {

					}

					@Override
					public void onProgressMsg(String msg) {
						tradeListener.onProgressMsg(msg);
					}
				});
	}

}
