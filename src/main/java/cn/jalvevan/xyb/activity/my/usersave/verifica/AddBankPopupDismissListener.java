/*
 * Click handler for the bank popup in AddBankActivity: a tap dismisses the activity's popupWindow.
 */
package cn.jalvevan.xyb.activity.my.usersave.verifica;

import android.view.View;

/**
 * Closes the bank popup from its background.
 */
class AddBankPopupDismissListener implements View.OnClickListener {

	final AddBankActivity activity;

	AddBankPopupDismissListener(AddBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
