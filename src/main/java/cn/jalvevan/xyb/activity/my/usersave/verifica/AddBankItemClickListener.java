package cn.jalvevan.xyb.activity.my.usersave.verifica;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.volley.entity.Bank;

/**
 * Picks the tapped bank: marks it selected, shows its name, keeps its type and closes the popup.
 */
class AddBankItemClickListener implements AdapterView.OnItemClickListener {

	final AddBankActivity activity;

	AddBankItemClickListener(AddBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (Bank bank : activity.bankList) {
			bank.setIsselect(false);
		}
		Bank bank = activity.bankList.get(position);
		bank.setIsselect(true);
		activity.bankType = bank.getBank_type();
		activity.bankCardText.setText(bank.getBank_name());
		activity.popupWindow.dismiss();
	}
}
