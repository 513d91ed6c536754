package me.galterix.framework.device.manager;

import de.greenrobot.event.EventBus;

import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.beans.EncryptedDESKey;

/**
 * Every method returns void. In DeviceManager each one only queues a message, so outcomes have to
 * be read through getEventBus subscribers.
 */
public interface IManager {

    void initIC(String[] args, String tags[]);

    void calculateMac(byte[] data);

    EventBus getEventBus();

    void fetchDevice();

    /**
     * 下发联网pboc结果
     * @param tlvStrList
     * @param encryptedTrack2
     */
    void processPBOCResult(String tlvStrList, String encryptedTrack2);

    /**
     * 开启刷卡流程
     * @param amount 金额 单位为分
     * @param swipeType 刷卡模式
     * @param now 刷卡开始时间戳
     */
    void startSwipe(long amount, int swipeType, long now);

    /**
     * 加密派生工作秘钥
     * @param pinKey 用户PIN 密钥
     * @param macKey 消息验证码 秘钥
     * @param trackKey 加密磁道 秘钥
     */
    void updateKey(EncryptedDESKey pinKey, EncryptedDESKey macKey, EncryptedDESKey trackKey);

    /**
     * 加载驱动来开始工作
     */
    void loadDriver(DeviceType deviceType);

    /**
     * 打断当前工作流
     */
    void interrupt();

    /**
     * 开启/关闭调试模式
     */
    void setDbg(boolean crash);
}
