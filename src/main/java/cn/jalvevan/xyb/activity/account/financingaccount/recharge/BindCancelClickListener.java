package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

/**
 * Cancel on the audio reader's bind prompt: quits the trade through the SDK callback.
 */
class BindCancelClickListener implements DialogInterface.OnClickListener {
	final BindDeviceDialogFragment fragment;

	BindCancelClickListener(BindDeviceDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.callback.quit();
	}
}
