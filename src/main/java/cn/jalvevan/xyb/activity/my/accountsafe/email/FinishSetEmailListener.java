/*
 * Closes the SetEmailActivity it was given; it serves as the bind-success dialog's cancel action,
 * after the dialog has dismissed itself.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.view.View;

class FinishSetEmailListener implements View.OnClickListener {
	
	final SetEmailActivity activity;

	FinishSetEmailListener(SetEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
