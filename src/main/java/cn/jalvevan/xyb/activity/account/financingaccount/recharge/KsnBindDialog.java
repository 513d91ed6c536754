/*
 * Prompt shown when the SDK reports an unbound device: its message names the device by its KSN and
 * offers to bind it or cancel. OK leads to a progress dialog that sends the bind request to the
 * server; Cancel calls quit() on the SDK callback.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.framework.device.IBaseDeviceInfo;

class KsnBindDialog extends DialogFragment {

	/**
	 * wybActivity sends the bind request, while activity, given by the SDK, serves as the dialog's
	 * context.
	 */
	final WybRechargeActivity wybActivity;
	final Activity activity;
	final IBaseDeviceInfo deviceInfo;
	final ISdkManager.Callback callback;

	KsnBindDialog(WybRechargeActivity wybActivity, Activity activity, IBaseDeviceInfo deviceInfo, ISdkManager.Callback callback) {
		super();
		this.wybActivity = wybActivity;
		this.activity = activity;
		this.deviceInfo = deviceInfo;
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(activity)
		.setMessage("设备 " + deviceInfo.getKSN() + "\n还未绑定，是否绑定该设备")
			.setNegativeButton(android.R.string.cancel, new QuitTradeClickListener(this))
			.setPositiveButton(android.R.string.ok, new BindDeviceClickListener(this))
		.create();
	}
	
}
