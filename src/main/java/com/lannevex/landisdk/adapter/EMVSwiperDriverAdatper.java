/*
 * Shared driver entry point for a card-reader terminal. getInstance builds one
 * BluetoothLandiM35Driver, keeps it in a static field and calls initController, which registers a
 * headset-plug receiver and reads the saved first-connect flag and Bluetooth name. Connection
 * state lives in PubString static flags that the receiver and the connect checks both use. Several
 * key and MAC methods only post message 117 to the caller's handler. getInstance must run first
 * because it sets the static contexts the other methods rely on, and onStop or onDestroy drop the
 * instance so the next getInstance builds a new one.
 */
package com.lannevex.landisdk.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.lannevex.landisdk.bean.DataFromCard;
import com.lannevex.landisdk.bean.EncryptedDESKey;
import com.lannevex.landisdk.bean.PosTransactionInfo;
import com.lannevex.landisdk.driver.BluetoothLandiM35Driver;
import com.lannevex.landisdk.http.Http;
import com.lannevex.landisdk.interf.EMVSwiperDriverInterface;
import com.lannevex.landisdk.utils.PINPAD;
import com.lannevex.landisdk.utils.PubString;
import com.lannevex.landisdk.utils.PubString.CONNECT_MODE;
import com.lannevex.landisdk.utils.PubString.DEVICE;
import com.lannevex.landisdk.utils.SharedPreferencesUtil;

public class EMVSwiperDriverAdatper implements EMVSwiperDriverInterface {
	/**
	 * This is static and set only by getInstance, so every instance shares it for preferences and
	 * toasts.
	 */
	static Context mcontext;
	private static EMVSwiperDriverAdatper EMVSwiperDriverAdatper = null;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private BluetoothAdapter bluetoothAdapter;
	private boolean thrun = false;
	private static ServiceReceiver serviceReceiver;
	private PosTransactionInfo info;
	private static Context serviceContext;
	private ListView lvBluetooth;
	private String firstConnect = "";
	private String bluetoothName = "";
	private DeviceInfo deviceInfo;

	/**
	 * The argument is not stored, so mcontext must already have been set by getInstance.
	 */
	public EMVSwiperDriverAdatper(Context mcontext) {

	}

	/**
	 * registerServiceReceiver registers on serviceContext, so getInstance must have set that
	 * context before this runs.
	 */
	public void initController() {
		registerServiceReceiver();
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mcontext);
		firstConnect = sharedPreferencesUtil.getKey("is_first_connect");
		bluetoothName = sharedPreferencesUtil.getKey("bluetoothName");
	}

	/**
	 * 首次连接
	 * 
	 * @return
	 */
	@Override
	public boolean isFirstConnect() {
		// Both values are read again from preferences, so changes from setFirstConnect or
		// setBluetoothName are seen at once. Example: flag "1" with name "" gives true, because an
		// empty value in either one counts as a first connection.
		firstConnect = sharedPreferencesUtil.getKey("is_first_connect");
		bluetoothName = sharedPreferencesUtil.getKey("bluetoothName");
		return (firstConnect.equals("") || bluetoothName.equals("")) == true ? true
				: false;
	}

	/**
	 * 获取首次连接是否一个标记_ 默认""
	 * 
	 * @return
	 */
	public String getFirstConnect() {
		firstConnect = sharedPreferencesUtil.getKey("is_first_connect");
		return firstConnect;
	}

	public String getBluetoothName() {
		bluetoothName = sharedPreferencesUtil.getKey("bluetoothName");
		return bluetoothName;
	}

	/**
	 * 设置蓝牙名称默认""
	 * 
	 * @param flag
	 */
	public void setBluetoothName(String flag) {
		sharedPreferencesUtil.putKey("bluetoothName", flag);
	}

	/**
	 * 设置连接标志默认"“
	 * 
	 * @param flag
	 */
	public void setFirstConnect(String flag) {
		sharedPreferencesUtil.putKey("is_first_connect", flag);
	}

	/**
	 * 获取sn
	 * 
	 * @return
	 */

	@Override
	public String getNativeSNCode() {
		// The serial code returned is the saved Bluetooth name, not a value read from the device.
		return getBluetoothName();
	}

	/**
	 * 检查当前连接方式下设备是否已连接
	 */
	public boolean bindConnect() {

		// Only the link flag of the current mode is reported, and any other mode counts as
		// connected.
		if (PubString.currentConnectMode == CONNECT_MODE.BLUETOOTH_MODE) {
			return PubString.BLUETOOTH_CONNECT;
		} else if (PubString.currentConnectMode == CONNECT_MODE.AUDIO_MODE) {
			return PubString.AUDIO_CONNECT;
		} else {
			return true;
		}

	}

	/**
	 * The key arguments are unused. Message 117 is posted at once without sending anything to the
	 * device.
	 */
	@Override
	public void loadKey(Handler handler, String sessionKey, String sessionKeyCV,
			String MACKey) {
		Message message = new Message();
		message.what = 117;
		handler.sendMessage(message);
	}

	@Override
	public void loadKey(Handler handler, String sessionKey, String sessionKeyCV,
			String MACKey, String[] caindexlist, String[] carids) {
		Message message = new Message();
		message.what = 117;
		handler.sendMessage(message);
	}

	public void loadPinKey(Handler handler, byte[] sessionKey,
			byte[] sessionKeyCV) {
		Message message = new Message();
		message.what = 117;
		handler.sendMessage(message);

	}

	/**
	 * Unlike bindConnect, a mode is ready here only when its link flag and downloadParamSuccess
	 * are both true. A mode other than Bluetooth or audio returns true.
	 */
	@Override
	public boolean connect() {
		if (PubString.currentConnectMode == CONNECT_MODE.BLUETOOTH_MODE) {
			if (PubString.BLUETOOTH_CONNECT && PubString.downloadParamSuccess) {
				return true;
			}
			return false;

		} else if (PubString.currentConnectMode == CONNECT_MODE.AUDIO_MODE) {
			if (PubString.AUDIO_CONNECT && PubString.downloadParamSuccess) {
				return true;
			}
			return false;
		}
		return true;
	}

	public void deleteOfflineFlow() {

	}

	public static EMVSwiperDriverAdatper getInstance(Context context) {
		if (EMVSwiperDriverAdatper == null) {

			mcontext = context;

			// Set once and cleared only by onDestroy, so the receiver registers on the first
			// context given since then.
			if (serviceContext == null) {
				serviceContext = mcontext;
			}
			int switchcode = 0;
			// switchcode is 0, so case 0 runs and selects Bluetooth mode with the M35 device.
			switch (switchcode) {
			case 0:
				PubString.currentConnectMode = CONNECT_MODE.BLUETOOTH_MODE;
				PubString.currentDevice = DEVICE.M35_BLUETOOTH;
				break;
			case 1:
				PubString.currentConnectMode = CONNECT_MODE.BLUETOOTH_MODE;
				PubString.currentDevice = DEVICE.M35_BLUETOOTH;
				break;
			}

			if (PubString.currentDevice == DEVICE.M35_BLUETOOTH) {
				// The singleton is this subclass, so calls dispatch to it wherever it overrides a
				// method here.
				EMVSwiperDriverAdatper = new BluetoothLandiM35Driver(mcontext);
			}
			EMVSwiperDriverAdatper.initController();
		}
		return EMVSwiperDriverAdatper;
	}

	@Override
	public void showConnectFailedMsg() {
		if (PubString.currentConnectMode == CONNECT_MODE.BLUETOOTH_MODE) {
			// Duration 0 is Toast.LENGTH_SHORT. Nothing is shown in a mode other than Bluetooth or
			// audio.
			Toast.makeText(mcontext, PubString.BIND_POS, 0).show();
		} else if (PubString.currentConnectMode == CONNECT_MODE.AUDIO_MODE) {
			Toast.makeText(mcontext, PubString.BIND_AUDIO, 0).show();
		}
	}

	/**
	 * 取卡
	 */
	@Override
	public void swipeOrInsertCard(Handler handler) {

	}

	public PosTransactionInfo getTransactionInfo() {
		return info;
	}

	public void setTransactionInfo(PosTransactionInfo info) {
		this.info = info;
	}

	@Override
	public void getDeviceSNCode(Handler handler) {

	}

	public void autoConfig(Context mcontext, Handler handler) {

	}

	@SuppressWarnings("static-access")
	@Override
	public void inputPwd(final Handler handler, Activity mActivity, String amt) {
		// The PIN pad appears only in audio mode. In any other mode nothing is posted to the
		// handler.
		if (PubString.currentConnectMode == CONNECT_MODE.AUDIO_MODE) {
			final EditText edCalc = new EditText(mActivity);
			PINPAD pinpad = new PINPAD();
			pinpad.setOnConfirmListener(new PINPAD.ConfirmListener() {

				@Override
				public void confirm(String code) {
					Message message = new Message();
					SharedPreferencesUtil util = SharedPreferencesUtil
							.getInstance(mcontext);
					util.getKey(PubString.MASTER_KEY);
					util.getKey(PubString.PIN_KEY);

					Bundle bundle = new Bundle();
					bundle.putString("password", code);
					// Message 102 carries the entered PIN in its bundle under "password", while
					// cancel posts 101 with no data.
					message.what = 102;
					message.setData(bundle);
					handler.sendMessage(message);
				}

				@Override
				public void cancel() {
					Message msginfo = new Message();
					msginfo.what = 101;
					handler.sendMessage(msginfo);

				}
			});

			pinpad.showPassWdPadView(mActivity, edCalc);
		}

	}

	@Override
	public void downloadPBOCandPKI(Handler handler) {

	}

	@Override
	public void showMessage(int posion, int color, String msg,
			int currentStatus) {

	}

	/****
	 * 生成Mac
	 */
	@Override
	public void calculateMAC(final byte[] data, final String index,
			Handler handler, Http http, TextView result, Handler handlerinfo) {
		// The data and index are unused, and only code 117 is posted, on a message taken from the
		// pool.
		Message message = Message.obtain();
		message.what = 117;
		handler.sendMessage(message);

	}

	@Override
	public boolean cancelTransaction() {
		return true;
	}

	/**
	 * 广播注册
	 */
	public void registerServiceReceiver() {
		// The receiver is static, so it is registered once however many instances exist. It stays
		// registered after onStop, so the next initController skips registration.
		if (serviceReceiver == null) {
			serviceReceiver = new ServiceReceiver();
			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			serviceContext.registerReceiver(serviceReceiver, filter);
		}

	}

	public void unregisterServiceReceiver() {

		if (serviceReceiver != null) {
			serviceContext.unregisterReceiver(serviceReceiver);
			// Clearing the field lets a later registerServiceReceiver register again.
			serviceReceiver = null;
		}
	}

	private class ServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

				// "state" is 0 when a plug is removed and 1 when one is inserted. "microphone" is
				// 1 when the plug has a microphone, and only then is an insert treated as the
				// reader.
				final int state = ((Intent) intent).getExtras().getInt("state");
				int mic = ((Intent) intent).getExtras().getInt("microphone");
				// 拔出
				if (state == 0) {
					// mpos耳机线掉了
					if (PubString.currentConnectMode == CONNECT_MODE.AUDIO_MODE) {
						// Unplugging in audio mode clears both the link and parameter flags, so
						// connect returns false. onStop then drops the singleton.
						PubString.AUDIO_CONNECT = false;
						PubString.downloadParamSuccess = false;
						onStop();
						Toast.makeText(mcontext, "设备拔出", 0).show();
					}

				} else if (state == 1) {

					// 耳机插入
					if (mic == 1) {
						if (PubString.currentConnectMode == CONNECT_MODE.AUDIO_MODE) {
							PubString.AUDIO_CONNECT = true;
							Toast.makeText(mcontext, "设备插入", 0).show();

						}

					} else {
						Toast.makeText(mcontext, "耳机插入", 0).show();
					}
				}

			}

		}

	}

	@Override
	public boolean closeDevice() {
		return true;
	}

	public void transactionCompleted() {

	}

	/**
	 * The singleton and the shared connection object are dropped, but unlike onDestroy the
	 * receiver and serviceContext are kept.
	 */
	public void onStop() {

		EMVSwiperDriverAdatper = null;
		PubString.mposConnect = null;

	}

	public void onDestroy() {
		unregisterServiceReceiver();
		// serviceContext is cleared so the next getInstance adopts its new context for the
		// receiver.
		serviceContext = null;
		EMVSwiperDriverAdatper = null;
		PubString.mposConnect = null;

	}

	@Override
	public DataFromCard getDataFromCard() {

		// No card data is kept here, so callers get null.
		return null;
	}

	@Override
	public void updateKey(EncryptedDESKey randomKey, EncryptedDESKey randomKeyCheckValue, EncryptedDESKey pinKey) {
		
	}

	@Override
	public void initIC(String[] caindexlist, String[] carids) {
	}
}
