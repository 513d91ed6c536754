/*
 * Holds the SDK's shared constants and process-wide static state. The constants are prompt texts,
 * key-name strings, timeouts, connection and device enums, entry-mode codes, transaction-type
 * codes and a run of event codes. The non-final static fields hold the current driver adapter,
 * entry mode, online flag, device, connection mode and flags, and the parameter-download result.
 * Any class can read or overwrite these fields directly.
 */
package com.lannevex.landisdk.utils;

import com.lannevex.landisdk.adapter.EMVSwiperDriverAdatper;

public class PubString {
	

	/**
	 * The BIND_* prompts, like the key strings below, are not final, so any caller can reassign
	 * them at runtime.
	 */
	public static String BIND_POS = "请先绑定收款器!";
	public static String BIND_AUDIO = "请先插入音频收款器并绑定";
	public static String BIND_FAILED = "绑定收款器失败!";
	public static String BLUETOOTH_DISCONNECTED = "收款器与手机蓝牙已断开连接，请重新连接!";
	public static String MASTER_KEY = "masterkey";
	public static String MAC_KEY = "mackey";
	public static String PIN_KEY = "pinkey";
	//蓝牙超时时间 15秒
	public static int BLUETOOTH_TIMEOUT = 15000;
	
	public static String POSTYPE = "postype";
	
	/**
	 * Unlike the key strings above, this one is final and cannot be reassigned.
	 */
	public static final String FIRST_CONNECT = "is_first_connect";
	
	/**
	 * Stays null until some code assigns an adapter, so readers must expect null before a device
	 * has been set up.
	 */
	public static EMVSwiperDriverAdatper mposConnect;
	
	/**
	 * Defaults to 0, which matches neither ENTRY_MODE_SWIPE (1) nor ENTRY_MODE_INSERT (2) until a
	 * mode is stored.
	 */
	public static int currentEntryMode;
	
	//是否上送联机标志
	public static boolean turnOnline=false;

	//是否打印日志
	public static boolean LOG_DEBUG = false;
	
	/**
	 * Starts as M35_BLUETOOTH, while currentConnectMode has no initializer and stays null until
	 * assigned.
	 */
	public static DEVICE currentDevice = DEVICE.M35_BLUETOOTH;
	
	/**
	 * These are two independent flags that both start false, and nothing here stops both from
	 * being true at once.
	 */
	public static boolean AUDIO_CONNECT = false;
	public static boolean BLUETOOTH_CONNECT = false;
	
	
	//连接模式 （蓝牙，音频）
	public static CONNECT_MODE currentConnectMode;
	/**
	 * 30000 is twice BLUETOOTH_TIMEOUT's 15000.
	 */
	public static int SOCKET_OUTTIME = 30000;
	public static boolean downloadParamSuccess = false;

	public static final String BLUETOOTH_NAME = "bluetoothName";
	
	/**
	 * 连接方式
	 */
	public static enum CONNECT_MODE {
		BLUETOOTH_MODE,/*蓝牙模式*/
		AUDIO_MODE /*音频模式*/
	}
	/**
	 * 收款器分类
	 */
	public static enum DEVICE {
		AUDIO,
		M35_BLUETOOTH
	}
	
	/**
	 * 输入方式
	 */
	public static final int ENTRY_MODE_SWIPE = 1;/*刷卡*/
	public static final int ENTRY_MODE_INSERT = 2;/*插卡*/
	
	/**
	 * 交易类型
	 */
	public static final int TRANS_SALE = 0x01;/*消费*/
	/**
	 * Transaction codes 1–4 overlap the entry-mode values 1–2, so a bare int does not show which
	 * set it comes from.
	 */
	public static final int TRANS_VOID = 0x02;/*消费撤销*/
	public static final int TRANS_BALANCE = 0x03;/*余额查询*/
	public static final int TRANS_QUICK_SALE = 0x04;/*闪电消费*/
	/**
	 * Event codes run from 100 to 130 in steps of one with no gaps and stay clear of the
	 * transaction codes 1–4; a new code should take 131 to keep every value unique.
	 */
	public static final int READ_CARD_COMPLETE  = 100;/*读卡完成*/
	public static final int TRANS_CANCEL=101;
	public static final int INPUT_PASSWORD_COMPLETE =102;/*输入密码完成*/
	public static final int SHOW_MESSAGE = 103;/*显示状态信息*/
	public static final int SHOW_SWIPE_CARD_MESSAGE = 104;/*显示刷卡提示信息*/
	public static final int SHOW_INSERT_CARD_MESSAGE = 105;/*显示插入卡提示信息*/
	public static final int SHOW_ERROR_MESSAGE = 106;/*显示错误信息*/
	public static final int SHOW_TIMEOUT_MESSAGE = 107;/*显示操作超时信息*/
	public static final int SHOW_WAIT_CARD_MESSAGE = 108;/*显示非接等待卡信息*/
	public static final int GET_SN_CODE_COMPLETE = 109;/*获取SN码完成*/
	public static final int DOWNLOAD_PARAMETER_SUCCESS = 110;/*下载参数成功*/
	public static final int CONNECT_BLUETOOTH_SUCCESS = 111;/*连接蓝牙成功*/
	public static final int CONNECT_BLUETOOTH_FAILED = 112;/*连接蓝牙失败*/
	public static final int CONNECT_BLUETOOTH_NOT_FOUND = 113;/*没有找到蓝牙*/
	public static final int READ_CARD_ERROR = 114; /*读卡失败*/
	public static final int EMV_AND_PASSWORD_COMPLETE = 115; /*EMV与密码完成*/
	public static final int SHOW_CARD_INFO = 116; /*显示卡消息*/
	public static final int TRANS_SUCCESS = 117; /*交易成功*/
	public static final int TRANS_FAILED = 118; /*交易失败*/
	public static final int TRANS_RECEIVE_SUCCESS = 119; /*收款成功*/
	public static final int TRANS_RECEIVE_FAILED = 120; /*收款失败*/
	public static final int DOWNLOAD_PARAMETER_FAILED = 121; /*下载参数失败*/
	public static final int AUTO_CONFIG = 122;  /**蓝牙连接后启动 自动配置线程*/
	public static final int BLUETOOTH4_NOT_SUPPORT = 123;  /**本机没有蓝牙4 设备**/
	public static final int OFFINE_LINE_TRANS = 124;  /**脱机数据上传失败**/
	public static final int OFFINE_LINE_TRANS_FULL = 125;  /**脱机数据已满**/
	
	public static final int CALCULATE_MAC_SUCCESS = 126;  /**计算mac成功*/
	public static final int CALCULATE_MAC_FAILED = 127;  /**计算mac失败*/
	public static final int SIGN_SUCCESS = 128;  /** 签名成功*/
	
	public static final int COMPLETE_RESPONSE = 129;  /** 收到响应*/
	public static final int COMPLETE_RESPONSE_ERROR = 130;  /** 收到响应错误*/
}
