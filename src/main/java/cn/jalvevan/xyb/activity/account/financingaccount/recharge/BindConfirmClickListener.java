package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

/**
 * OK on the audio reader's bind prompt: shows the progress dialog, which sends the bind request.
 */
class BindConfirmClickListener implements DialogInterface.OnClickListener {
	final BindDeviceDialogFragment fragment;

	BindConfirmClickListener(BindDeviceDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.callback.show(new BindProgressDialogFragment(this));
	}
}
