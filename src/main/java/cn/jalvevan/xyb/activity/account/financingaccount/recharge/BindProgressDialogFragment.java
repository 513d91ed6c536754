/*
 * Shows a progress dialog while a reader is bound. Building the dialog sends
 * RechargeMposActivity.bindDevice with the KSN and registered model held by the confirm listener's
 * fragment. It also schedules BindDismissRunnable, with this fragment and the dialog, to run 3000
 * ms later.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;

class BindProgressDialogFragment extends DialogFragment
{
	final BindConfirmClickListener listener;

	BindProgressDialogFragment(BindConfirmClickListener listener)
	{
		super();
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		@SuppressWarnings("deprecation")
		final ProgressDialog dialog = new ProgressDialog(listener.fragment.activity);
		Handler handler = new Handler();

		Runnable runnable = new BindDismissRunnable(this, dialog);

		handler.postDelayed(runnable, 3000);
		listener.fragment.owner.bindDevice(listener.fragment.info.getKSN(), listener.fragment.info.getRegisteredModel());
		return dialog;
	}
}
