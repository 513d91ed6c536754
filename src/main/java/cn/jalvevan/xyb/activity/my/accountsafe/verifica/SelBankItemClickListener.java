/*
 * Handles a click on any item of the unbind list: dismisses the bottom dialog, then opens the
 * confirm dialog with the unbind prompt and a sure button.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.R;

class SelBankItemClickListener implements AdapterView.OnItemClickListener {

	SelBankItemClickListener(SelBankActivity activity) {
		super();
		this.activity = activity;
	}

	final SelBankActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bankDialog.dismiss();
		activity.showConfirmDialog(activity.getString(R.string.confirm_unbing_bank_card), activity.getString(R.string.sure)); // 弹出对话框
	}
}
