/*
 * Drives a Bluetooth card reader through the `LandiMPos` API and reports every outcome to the
 * caller by posting `android.os.Message` objects with integer `what` codes on a `Handler` the
 * caller supplies. Each reader call is asynchronous, and the next step starts inside the previous
 * step's success callback: key loading runs PIN key, then MAC key, then track key, and optionally
 * AIDs and public keys. A card read runs from waiting for the card to either a magnetic-stripe or
 * an IC-card path, and then to PIN entry. Results build up in one shared `DataFromCard` instance
 * that callers read through `getDataFromCard`. `initController` must run first, because it creates
 * the `reader` that every other method uses.
 */
package com.lannevex.landisdk.driver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.landicorp.android.mpos.reader.LandiMPos;
import com.landicorp.android.mpos.reader.PBOCStartListener;
import com.landicorp.android.mpos.reader.PBOCStopListener;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.BasicReaderListeners.CalcMacListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CardType;
import com.landicorp.mpos.reader.BasicReaderListeners.CloseDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.DeleteAllOfflineFlowListener;
import com.landicorp.mpos.reader.BasicReaderListeners.DisplayLinesListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVProcessListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetPANListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTrackDataCipherListener;
import com.landicorp.mpos.reader.BasicReaderListeners.InputPinListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadMacKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadPinKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadTrackKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitCardType;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitingCardListener;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.lannevex.landisdk.adapter.EMVSwiperDriverAdatper;
import com.lannevex.landisdk.bean.DataFromCard;
import com.lannevex.landisdk.bean.PosTransactionInfo;
import com.lannevex.landisdk.http.Http;
import com.lannevex.landisdk.http.Request;
import com.lannevex.landisdk.http.Response;
import com.lannevex.landisdk.interf.EMVSwiperDriverInterface;
import com.lannevex.landisdk.utils.LogUtils;
import com.lannevex.landisdk.utils.PubString;
import com.lannevex.landisdk.utils.ToastUtil;
import com.lannevex.landisdk.utils.hexConvert;

import java.util.List;

/**
 * 兰迪M35蓝牙实现类
 */
public class BluetoothLandiM35Driver extends EMVSwiperDriverAdatper implements CommunicationManagerBase.DeviceSearchListener {

	/**
	 * Remaining AIDs to load; `loadKey` sets it to `aids.length`, and `addAidListener` counts it
	 * down to pick the next entry.
	 */
	int aidCount;
	int pubCount;
	/**
	 * Hex strings for `reader.AddAid` and `reader.addPubKey`; they are kept as fields so the
	 * listener fields can reach them across callbacks.
	 */
	String[] aids;
	String[] rids;
	EMVSwiperDriverInterface device;
	private boolean searchLasttimeBluetooth = false;
	/**
	 * Accumulates PAN, tracks, PIN block, IC data and card-holder data for the current card, and
	 * is overwritten field by field on each read.
	 */
	DataFromCard dataFromCard ;
	private DeviceInfo deviceInfo;
	/**
	 * Obtained lazily in `initController`; every reader operation below dereferences it without
	 * checking.
	 */
	LandiMPos reader;
	/**
	 * Receives card-read, PIN and EMV results; `swipeOrInsertCard` and `inputPwd` reassign it on
	 * each call.
	 */
	Handler serviceHandler;
	private Handler tradeHandler;
	/**
	 * Set by `loadKey` and also used by the AID/public-key listeners and by `discoverComplete` for
	 * their messages.
	 */
	Handler handler;
	/**
	 * Set to false per MAC request so that a late `onError` after a successful MAC does not also
	 * post 127.
	 */
	boolean checkMacSuccess = false;
	private List<DeviceInfo> deviceInfos ;
	private BluetoothAdapter adapter;
	Context mcontext;
	/**
	 * Keeps the given context for reader creation and toasts, and starts with an empty
	 * `DataFromCard`.
	 */
	public BluetoothLandiM35Driver(Context activity){
		super(activity);
		mcontext= activity;
		dataFromCard = new DataFromCard();
	}

	@Override
	public void initController() {
		// Reuses an existing reader so repeated init calls do not fetch a new instance.
		if(null == reader){
			reader = LandiMPos.getInstance(mcontext);
		}
		super.initController();
	}

	/**
	 * Loads the PIN, MAC and track keys in that order, each one in the previous one's success
	 * callback; any failure posts 118 with the reader's message, and only a full success posts
	 * 117. `mac_key` needs at least 24 characters, or `substring` throws inside the PIN callback.
	 */
	@Override
	public void loadKey(Handler handler, String pin_key, final String mac_key, final  String track_key) {
		this.handler = handler;
		reader.loadPinKey(((byte) 0), hexConvert.HexString2Bytes(pin_key),
				new LoadPinKeyListener() {

					@Override
					public void onError(int arg0, String arg1) {
						LogUtils.d(arg1);
						Message message = new Message();
						message.what = 118;
						message.obj = arg1;
						BluetoothLandiM35Driver.this.handler.sendMessage(message);
					}

					@Override
					public void onLoadPinKeySucc() {
						LogUtils.d("load pin key success!");
						// MAC key sent as first 16 hex chars, 16 zeros, then chars 16-24
						String mac1 = mac_key.substring(16, 24);
						String mac2 = mac_key.substring(0, 16);
						String mac = mac2 + "0000000000000000" + mac1;
						reader.loadMacKey(((byte) 0),
								hexConvert.HexString2Bytes(mac),
								new LoadMacKeyListener() {

									@Override
									public void onError(int arg0, String arg1) {
										Message message = new Message();
										message.what = 118;
										message.obj = arg1;
										BluetoothLandiM35Driver.this.handler.sendMessage(message);
									}

									@Override
									public void onLoadMacKeySucc() {
										LogUtils.d("load mac key success!");
										reader.loadTrackKey(((byte) 0),
												hexConvert.HexString2Bytes(track_key),
												new LoadTrackKeyListener() {

													@Override
													public void onError(
															int arg0, String arg1) {
														Message message = new Message();
														message.what = 118;
														message.obj = arg1;
														BluetoothLandiM35Driver.this.handler.sendMessage(message);
													}


													@Override
													public void onLoadTrackKeySucc() {
														LogUtils.d("load track key success!");
														Message message = new Message();
														message.what = 117;
														BluetoothLandiM35Driver.this.handler.sendMessage(message);
													}
												});
									}
								});
					}

				});
	}

	/**
	 * Same key chain as the other overload, but track-key success goes on to load AIDs and then
	 * public keys instead of posting 117 directly; the final 117 comes from `addPubListener`. The
	 * array lengths are captured here as countdown values for those listeners.
	 */
	@Override
	public void loadKey(final Handler handler, final String pin_key, final String mac_key, final String track_key, final String[] aids, String[] rids) {
		this.handler = handler;
		this.aids = aids;
		this.rids = rids;
		aidCount = aids.length;
		pubCount = rids.length;
		reader.loadPinKey(((byte) 0), hexConvert.HexString2Bytes(pin_key),
				new LoadPinKeyListener() {

					@Override
					public void onError(int arg0, String arg1) {
						LogUtils.d("load pin key error!");
						Message message = new Message();
						message.what = 118;
						message.obj = arg1;
						BluetoothLandiM35Driver.this.handler.sendMessage(message);
					}

					@Override
					public void onLoadPinKeySucc() {
						LogUtils.d("load pin key success!");
						// MAC key sent as first 16 hex chars, 16 zeros, then chars 16-24
						String mac1 = mac_key.substring(16, 24);
						String mac2 = mac_key.substring(0, 16);
						String mac = mac2 + "0000000000000000" + mac1;
						reader.loadMacKey(((byte) 0),
								hexConvert.HexString2Bytes(mac),
								new LoadMacKeyListener() {

									@Override
									public void onError(int arg0, String arg1) {
										Message message = new Message();
										message.what = 118;
										message.obj = arg1;
										BluetoothLandiM35Driver.this.handler.sendMessage(message);
									}

									@Override
									public void onLoadMacKeySucc() {
										LogUtils.d("load mac key success!");
										reader.loadTrackKey(((byte) 0),
												hexConvert.HexString2Bytes(track_key),
												new LoadTrackKeyListener() {

													@Override
													public void onError(
															int arg0, String arg1) {
														Message message = new Message();
														message.what = 118;
														message.obj = arg1;
														BluetoothLandiM35Driver.this.handler.sendMessage(message);
													}


													@Override
													public void onLoadTrackKeySucc() {
														LogUtils.d("load track key success!");
														// Starts the AID chain with index 0;
														// `addAidListener` then walks the rest from the last
														// index down.
														reader.AddAid(hexConvert.hexStringToByte(aids[0]), addAidListener);
													}
												});
									}
								});
					}

				});
	}

	/**
	 * Waits up to 60 for a swiped or inserted card, using the current transaction amount; the
	 * detected card type picks the stripe path or the EMV path, and a reader error posts 114 with
	 * its message.
	 */
	@Override
	public void swipeOrInsertCard(Handler handler) {
		serviceHandler = handler;
		PosTransactionInfo info = getTransactionInfo();
		reader.waitingCard(WaitCardType.MAGNETIC_IC_CARD, info.transAmt, "请刷(插)银行卡", 60, new WaitingCardListener() {
			
			@Override
			public void onWaitingCardSucc(CardType cardType) {
				// Compares enum names as strings; a card type other than these two leaves
				// `dataFromCard` unchanged and posts nothing.
				if (cardType.name().equals("MAGNETIC_CARD")) {
					dataFromCard.cardType = 0;
					PubString.currentEntryMode = 4;
					swipeCardHandle();
				} else if (cardType.name().equals("IC_CARD")) {
					dataFromCard.cardType = 1;
					PubString.currentEntryMode = 8;
					EMVHandle();
				}
			}
			
			@Override
			public void onProgressMsg(String msg) {
				
			}
			
			@Override
			public void onError(int errorCode, String message) {
				Message message2 = Message.obtain();
				message2.obj = message;
				message2.what = 114;
				serviceHandler.sendMessage(message2);
			}
		});
	}
	/**
	 * Magnetic-stripe path: reads the plain PAN, then the encrypted track data, and posts 100 only
	 * after both succeed; a failure in either step posts 114.
	 */
	final void swipeCardHandle() {
		reader.getPANPlain(new GetPANListener() {
			
			@Override
			public void onGetPANSucc(String pan) {
			    dataFromCard.pan = pan;
	            reader.getTrackDataCipher(new GetTrackDataCipherListener() {
	                @Override
	                public void onGetTrackDataCipherSucc(String track1Cipher, String track2Cipher, String track3Cipher, String mKsn) {
	                	// Only track 2 cipher is kept; tracks 1 and 3 and the KSN are dropped.
	                	dataFromCard.tracks = track2Cipher;
	                	dataFromCard.mac = "";
	                	Message message = Message.obtain();
	                	message.what = 100;
	                	serviceHandler.sendMessage(message);
	                }
	                
	                @Override
	                public void onError(int errorCode, String message) {
	                	Message message2 = Message.obtain();
	                	message2.what = 114;
	                	message2.obj = message;
	                	serviceHandler.sendMessage(message2);
	                }
	            });
			}
			
			@Override
			public void onError(int errorCode, String message) {
            	Message message2 = Message.obtain();
            	message2.what = 114;
            	message2.obj = message;
            	serviceHandler.sendMessage(message2);
			}
		});
	}

	/**
	 * Asks the reader for a PIN bound to the card number, and on success stores the hex PIN block
	 * and posts 102; errors post 114.
	 */
	@Override
	public void inputPwd(Handler handler, Activity activity, final String carNumber) {
		serviceHandler = handler;
		InputPinParameter mp = new InputPinParameter();
        // The reader takes exactly 16 card digits: long numbers keep their last 16, and short ones
        // are left-padded with zeros, so "123456789012" becomes "0000123456789012".
        if (carNumber.length() >= 16) {
            mp.setCardNO(carNumber.substring(carNumber.length() - 16));
        } else {
        	StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("0000000000000000".substring(0, 16 - carNumber.length())).append(carNumber);
            mp.setCardNO(strBuffer.toString());
        }
        mp.setTimeout(96L);
        mp.setAmount("");
        reader.inputPin(mp, new InputPinListener() {

            @Override
            public void onError(int error, String message) {
            	Message message2 = Message.obtain();
            	message2.what = 114;
            	message2.obj = message;
            	serviceHandler.sendMessage(message2);
            }

            @Override
            public void onInputPinSucc(byte[] data) {
            	String pinBlock = hexConvert.byte2HexString(data);
            	// An all-F block is treated as no PIN entered and stored as an empty string.
            	if (pinBlock.equals("FFFFFFFFFFFFFFFF")) {
                    pinBlock = "";
                }
            	Message message = Message.obtain();
            	message.what = 102;
            	dataFromCard.pinBlock = pinBlock;
            	serviceHandler.sendMessage(message);
            }

        });
	}

	/**
	 * IC-card path: configures and starts the EMV flow with forced online processing and no card
	 * kinds forbidden. The start listener collects IC data and the PIN block and posts 115, while
	 * the process listener later collects PAN, track 2, holder name, serial and expiry and posts
	 * 116.
	 */
	final void EMVHandle() {
        StartPBOCParam param = new StartPBOCParam();
        PosTransactionInfo transinfo = getTransactionInfo();
        String amount = transinfo.transAmt;
		// An empty or null amount becomes twelve zeros, and that value is written back into the
		// shared transaction info, so later readers of it see the default as well.
		if (amount == null || amount.length() == 0) {
			transinfo.transAmt = "000000000000";
		}
        param.setTransactionType((byte) 0x00);
        param.setAuthorizedAmount(transinfo.transAmt);
        param.setOtherAmount("000000000000");
        // Drops the first two characters of the stored transaction date before passing it to the
        // reader.
        param.setDate(transinfo.transDate.substring(2));
        param.setTime(transinfo.transTime);
        param.setForbidContactCard(false);
        param.setForceOnline(true);
        param.setForbidMagicCard(false);
        param.setForbidContactlessCard(false);
        reader.startPBOC(param, new EMVProcessListener() {
            @Override
            public void onEMVProcessSucc(MPosEMVProcessResult mPosEMVProcessResult) {
            	dataFromCard.pan = mPosEMVProcessResult.getPan();
            	dataFromCard.tracks = mPosEMVProcessResult.getTrack2();
            	dataFromCard.cardHolderName = mPosEMVProcessResult.getCardHolderName();
            	// Normalizes a missing name or the literal text "null" to empty before hex
            	// conversion.
            	if (dataFromCard.cardHolderName == null || dataFromCard.cardHolderName.equals("null")) {
            		dataFromCard.cardHolderName = "";
            	}
            	// The holder name is sent on as uppercase hex, and an odd-length result is cleared
            	// because it cannot form whole bytes.
            	dataFromCard.cardHolderName = hexConvert.stringCinvertHex(dataFromCard.cardHolderName).toUpperCase();
            	if (dataFromCard.cardHolderName.length() % 2 == 1) {
            		dataFromCard.cardHolderName = "";
            	}
            	
            	dataFromCard.cardSerial = mPosEMVProcessResult.getPanSerial();
            	
            	// expiry date is the four digits after the 'D' separator in track 2
            	int equalSignIndex = dataFromCard.tracks.indexOf('D');
            	if (equalSignIndex >= 0) {
            		dataFromCard.expDate = dataFromCard.tracks.substring(equalSignIndex+1, equalSignIndex+5);
            	} else {
            		dataFromCard.expDate = "";
            	}
            	dataFromCard.mac = "";
            	Message msg = new Message();
            	msg.what = 116;
            	serviceHandler.sendMessage(msg);
            }

            @Override
            public void onError(int error, String message) {
            	Message message2 = Message.obtain();
            	message2.what = 114;
            	message2.obj = message;
            	serviceHandler.sendMessage(message2);
            }
        }, new PBOCStartListener() {

            @Override
            public void onPBOCStartSuccess(StartPBOCResult startPBOCResult) {
            	// The same IC card data goes into both `icData` and `emvDataInfo`.
            	dataFromCard.icData = hexConvert.byte2HexString(startPBOCResult.getICCardData());
            	String pinBlock = hexConvert.byte2HexString(startPBOCResult.getPwdData());
                if (pinBlock.equals("FFFFFFFFFFFFFFFF")) {
                    pinBlock = "";
                }
            	dataFromCard.pinBlock = pinBlock;
            	dataFromCard.emvDataInfo = hexConvert.byte2HexString(startPBOCResult.getICCardData());
            	// Stops the EMV session with empty callbacks, so a stop failure is ignored.
            	reader.PBOCStop(new PBOCStopListener() {
					
					@Override
					public void onPBOCStopSuccess() {
					}
					
					@Override
					public void onError(int arg0, String errorMsg) {
					}
				});
            	// Posted right after requesting the stop, without waiting for `onPBOCStopSuccess`.
            	Message message = Message.obtain();
            	message.what = 115;
            	serviceHandler.sendMessage(message);
            }

            @Override
            public void onError(int error, String message) {
            	Message message2 = Message.obtain();
            	message2.what = 114;
            	message2.obj = message;
            	serviceHandler.sendMessage(message2);
            }

        });
	}
	
	
    
	/*=========外放设置和获取==========*/
	@Override
	public PosTransactionInfo getTransactionInfo() {
		return super.getTransactionInfo();
	}

	@Override
	public void setTransactionInfo(PosTransactionInfo transactionInfo) {
		super.setTransactionInfo(transactionInfo);
	}
	
	/**
	 * Returns the live shared instance, so a caller sees later card reads change it.
	 */
	@Override
	public DataFromCard getDataFromCard() {
		return dataFromCard;
	}
	@Override
	public void getDeviceSNCode(Handler mHandler) {
		super.getDeviceSNCode(mHandler);
	}

	/**
	 * Takes the part of the Bluetooth name after its last hyphen, so "XX-1234" gives "1234"; a
	 * name with no hyphen gives back the whole name, because `lastIndexOf` returns -1.
	 */
	@Override
	public String getNativeSNCode() {
		String name = super.getBluetoothName();
		return name.substring(name.lastIndexOf("-") + 1);
	}
	/**
	 * 显示提示信息
	 * @param row
	 * @param lineNum
	 * @param string
	 * @param delay
	 */
	@Override
	public void showMessage(int row, int lineNum, String string, int delay) {
		// Fire-and-forget display request: both callbacks are empty, so display failures are not
		// reported.
		reader.displayLines(row, lineNum, string, true, delay, new DisplayLinesListener() {
			@Override
			public void onError(int errorCode, String message) {
			}
			
			@Override
			public void onDisplayLinesSucc() {
			}
		});
	}

	/**
	 * Has the reader compute a MAC over `packData`; on a result of at least 16 hex characters it
	 * adds it as `checksum` to the HTTP request and sends it, posting 129 with the response or 130
	 * with the error text. A short result or a reader error posts 127.
	 */
	@Override
	public void calculateMAC(byte[] packData, String pin_key, Handler mhandler, final Http httpRequest, TextView textView, final Handler tradeHandler) {
			this.tradeHandler = tradeHandler;
			checkMacSuccess = false;
			reader.calculateMac(packData, new CalcMacListener(){

				@Override
				public void onError(int arg0, String arg1) {
					LogUtils.dking("errmsg = " + arg1 + "   " + arg0);
					// Suppresses the error message once a MAC has already succeeded for this
					// request.
					if (!checkMacSuccess) {
						Message message1 = new Message();
						message1.what = 127;
						tradeHandler.sendMessage(message1);
					}
				}

				@Override
				public void onCalcMacSucc(byte[] arg0) {
					checkMacSuccess = true;
					final Message message = Message.obtain();
					String resp = hexConvert.byte2HexString(arg0);
					LogUtils.dking(resp);
					// A null or shorter result is treated as a failed MAC.
					if (resp != null && resp.length() >= 16) {
						ToastUtil.shortShow(mcontext, "mac加密成功");
						httpRequest.setParam("checksum", resp);
						// One `Message` is shared by both HTTP callbacks; only one of them is
						// expected to fire and send it.
						httpRequest.asyncRequest(new Request.ResponseListener<Response>() {
							@Override
							public void onResp(int code, Response response, Object... objects) {
								message.what = 129;
								message.obj = response;
								tradeHandler.sendMessage(message);
							}

							@Override
							public void onErr(int code, String msg, int errno, Object... objects) {
								message.what = 130;
								message.obj = msg;
								tradeHandler.sendMessage(message);
							}
						});
					} else {
						message.what = 127;
						tradeHandler.sendMessage(message);
					}
				}
				
			});
	}



	/*============key=======================================*/
	BasicReaderListeners.AddAidListener addAidListener = new BasicReaderListeners.AddAidListener(){
		// Counts down after each AID; with three AIDs the order is index 0, then 2, then 1, and
		// when the count reaches 0 it starts the public-key chain at `rids[0]`. Errors post 118 on
		// `handler`.
		@Override
		public void onAddAidSucc() {
			aidCount--;
			if (aidCount >= 1)	
				reader.AddAid(hexConvert.hexStringToByte(aids[aidCount]), addAidListener);
			else	
				reader.addPubKey(hexConvert.hexStringToByte(rids[0]), addPubListener);
		}
		@Override
		public void onError(int errorCode, String message) {
			Message message2 = new Message();
			message2.what = 118;
			message2.obj = message;
			handler.sendMessage(message2);
		}
	};
	
	/**
	 * Loads public keys by the same countdown as the AIDs: `rids[0]` first, then from the last
	 * index down to 1, and posts 117 when the count reaches 0; any error posts 118.
	 */
	BasicReaderListeners.AddPubKeyListener addPubListener = new BasicReaderListeners.AddPubKeyListener() {
		
		@Override
		public void onError(int arg0, String arg1) {
			Message message = new Message();
			message.what = 118;
			message.obj = arg1;
			handler.sendMessage(message);
		}
			
		@Override
		public void onAddPubKeySucc() {
			pubCount--;
			if (pubCount >= 1)	
			{
				reader.addPubKey(hexConvert.hexStringToByte(rids[pubCount]), addPubListener);
			} else {
				LogUtils.d("load rids key success!");
				Message message = new Message();
				message.what = 117;
				handler.sendMessage(message);
			}
		}
	};

    /**
     * Returns true as soon as cancellation is requested; the reader's outcome is not checked.
     */
    @Override
    public boolean cancelTransaction() {
    	reader.cancleTrade();
    	return true;
    }

	/**
	 * Requests a close with an empty success callback and returns true at once.
	 */
	@Override
	public boolean closeDevice() {
		reader.closeDevice(new CloseDeviceListener() {
			@Override
			public void closeSucc() {
			}});
		return true;
	}

	@Override
	public void onDestroy() {
		reader.closeDevice(new CloseDeviceListener() {
			@Override
			public void closeSucc() {
			}});
		// Clears the shared connection flag before the base class tears down.
		PubString.BLUETOOTH_CONNECT = false;
		super.onDestroy();
	}
	@Override
	public void discoverOneDevice(DeviceInfo arg0) {
		
	}
	@Override
	public void discoverComplete() {
		// Posts 113 on the key-loading `handler` when a search ends and the first-connect flag is
		// "1"; `discoverOneDevice` does nothing, so found devices are not collected here.
		if (super.getFirstConnect().equals("1") && !searchLasttimeBluetooth) {
			Message msg = Message.obtain();
	        msg.what = 113;
	        handler.sendMessage(msg);
		} 
	}

	/**
	 * Asks the reader to delete stored offline records; both callbacks are empty, so the result is
	 * not reported.
	 */
	@Override
	public void deleteOfflineFlow() {
		reader.deleteAllOffilineFlow(new DeleteAllOfflineFlowListener() {
			@Override
			public void onDeleteAllOfflineFlow() {
			}
			@Override
			public void onError(int errorCode, String message) {
			}
		});
	}
	
}
