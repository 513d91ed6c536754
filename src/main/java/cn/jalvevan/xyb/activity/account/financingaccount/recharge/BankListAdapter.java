/*
 * Keeps the given list reference rather than a copy, so changes to that list appear after
 * notifyDataSetChanged; item ids are simply positions.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.Bank;

import java.util.List;

/**
 * 银行列表：图标、名称和单笔/日/月限额
 */
public class BankListAdapter extends BaseAdapter {

	private Context context;
	private List<Bank> banks;

	public BankListAdapter(Context context, List<Bank> banks) {
		this.context = context;
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the row root's XML layout parameters are dropped; a
			// recycled row is reused as it is.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
		}
		Bank bank = banks.get(position);
		ImageView bankImg = ViewHolder.get(convertView, R.id.bank_img);
		// Every field is set on each call, so a recycled row never keeps the previous bank's icon,
		// name or limits; getImgid is treated as a drawable resource id.
		bankImg.setBackgroundResource(bank.getImgid());
		((TextView) ViewHolder.get(convertView, R.id.bank_txt)).setText(bank.getBank_name());
		((TextView) ViewHolder.get(convertView, R.id.single_money_txt)).setText(bank.getSingle_money());
		((TextView) ViewHolder.get(convertView, R.id.day_money_txt)).setText(bank.getDay_money());
		((TextView) ViewHolder.get(convertView, R.id.month_money_txt)).setText(bank.getMonth_money());
		return convertView;
	}
}
