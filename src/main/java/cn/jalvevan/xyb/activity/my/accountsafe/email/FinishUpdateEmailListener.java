/*
 * Closes the UpdateEmailActivity it was given; it serves as the update-success dialog's cancel
 * action, after the dialog has dismissed itself.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.view.View;

class FinishUpdateEmailListener implements View.OnClickListener {
	
	final UpdateEmailActivity activity;

	FinishUpdateEmailListener(UpdateEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
