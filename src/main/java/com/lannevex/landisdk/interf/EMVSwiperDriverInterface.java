/*
 * Driver contract for a card reader: connect, load or update keys, swipe or insert a card, read
 * the captured card data, take the PIN, compute a MAC, then cancel or close. Methods that take a
 * Handler report their asynchronous results as messages to that Handler rather than as return
 * values. The two loadKey overloads differ only in whether the IC key values and indexes are
 * loaded along with the master key.
 */
package com.lannevex.landisdk.interf;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.lannevex.landisdk.bean.DataFromCard;
import com.lannevex.landisdk.bean.EncryptedDESKey;
import com.lannevex.landisdk.http.Http;

public interface EMVSwiperDriverInterface {
	/** 获取mpos终端的SN序列号 */
	void getDeviceSNCode(final Handler handler);

	/** 获取原始SN */
	String getNativeSNCode();

	/**
	 * 初始化IC参数
	 * 
	 * @param keyValues
	 *            {密文主密钥INDEX、密文主密钥、密文主密钥校验值}
	 * @param keyIndex
	 *            密文主密钥索引号, 比如02
	 */
	void initIC(String[] keyValues, String[] keyIndex);

	/**
	 * 输入密码
	 * 
	 * @param cardNo
	 *            pan
	 */
	void inputPwd(final Handler handler, final Activity context, String cardNo);

	/** 刷卡或插卡 */
	void swipeOrInsertCard(final Handler handler);

	/** 获取刷卡/插卡交易数据 */
	DataFromCard getDataFromCard();

	/** 连接设备 */
	boolean connect();


	/** 取消交易 */
	boolean cancelTransaction();

	/** 断开连接 */
	boolean closeDevice();

	/** 下载PBOC参数和公钥 */
	void downloadPBOCandPKI(final Handler handler);

	/** 更新密钥 */
	void updateKey(EncryptedDESKey key1, EncryptedDESKey key2, EncryptedDESKey key3);

	/** 是否是首次连接 */
	boolean isFirstConnect();

	/**
	 * 计算MAC[backMac][该参数在签名交易时用于出参]
	 * 
	 * @param macData
	 * @param backMac
	 */
	void calculateMAC(byte[] macData, String backMac, final Handler handler,
			Http http, TextView text, Handler httphandler);

	/** 显示提示信息 */
	public void showMessage(final int typeKey, final int type,
			final String message, final int time);

	/** 显示连接失败信息 */
	void showConnectFailedMsg();

	/** 灌装主密钥 */
	void loadKey(Handler handler, String encTmk, String Tmk, String kcv);

	/** 灌装密钥 */
	void loadKey(Handler handler, String encTmk, String Tmk, String kcv,
			String[] keyValues, String[] keyIndex);

}
