/*
 * Drives an audio-jack card reader through the SDK's HXPos handle and exposes each operation as a
 * Promise built from a body object that is given this driver. Replies come back through
 * PosEventHandler.onData. It picks a branch by subCommand, settles the matching pending resolver
 * field and then nulls it, so a non-null field means a reply is still awaited. onReady tracks the
 * connection; on disconnect it calls rejectPending, which fails every awaited request at once.
 * loadDriver has to run before the other operations, because it sets config, driverListener and
 * the event handler, and buildKsn, getDeviceType and StartSwipeTask all read config.
 */
package me.galterix.framework.device.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syberex.sdk.HXPos;
import com.syberex.sdk.PBOCUtil;
import com.syberex.sdk.Util;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.PosEvent;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.DriverListener;
import me.galterix.framework.device.IAudioDeviceInfo;
import me.galterix.framework.device.IAudioDriver;
import me.galterix.framework.device.OnPlugStateChangedListener;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.beans.EncryptedDESKey;
import me.galterix.framework.device.beans.PBOCResult;
import me.galterix.framework.device.config.DevConfig;
import me.galterix.framework.device.exception.DriverException;
import me.galterix.log.ILogger;

/**
 * 音频刷卡设备驱动
 */
public class HXPosDriver implements IAudioDriver {

    public static final ILogger devLogger = ILogger.makeAndroidLogger("DevLog");
    /**
     * Child of devLogger used for driver events; onText writes SDK text straight to devLogger, and
     * only when debug is set.
     */
    public final static ILogger logger = devLogger.makeLogger("");

    /**
     * Fails each outstanding request with DriverException code 4 and nulls its resolver, so a late
     * reply reaching onData finds nothing to settle. onReady calls it when the reader disconnects.
     * The swipe branch also drops cardInfo, because the swipe case in onData needs both fields
     * set.
     */
    final void rejectPending() {

        String msg = "";
        // The message prefix branches on isPlugIn, and the closing parenthesis is appended in both
        // branches.
        if (isPlugIn())
            msg += "";
        else
            msg += "";

        msg += ")";

        if (deviceInfoResolver != null) {
            logger.d("");
            deviceInfoResolver.reject(new DriverException(msg, 4));
            deviceInfoResolver = null;
        }

        if (workKeyResolver != null) {
            logger.d("");
            workKeyResolver.reject(new DriverException(msg, 4));
            workKeyResolver = null;
        }

        if (swipeResolver != null) {
            logger.d("");
            cardInfo = null;
            swipeResolver.reject(new DriverException(msg, 4));
            swipeResolver = null;
        }

        if (onlineProcessResolver != null) {
            logger.d("");
            onlineProcessResolver.reject(new DriverException(msg, 4));
            onlineProcessResolver = null;
        }

        if (macResolver != null) {
            logger.d("");
            macResolver.reject(new DriverException(msg, 4));
            macResolver = null;
        }

        if (pbocResolver != null) {
            logger.d("");
            pbocResolver.reject(new DriverException(msg, 4));
            pbocResolver = null;
        }

    }

    /**
     * Sends a failed recording start to timeout(), which starts StopRunnable on a new thread; it
     * is built at field initialisation, so it exists before loadDriver runs.
     */
    OnStartRecordFail recordFailListener = new RecordFailListener(this);

    /**
     * Set by loadDriver from DevConfig for DeviceType.HXPOS; it supplies the KSN prefix and length
     * rules, the registered model, the device type and the swipe-confirm flag.
     */
    DevConfig config;
    /**
     * SDK handle that every command goes through; onData also reads its posStatus to drop some
     * packets.
     */
    HXPos pos;
    DriverListener driverListener;
    OnPlugStateChangedListener plugStateListener;
    /**
     * Cached from the last successful device-info reply and cleared on disconnect; loadICArgs
     * reads its firmware version.
     */
    IAudioDeviceInfo deviceInfo;
    /**
     * Written only by onReady and read through isPlugIn.
     */
    private boolean plugIn;
    /**
     * Cleared by loadDriver and by cancelICInit.
     */
    boolean icInitActive;
    /**
     * When true, onText forwards SDK text to devLogger; setDebug also copies it to
     * HXPos.debugEnabled.
     */
    boolean debug;

    /**
     * One pending resolver per request kind; onData or rejectPending nulls each one once it is
     * settled.
     */
    Promise.PromiseResolver workKeyResolver;
    Promise.PromiseResolver deviceInfoResolver;
    Promise.PromiseResolver swipeResolver;
    /**
     * Swipe result under construction. StartSwipeTask creates it with the amount and transaction
     * type, and the swipe success path fills it and resolves with it. Some failure paths null it.
     */
    CardInfo cardInfo;
    Promise.PromiseResolver onlineProcessResolver;
    Promise.PromiseResolver macResolver;
    Promise.PromiseResolver pbocResolver;

    /**
     * Returns the configured prefix followed by hex read from bytes, with the read length set to
     * the configured KSN length minus the prefix length. If the configured length counts the
     * prefix, the read starts at offset prefix length; otherwise it starts at 0. Example: prefix
     * "AB" with length 10 gives remain 8, read from offset 2 or from offset 0.
     */
    private String buildKsn(byte[] bytes) {
        String fix = config.getKsnPrefix();
        int remain = config.getKsnLength() - fix.length();
        if (config.isKsnLengthContainsPrefix())
            return fix + Util.toHex(bytes, fix.length(), remain);
        else
            return fix + Util.toHex(bytes, 0, remain);
    }

    /**
     * Wraps one IC argument download in an IcInitBody; unlike the public methods it passes no
     * looper to Promise.of.
     */
    final Promise sendICArg(String[] args, int index, int offset, boolean flag) {
        logger.logMethod();
        return Promise.of(new IcInitBody(this, flag, offset, index, args));
    }

    // 处理返回指令
    class PosEventHandler implements PosEvent {

        @Override
        @SuppressWarnings("deprecation")
        public void onData(final int errCode, final byte[] bytes) {
            logger.logMethod();
            logger.d("onRecvData errCode=" + errCode);

            // 接收数据错误
            if (errCode != 0) {
                logger.d("");
                return;
            }

            // 设备状态为0x54时跳过
            if (pos.posStatus.getCommandType() == 0x54) {
                logger.d("");
                return;
            }

            // 解析返回数据包
            logger.d("" + bytes.length);

            HXPos.PosData posData = HXPos.parsePosData(bytes);
            // An unparseable packet is dropped the same way and leaves the resolvers untouched.
            if (posData == null) {
                logger.w("");
                return;
            }

            logger.d("cmdType:" + posData.subCommand);

            // 检查电池电量
            if (posData.batteryLeft != null) {
                // batteryLeft is parsed as decimal text, and non-numeric text makes parseInt throw
                // out of onData before the switch runs. Below 3700, every such packet warns the
                // listener again.
                int battery = Integer.parseInt(Util.toText(posData.batteryLeft));
                if (battery < 3700) {
                    if (driverListener != null) {
                        driverListener.onLowBatteryWarning();
                    }
                    logger.i("");
                }
            }

            switch (posData.subCommand) {

                // 获取设备信息
                case 14: {

                    logger.d("");

                    if (deviceInfoResolver == null) {
                        break;
                    }

                    if (posData.resultCode == 0) {

                        // hardwareNo must give at least 12 hex characters or substring throws.
                        // Characters 4 to 8 go to AudioDeviceInfo.create, while hardwareVersion is
                        // only logged. Example: "0102030405060708" passes "0304".
                        String hardwareNo = Util.toHex(posData.hardwareNo);
                        String hardwareVersion = hardwareNo.substring(0, 2) + ""
                                + hardwareNo.substring(2, 4) + ""
                                + hardwareNo.substring(4, 8) + ""
                                + hardwareNo.substring(8, 12);
                        logger.d("" + hardwareVersion);

                        //用户设备编号

                        String bytesToString = buildKsn(posData.userPdNo);
                        logger.d("用户设备编号:" + bytesToString);
                        //返回电量
                        logger.d("" + Util.toText(posData.batteryLeft));


                        IAudioDeviceInfo info = AudioDeviceInfo.create(
                                bytesToString,
                                DeviceType.HXPOS,
                                hardwareNo.substring(4, 8),
                                config.getRegisteredModel()
                        );

                        // Cached so that loadICArgs can check the firmware version; onReady clears
                        // it on disconnect.
                        deviceInfo = info;

                        deviceInfoResolver.resolve(info);

                    } else {
                        deviceInfoResolver.reject(new DriverException("", 3));
                    }

                    deviceInfoResolver = null;

                    break;
                }

                // 刷卡结果
                case 3: {

                    if (swipeResolver != null && cardInfo != null) {

                        if (posData.resultCode == 1) {

                            logger.d("刷卡器收到指令");

                            if (driverListener != null) {
                                driverListener.onSwipeReady();
                            }

                        } else if (posData.resultCode == 100) {

                            logger.d("");

                            if (driverListener != null) {
                                driverListener.onICCardPlugged();
                            }

                        } else if (posData.resultCode == 23) {
                            String message = "";
                            logger.i(message);
                            // Results 23 and 35 reject with code 6 and leave cardInfo set; the
                            // next StartSwipeTask replaces it.
                            swipeResolver.reject(new DriverException(message, 6));
                            swipeResolver = null;
                        } else if (posData.resultCode == 35) {
                            String message = "";
                            logger.i(message);
                            swipeResolver.reject(new DriverException(message, 6));
                            swipeResolver = null;
                        } else if (posData.resultCode == 22) {

                            if (driverListener != null) {
                                driverListener.onSwipeRetry();
                            }

                            logger.d("");

                        } else if (posData.resultCode == 5) {
                            logger.d("刷卡指令超时，用户无操作");
                            // Timeout rejects with code 5 and clears both swipe fields.
                            swipeResolver.reject(new DriverException("", 5));
                            swipeResolver = null;
                            cardInfo = null;
                        } else if (posData.resultCode == 0) {

                            logger.d("");

                            CardInfo ci = cardInfo;

                            // The first byte of a track block is its digit count. Fewer than 22
                            // track 2 digits rejects with code 6. Because Java bytes are signed, a
                            // count byte above 0x7F reads as negative and is rejected as well.
                            int field2Length = posData.cardData2[0];
                            logger.d("磁道2数字个数：" + field2Length);

                            if (field2Length < 22) {
                                String message = "磁道2长度错误，请重刷\n";
                                logger.d(message);
                                swipeResolver.reject(new DriverException("刷卡数据不完整[2]", 6));
                                swipeResolver = null;
                                cardInfo = null;
                                break;
                            }

                            // Hex of everything after the count byte at index 0.
                            String track2Data = Util.toHex(posData.cardData2, 1, posData.cardData2.length - 1);
                            logger.d("" + track2Data.length());
                            ci.setTrack2(track2Data);

                            //检查磁道三
                            if (posData.cardData3 != null) {

                                int field3Length = posData.cardData3[0];
                                logger.d("磁道3数字个数：" + field3Length);

                                if (field3Length < 66) {
                                    String message = "磁道3长度错误,请不要送磁道3数据\n";
                                    logger.d(message);
                                    swipeResolver.reject(new DriverException("刷卡数据不完整[3]", 6));
                                    swipeResolver = null;
                                    cardInfo = null;
                                    break;
                                }

                                String data3 = Util.toHex(posData.cardData3, 1, posData.cardData3.length - 1);
                                logger.d("" + data3.length());
                                ci.setTrack3(data3);
                            }

                            // Expiry, battery, hardware number and random are only logged here;
                            // they are not stored in CardInfo.
                            if (posData.cardExpiry != null) {
                                String data = Util.toText(posData.cardExpiry);
                                logger.d("" + data.length());
                            }

                            if (posData.cardPlainData != null) {
                                String data = Util.toText(posData.cardPlainData);
                                logger.d("" + data.length());
                                ci.setCardNo(data);
                            }

                            if (posData.field55 != null) {
                                String data = Util.toHex(posData.field55);
                                logger.d("" + data.length());
                                ci.setIcData(data);
                            }

                            if (posData.userPdNo != null) {

                                String bytesToString = buildKsn(posData.userPdNo);
                                logger.d("用户设备编号:" + bytesToString);
                                ci.setKsn(bytesToString);
                            }

                            // 01 and 02 are octal literals equal to 1 and 2. Device type 1 maps to
                            // CardInfo type 1 and device type 2 maps to type 0, and any other
                            // value rejects with code 7. Without a cardType field the type is left
                            // unset.
                            if (posData.cardType != null) {
                                byte cardType = posData.cardType[0];
                                logger.d("" + cardType);
                                if (cardType == 01) {
                                    ci.setCardType(1);
                                } else if (cardType == 02) {
                                    ci.setCardType(0);
                                } else {
                                    logger.d("" + cardType);
                                    swipeResolver.reject(new DriverException("", 7));
                                    swipeResolver = null;
                                    cardInfo = null;
                                    break;
                                }
                            }

                            if (posData.batteryLeft != null) {
                                String data = Util.toText(posData.batteryLeft);
                                logger.d("" + data);
                            }

                            if (posData.hardwareNo != null) {
                                String data = Util.toHex(posData.hardwareNo);
                                logger.d("" + data);
                            }

                            if (posData.pan != null) {
                                String data = Util.toHex(posData.pan);
                                logger.d("" + data.length());
                                ci.setPan(data);
                            }

                            if (posData.tag5f34 != null) {
                                String data = Util.toHex(posData.tag5f34);
                                logger.d("" + data);
                                ci.setCardSerial(data);
                            }

                            if (posData.random != null) {
                                String data = Util.toHex(posData.random);
                                logger.d("" + data);
                            }

                            // Reached only after every check has passed. cardInfo stays set until
                            // the next StartSwipeTask replaces it.
                            swipeResolver.resolve(ci);
                            swipeResolver = null;

                        } else {

                            // Any other result code rejects with code 6, using the code as the
                            // message.
                            String msg = "" + posData.resultCode;

                            logger.i(msg);
                            swipeResolver.reject(new DriverException(msg, 6));
                            swipeResolver = null;
                        }
                    } else {
                        logger.w("swipeLocker 或者 mCardInfo 丢失");
                    }

                }
                break;

                // 更新工作密钥
                case 15: {
                    if (workKeyResolver != null) {
                        if (posData.resultCode == 0) {
                            logger.d("更新工作密钥成功");
                            workKeyResolver.resolve();
                        } else {
                            logger.d("更新工作密钥失败");
                            workKeyResolver.reject(new DriverException("更新工作密钥失败", 1));
                        }
                        workKeyResolver = null;
                    }
                }
                break;

                // 更新主密钥
                case 45: {
                    if (posData.resultCode == 0) {
                        logger.d("更新主密钥成功");
                    } else {
                        logger.d("更新主密钥失败");
                    }
                }
                break;

                // 计算MAC
                case 22: {
                    if (macResolver != null) {
                        if (posData.resultCode == 0) {
                            logger.d("MAC:" + Util.toHex(posData.mac));
                            macResolver.resolve(posData.mac);
                        } else {
                            logger.d("");
                            macResolver.reject(new DriverException("", 10));
                        }
                        macResolver = null;
                    }
                }
                break;

                // Only logs desData; no resolver field waits on this reply.
                case 52: {
                    if (posData.resultCode == 0) {
                        logger.d("" + Util.toHex(posData.desData));
                    } else {
                        logger.d("");
                    }
                }
                break;

                // PBOC结果
                case 31: {
                    if (pbocResolver != null) {
                        if (posData.resultCode == 0) {

                            PBOCResult pbocResult = new PBOCResult();

                            if (posData.icReturnData == null) {
                                logger.w("");
                                pbocResult.setResultType(2);
                            } else {
                                logger.d("" + Util.toHex(posData.icReturnData));
                                PBOCUtil.AcResult p = PBOCUtil.parseAc(posData.icReturnData);
                                if (p.cid == 0x40) {
                                    logger.d("" + Util.toHex(p.cryptogram));
                                    pbocResult.setResultType(0);

                                    String pbocData = PBOCUtil.toField55(posData.icReturnData);
                                    if (!pbocData.isEmpty())
                                        pbocResult.setPBOCData(Util.toBytes(pbocData));
                                } else if (p.cid == 0x00) {
                                    logger.d("银行同意交易，卡片拒绝交易");
                                    pbocResult.setResultType(1);
                                }
                            }

                            pbocResolver.resolve(pbocResult);

                        } else {
                            logger.d("" + posData.resultCode);
                            pbocResolver.reject(new DriverException("", 11));
                        }
                        pbocResolver = null;
                    }
                }
                break;

                // 联机处理
                case 53: {
                    if (onlineProcessResolver != null) {
                        if (posData.resultCode == 0) {
                            logger.d("");
                            onlineProcessResolver.resolve();
                        } else {
                            logger.d("" + posData.resultCode);
                            onlineProcessResolver.reject(new DriverException("", 9));
                        }
                        onlineProcessResolver = null;
                    }
                }
                break;

                // 用户取消
                case 107: {
                    if (swipeResolver != null) {
                        String message = "用户取消交易";
                        logger.i(message);
                        swipeResolver.reject(new DriverException(message, 8));
                        swipeResolver = null;
                    }
                }
                break;
            }

        }

        // mlog日志信息
        @Override
        public void onText(final String errMsg) {
            if (debug) devLogger.d(errMsg);
        }

        // 刷卡器连接状态变化时回调
        @Override
        public void onReady(final boolean isConnected) {

            logger.d("" + (isConnected ? "" : ""));

            // Set before rejectPending, so the message that rejectPending builds through isPlugIn
            // reflects the new state.
            plugIn = isConnected;

            if (!plugIn) {
                deviceInfo = null;
                rejectPending();
                if (driverListener != null) {
                    logger.d("");
                    driverListener.onDeviceLost();
                }
            }

            if (plugStateListener != null) plugStateListener.onPlugStateChanged(plugIn);

        }
    }

    // 处理返回指令
    PosEventHandler posEventHandler;

    // ///////////////////////////////// PUBLIC METHODS /////////////////////////////////////

    @Override
    public Promise calculateMac(byte[] bytes) {
        // onData's MAC case settles macResolver, resolving with the MAC bytes or rejecting with
        // code 10.
        logger.logMethod();
        return Promise
                .of(new MacBody(this, bytes), Looper.getMainLooper());
    }

    @Override
    public void cancelICInit() {
        // Only clears the flag; it sends nothing to the device.
        icInitActive = false;
    }

    @Override
    public void cancelSwipe() {
        // The swipeResolver check runs on the main looper, the same looper passed with
        // StartSwipeTask. This method returns before the end command is sent.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new CancelSwipeTask(this));
    }

    @Override
    public Promise fetchDevice() {
        // onData's device-info case settles deviceInfoResolver and caches the result in
        // deviceInfo.
        logger.logMethod();
        return Promise.of(new DeviceInfoBody(this), Looper.getMainLooper());
    }

    @Override
    public DeviceType getDeviceType() {
        logger.logMethod();
        return config.getDeviceType();
    }

    @Override
    public boolean isPlugIn() {
        logger.logMethod();
        return plugIn;
    }

    @Override
    public Promise loadCardInfo(CardInfo cardInfo, long timeout) {
        logger.logMethod();
        // Wrapped in a CardInfoBody with the given card info.
        return Promise.of(new CardInfoBody(this, cardInfo), Looper.getMainLooper());
    }

    @Override
    public Promise loadDriver(Context context, DriverListener listener) {
        // Loads every DevConfig and picks the HXPOS entry, then stores the listener and creates a
        // new event handler. OpenBody then runs with the context, after all of these are in place.
        logger.logMethod();

        DevConfig.initAllConfig(context);
        config = DevConfig.getConfigByType(DeviceType.HXPOS);
        driverListener = listener;
        posEventHandler = new PosEventHandler();
        icInitActive = false;
        return Promise.of(new OpenBody(this, context), Looper.getMainLooper());
    }

    @Override
    public Promise loadICArgs(String[] icArgs, String[] aids) {

        logger.logMethod();

        // Firmware versions of 224 or lower get no IC parameters, which leads to the immediate
        // null result below. A non-numeric version is caught, and the arrays are kept.
        try {
            if (deviceInfo != null &&
                    Integer.valueOf(deviceInfo.getFirmwareVersion()) <= 224) {
                aids = null;
                icArgs = null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int size = 0;

        if (icArgs != null)
            size += icArgs.length;

        if (aids != null)
            size += aids.length;

        // With nothing to send, it resolves with null at once and never touches the device.
        if (size == 0) {
            logger.d("无IC参数需要更新");
            return Promise.of((Object) null, Looper.getMainLooper());
        }

        Promise promise = Promise.of(new ActivateIcInit(this), Looper.getMainLooper());
        for (int i = 0; i < size; i++) {
            promise = promise.then(new IcUpdateHandler(this, icArgs, i, aids));
        }

        promise = promise.then(new IcUpdateChainHandler(this));

        return promise;
    }

    @Override
    public Promise loadOnlineICProcess(byte[] arpc, byte[] field55) {
        logger.logMethod();
        // onData's PBOC case settles pbocResolver with a PBOCResult or rejects with code 11.
        return Promise.of(new PbocBody(this, field55, arpc), Looper.getMainLooper());
    }

    @Override
    public Promise loadWorkKey(EncryptedDESKey macDesKey, EncryptedDESKey isDesKey, EncryptedDESKey pinDesKey) {
        logger.logMethod();
        // onData's work-key case settles workKeyResolver.
        return Promise.of(new WorkKeyBody(this, pinDesKey, macDesKey, isDesKey), Looper.getMainLooper());
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
        HXPos.debugEnabled = debug;
    }

    @Override
    public void setOnPlugStateChanged(OnPlugStateChangedListener listener, boolean notifyState) {
        logger.logMethod();
        plugStateListener = listener;
        if (notifyState && listener != null) listener.onPlugStateChanged(isPlugIn());
    }

    @Override
    public Promise startCardSwipe(long amount, int transactionType, long duration) {
        logger.logMethod();
        return Promise
                .of(new StartSwipeTask(this, amount, transactionType, duration), Looper.getMainLooper());
    }

    @Override
    public boolean timeout() {
        logger.logMethod();
        new Thread(new StopRunnable(this)).start();
        return true;
    }

    @Override
    public Promise unLoadDriver() {
        logger.logMethod();
        // Wrapped in a CloseBody, on the main looper like the other operations.
        return Promise.of(new CloseBody(this), Looper.getMainLooper());
    }
}
