package me.galterix.framework.device.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syberex.sdk.HXPos;
import com.syberex.sdk.PBOCUtil;
import com.syberex.sdk.Util;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.PosEvent;

import me.galterix.common.promise.Promise;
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
    public final static ILogger logger = devLogger.makeLogger("");

    final void rejectPending() {

        String msg = "";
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

    OnStartRecordFail recordFailListener = new RecordFailListener(this);

    DevConfig config;
    HXPos pos;
    DriverListener driverListener;
    OnPlugStateChangedListener plugStateListener;
    IAudioDeviceInfo deviceInfo;
    private boolean plugIn;
    boolean icInitActive;
    boolean debug;

    Promise.PromiseResolver workKeyResolver;
    Promise.PromiseResolver deviceInfoResolver;
    Promise.PromiseResolver swipeResolver;
    CardInfo cardInfo;
    Promise.PromiseResolver onlineProcessResolver;
    Promise.PromiseResolver macResolver;
    Promise.PromiseResolver pbocResolver;

    private String buildKsn(byte[] bytes) {
        String fix = config.getKsnPrefix();
        int remain = config.getKsnLength() - fix.length();
        if (config.isKsnLengthContainsPrefix())
            return fix + Util.b(bytes, fix.length(), remain);
        else
            return fix + Util.b(bytes, 0, remain);
    }

    final Promise sendICArg(String[] args, int index, int offset, boolean flag) {
        logger.logMethod();
        return Promise.of(new SendICArgTask(this, flag, offset, index, args));
    }

    // 处理返回指令
    class PosEventHandler implements PosEvent {

        @Override
        @SuppressWarnings("deprecation")
        public void a(final int errCode, final byte[] bytes) {
            logger.logMethod();
            logger.d("onRecvData errCode=" + errCode);

            // 接收数据错误
            if (errCode != 0) {
                logger.d("");
                return;
            }

            // 设备状态为0x54时跳过
            if (pos.f_3.d() == 0x54) {
                logger.d("");
                return;
            }

            // 解析返回数据包
            logger.d("" + Util.a(bytes, 0, bytes.length));

            HXPos.a_2 posData = pos.a(bytes);
            if (posData == null) {
                logger.w("");
                return;
            }

            logger.d("cmdType:" + posData.b);

            // 检查电池电量
            if (posData.K != null) {
                int battery = Integer.parseInt(Util.c(posData.K));
                if (battery < 3700) {
                    if (driverListener != null) {
                        driverListener.onLowBatteryWarning();
                    }
                    logger.i("");
                }
            }

            switch (posData.b) {

                // 获取设备信息
                case 14: {

                    logger.d("");

                    if (deviceInfoResolver == null) {
                        break;
                    }

                    if (posData.c == 0) {

                        String hardwareNo = Util.b(posData.l);
                        String hardwareVersion = hardwareNo.substring(0, 2) + ""
                                + hardwareNo.substring(2, 4) + ""
                                + hardwareNo.substring(4, 8) + ""
                                + hardwareNo.substring(8, 12);
                        logger.d("" + hardwareVersion);

                        //用户设备编号

                        String bytesToString = buildKsn(posData.L);
                        logger.d("用户设备编号:" + bytesToString);
                        //返回电量
                        logger.d("" + Util.c(posData.K));


                        IAudioDeviceInfo info = AudioDeviceInfo.create(
                                bytesToString,
                                DeviceType.HXPOS,
                                hardwareNo.substring(4, 8),
                                config.getRegisteredModel()
                        );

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

                        if (posData.c == 1) {

                            logger.d("刷卡器收到指令");

                            if (driverListener != null) {
                                driverListener.onSwipeReady();
                            }

                        } else if (posData.c == 100) {

                            logger.d("");

                            if (driverListener != null) {
                                driverListener.onICCardPlugged();
                            }

                        } else if (posData.c == 23) {
                            String message = "";
                            logger.i(message);
                            swipeResolver.reject(new DriverException(message, 6));
                            swipeResolver = null;
                        } else if (posData.c == 35) {
                            String message = "";
                            logger.i(message);
                            swipeResolver.reject(new DriverException(message, 6));
                            swipeResolver = null;
                        } else if (posData.c == 22) {

                            if (driverListener != null) {
                                driverListener.onSwipeRetry();
                            }

                            logger.d("");

                        } else if (posData.c == 5) {
                            logger.d("刷卡指令超时，用户无操作");
                            swipeResolver.reject(new DriverException("", 5));
                            swipeResolver = null;
                            cardInfo = null;
                        } else if (posData.c == 0) {

                            logger.d("");

                            CardInfo ci = cardInfo;

                            int field2Length = posData.e[0];
                            logger.d("磁道2数字个数：" + field2Length);

                            if (field2Length < 22) {
                                String message = "磁道2长度错误，请重刷\n";
                                logger.d(message);
                                swipeResolver.reject(new DriverException("刷卡数据不完整[2]", 6));
                                swipeResolver = null;
                                cardInfo = null;
                                break;
                            }

                            String track2Data = Util.a(posData.e, 1, posData.e.length - 1);
                            logger.d("" + track2Data);
                            ci.setTrack2(track2Data);

                            //检查磁道三
                            if (posData.f != null) {

                                int field3Length = posData.f[0];
                                logger.d("磁道3数字个数：" + field3Length);

                                if (field3Length < 66) {
                                    String message = "磁道3长度错误,请不要送磁道3数据\n";
                                    logger.d(message);
                                    swipeResolver.reject(new DriverException("刷卡数据不完整[3]", 6));
                                    swipeResolver = null;
                                    cardInfo = null;
                                    break;
                                }

                                String data3 = Util.a(posData.f, 1, posData.f.length - 1);
                                logger.d("" + data3);
                                ci.setTrack3(data3);
                            }

                            if (posData.h != null) {
                                String data = Util.c(posData.h);
                                logger.d("" + data);
                            }

                            if (posData.g != null) {
                                String data = Util.c(posData.g);
                                logger.d("" + data);
                                ci.setCardNo(data);
                            }

                            if (posData.w != null) {
                                String data = Util.b(posData.w);
                                logger.d("" + data);
                                ci.setIcData(data);
                            }

                            if (posData.L != null) {

                                String bytesToString = buildKsn(posData.L);
                                logger.d("用户设备编号:" + bytesToString);
                                ci.setKsn(bytesToString);
                            }

                            if (posData.A != null) {
                                byte cardType = posData.A[0];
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

                            if (posData.K != null) {
                                String data = Util.c(posData.K);
                                logger.d("" + data);
                            }

                            if (posData.l != null) {
                                String data = Util.b(posData.l);
                                logger.d("" + data);
                            }

                            if (posData.y != null) {
                                String data = Util.b(posData.y);
                                logger.d("" + data);
                                ci.setPan(data);
                            }

                            if (posData.P != null) {
                                String data = Util.b(posData.P);
                                logger.d("" + data);
                                ci.setCardSerial(data);
                            }

                            if (posData.i != null) {
                                String data = Util.b(posData.i);
                                logger.d("" + data);
                            }

                            swipeResolver.resolve(ci);
                            swipeResolver = null;

                        } else {

                            String msg = "" + posData.c;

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
                        if (posData.c == 0) {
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
                    if (posData.c == 0) {
                        logger.d("更新主密钥成功");
                    } else {
                        logger.d("更新主密钥失败");
                    }
                }
                break;

                // 计算MAC
                case 22: {
                    if (macResolver != null) {
                        if (posData.c == 0) {
                            logger.d("MAC:" + Util.b(posData.t));
                            macResolver.resolve(posData.t);
                        } else {
                            logger.d("");
                            macResolver.reject(new DriverException("", 10));
                        }
                        macResolver = null;
                    }
                }
                break;

                case 52: {
                    if (posData.c == 0) {
                        logger.d("" + Util.b(posData.R));
                    } else {
                        logger.d("");
                    }
                }
                break;

                // PBOC结果
                case 31: {
                    if (pbocResolver != null) {
                        if (posData.c == 0) {

                            PBOCResult pbocResult = new PBOCResult();

                            if (posData.x == null) {
                                logger.w("");
                                pbocResult.setResultType(2);
                            } else {
                                logger.d("" + Util.b(posData.x));
                                PBOCUtil.a_2 p = PBOCUtil.b(posData.x);
                                if (p.a == 0x40) {
                                    logger.d("" + Util.b(p.c));
                                    pbocResult.setResultType(0);

                                    String pbocData = PBOCUtil.c(posData.x);
                                    if (!pbocData.isEmpty())
                                        pbocResult.setPBOCData(Util.a(pbocData));
                                } else if (p.a == 0x00) {
                                    logger.d("银行同意交易，卡片拒绝交易");
                                    pbocResult.setResultType(1);
                                }
                            }

                            pbocResolver.resolve(pbocResult);

                        } else {
                            logger.d("" + posData.c);
                            pbocResolver.reject(new DriverException("", 11));
                        }
                        pbocResolver = null;
                    }
                }
                break;

                // 联机处理
                case 53: {
                    if (onlineProcessResolver != null) {
                        if (posData.c == 0) {
                            logger.d("");
                            onlineProcessResolver.resolve();
                        } else {
                            logger.d("" + posData.c);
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
        public void a(final String errMsg) {
            if (debug) devLogger.d(errMsg);
        }

        // 刷卡器连接状态变化时回调
        @Override
        public void a(final boolean isConnected) {

            logger.d("" + (isConnected ? "" : ""));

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
        logger.logMethod();
        return Promise
                .of(new CalculateMacTask(this, bytes), Looper.getMainLooper());
    }

    @Override
    public void cancelICInit() {
        icInitActive = false;
    }

    @Override
    public void cancelSwipe() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new CancelSwipeTask(this));
    }

    @Override
    public Promise fetchDevice() {
        logger.logMethod();
        return Promise.of(new FetchDeviceTask(this), Looper.getMainLooper());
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
        return Promise.of(new LoadCardInfoTask(this, cardInfo), Looper.getMainLooper());
    }

    @Override
    public Promise loadDriver(Context context, DriverListener listener) {
        logger.logMethod();

        DevConfig.initAllConfig(context);
        config = DevConfig.getConfigByType(DeviceType.HXPOS);
        driverListener = listener;
        posEventHandler = new PosEventHandler();
        icInitActive = false;
        return Promise.of(new LoadDriverTask(this, context), Looper.getMainLooper());
    }

    @Override
    public Promise loadICArgs(String[] icArgs, String[] aids) {

        logger.logMethod();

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

        if (size == 0) {
            logger.d("无IC参数需要更新");
            return Promise.of((Object) null, Looper.getMainLooper());
        }

        Promise promise = Promise.of(new BeginLoadICArgsTask(this), Looper.getMainLooper());
        for (int i = 0; i < size; i++) {
            promise = promise.then(new LoadICArgStep(this, icArgs, i, aids));
        }

        promise = promise.then(new EndLoadICArgsStep(this));

        return promise;
    }

    @Override
    public Promise loadOnlineICProcess(byte[] arpc, byte[] field55) {
        logger.logMethod();
        return Promise.of(new OnlineICProcessTask(this, field55, arpc), Looper.getMainLooper());
    }

    @Override
    public Promise loadWorkKey(EncryptedDESKey macDesKey, EncryptedDESKey isDesKey, EncryptedDESKey pinDesKey) {
        logger.logMethod();
        return Promise.of(new LoadWorkKeyTask(this, pinDesKey, macDesKey, isDesKey), Looper.getMainLooper());
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
        HXPos.x = debug;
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
        new Thread(new TimeoutTask(this)).start();
        return true;
    }

    @Override
    public Promise unLoadDriver() {
        logger.logMethod();
        return Promise.of(new UnloadDriverTask(this), Looper.getMainLooper());
    }
}
