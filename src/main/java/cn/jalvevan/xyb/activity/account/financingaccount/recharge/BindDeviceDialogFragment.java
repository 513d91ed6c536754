/*
 * Asks whether to bind a card reader that the SDK reports as unbound, showing the device KSN in an
 * AlertDialog built on the supplied activity. The fields stay package-visible because the cancel
 * and confirm listeners get this fragment, and BindProgressDialogFragment reads owner, activity
 * and info through the confirm listener.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.framework.device.IBaseDeviceInfo;

/** 刷卡器未绑定时的绑定确认对话框 */
class BindDeviceDialogFragment extends DialogFragment
{
	final RechargeMposActivity owner;
	final Activity activity;
	final IBaseDeviceInfo info;
	final ISdkManager.Callback callback;

	BindDeviceDialogFragment(RechargeMposActivity owner, Activity activity, IBaseDeviceInfo info,
			ISdkManager.Callback callback)
	{
		super();
		this.owner = owner;
		this.activity = activity;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(activity)
				.setMessage(
						"设备 " + info.getKSN() + "\n" + "还未绑定，是否绑定该设备")
				.setNegativeButton(android.R.string.cancel,
						new BindCancelClickListener(this))
				.setPositiveButton(android.R.string.ok,
						new BindConfirmClickListener(this)).create();
	}
}
