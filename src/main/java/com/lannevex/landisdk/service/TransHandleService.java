/*
 * Bound service that drives a card transaction. startSwipeOrInsertCard records the calling
 * activity, builds the transaction info and starts the reader. The reader then reports back
 * through serviceHandler messages, which open the PIN or signature screens, show toasts, or exit.
 * startCalMac uses the same handler for the MAC result. Because the handler cases, startCalMac and
 * onCreateDialog all use the stored activity, startSwipeOrInsertCard must run first.
 */
package com.lannevex.landisdk.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevex.landisdk.activity.BaseActivity;
import com.lannevex.landisdk.activity.ConnectDeviceActivity;
import com.lannevex.landisdk.activity.InputPsdActivity;
import com.lannevex.landisdk.activity.SignatureActivity;
import com.lannevex.landisdk.adapter.EMVSwiperDriverAdatper;
import com.lannevex.landisdk.bean.DataFromCard;
import com.lannevex.landisdk.bean.PosTransactionInfo;
import com.lannevex.landisdk.bean.T_TRANS_OBJECT;
import com.lannevex.landisdk.http.Http;
import com.lannevex.landisdk.utils.ActivityUtil;
import com.lannevex.landisdk.utils.PubString;
import com.lannevex.landisdk.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransHandleService extends Service {

	/**
	 * Set only by startSwipeOrInsertCard and null until then.
	 */
	BaseActivity context;
	/**
	 * Filled by case 100 or 115; case 102 passes whatever value is held at that moment, null if
	 * neither case has run yet.
	 */
	DataFromCard dataFromCard;
	protected int parentView;

	private T_TRANS_OBJECT srTxnObject;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new LocalBinder, whose getService hands the service itself to an
		// in-process client.
		return new LocalBinder();
	}

	public final class LocalBinder extends Binder {

		public TransHandleService getService() {
			return TransHandleService.this;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, which is
	 * the main thread for a Service, so the cases can touch the UI.
	 */
	Handler serviceHandler = new Handler() {

		public void handleMessage(Message msg) {

			Bundle bundle;

			switch (msg.what) {

			case 100: // 刷卡
				ToastUtil.shortShow(context, "刷卡成功，请在mpos上操作");

				// The PIN screen opens before the card data is read from the adapter.
				ActivityUtil.next(context, InputPsdActivity.class);

				dataFromCard = EMVSwiperDriverAdatper.getInstance(
						TransHandleService.this).getDataFromCard();

				// The PIN is requested from the reader only in Bluetooth mode; in other modes this
				// case only opens the screen.
				if (PubString.CONNECT_MODE.BLUETOOTH_MODE == PubString.currentConnectMode) {

					// 输入密码
					EMVSwiperDriverAdatper.getInstance(context).inputPwd(
							serviceHandler, context, dataFromCard.pan);
				}

				break;
			case 101: // 取消交易
				EMVSwiperDriverAdatper.getInstance(context)
						.cancelTransaction();
				break;
			case 102: // 刷卡成功，显示签名界面
				// 执行toast
				ToastUtil.shortShow(context, "跳转至签名页面");

				bundle = new Bundle();
				bundle.putSerializable("info", dataFromCard);

				ActivityUtil.next(context, SignatureActivity.class, bundle, -1);
				break;
			case 116: // 刷卡成功，显示密码界面
				// 执行提醒
				ToastUtil.shortShow(context, "刷卡成功，请在mpos上操作");

				ActivityUtil.next(context, InputPsdActivity.class);
				break;
			case 126: // 刷卡成功，签名数据
				// 提示交易成功
				serviceHandler.sendEmptyMessage(119);
				break;
			case 119: // 提示
				ToastUtil.shortShow(context, "交易成功");
				break;
			case 120: // 提示
				ToastUtil.shortShow(context, "交易失败");
				break;
			case 103: // 提示
				// show message from mpos

				String message = (String) msg.getData().get("message");
				int messageType = msg.getData().getInt("message_type");

				// 106、107: 读IC卡失败或被拒
				if (106 == messageType
						|| 107 == messageType) {
					EMVSwiperDriverAdatper.getInstance(context).cancelTransaction();
					Toast toast = Toast.makeText(context, message,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// The return skips super.handleMessage; every other case reaches it.
					context.finish();
					return;
				}

				break;

			case 114: // 连接后断开，退回到初始界面
				// Shows msg.obj as text when it is present, otherwise a fixed notice, and exits
				// ConnectDeviceActivity in either branch.
				if (!"".equals(msg) && null != msg) {
					if(!"".equals(msg.obj) && msg.obj!=null){
						ToastUtil.shortShow(context,""+msg.obj);
					}else{
						ToastUtil.shortShow(context,"设备没电或蓝牙关闭");
					}
				
					ConnectDeviceActivity.getInstance().exit();
				} else {
					ToastUtil.shortShow(context,"设备没电或蓝牙关闭");
					ConnectDeviceActivity.getInstance().exit();
				}

				break;
			case 115: // IC刷卡成功
				// The IC path reads the card data and goes straight to the signature screen, with
				// no PIN step in this handler.
				dataFromCard = EMVSwiperDriverAdatper.getInstance(context)
						.getDataFromCard();

				ToastUtil.shortShow(context, "IC跳转至签名页面");

				bundle = new Bundle();
				bundle.putSerializable("info", dataFromCard);

				ActivityUtil.next(context, SignatureActivity.class, bundle, -1);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	public void startSwipeOrInsertCard(int transType, String money,
			Activity activity) {

		// Throws ClassCastException if the activity is not a BaseActivity.
		context = (BaseActivity) activity;

		PosTransactionInfo transactionInfo = new PosTransactionInfo();

		Date now = new Date();
		// Date and time are both formatted from the same Date, so they cannot straddle midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		transactionInfo.transType = transType;
		// The trace number is 000001 for every transaction started here.
		transactionInfo.stanNUM = "000001";
		transactionInfo.transAmt = money;
		transactionInfo.transDate = sdf.format(now);
		sdf = new SimpleDateFormat("HHmmss");
		transactionInfo.transTime = sdf.format(now);

		EMVSwiperDriverAdatper.getInstance(this).setTransactionInfo(
				transactionInfo);

		// 开始刷卡
		EMVSwiperDriverAdatper.getInstance(this)
				.swipeOrInsertCard(serviceHandler);

	}

	public void startCalMac(byte[] data, Http http, TextView text,
			Handler handler) {

		// 开始算mac
		EMVSwiperDriverAdatper.getInstance(context).calculateMAC(data, "",
				serviceHandler, http, text, handler);

	}




	/**
	 * The dialog's only button exits ConnectDeviceActivity; the builder needs the stored activity,
	 * so context must be set first.
	 */
	public Dialog onCreateDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ConnectDeviceActivity.getInstance().exit();
					}
				});

		Dialog dlg = builder.create();

		return dlg;
	}

}
