/*
 * Closes the save screen with RESULT_OK and an empty intent, first popping it from the managed
 * activity stack when webFlag is set.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RealNameSaveClickListener implements View.OnClickListener {
	RealNameSaveClickListener(RealNameSaveActivity activity) {
		super();
		this.activity = activity;
	}

	final RealNameSaveActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		if (activity.webFlag)
			activity.managerCommon.outManageStack();
		activity.finish();
	}
}
