package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.volley.entity.Bank;

/**
 * Picks the tapped bank: marks it selected, shows its name, keeps its type and closes the popup.
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

	final BuyValueActivity activity;

	BankItemClickListener(BuyValueActivity activity) {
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
		activity.bankText.setText(bank.getBank_name());
		activity.bankPopup.dismiss();
	}
}
