/*
 * Shows one row per bank limit entry in a ListView. It reads straight from the list reference
 * passed in, so changes the caller makes to that list appear after notifyDataSetChanged. Each row
 * gets the bank name and an icon found by matching the entry's bank type against
 * AppConfig.bankTable. It also shows the single, daily and monthly limits, scaled to units of ten
 * thousand.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.BankLimitInfo;

import java.util.List;

public class BankLimitAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; getCount and getView read it on every call.
	 */
	private List<BankLimitInfo> limits;

	public BankLimitAdapter(Context context, List<BankLimitInfo> limits) {
		this.context = context;
		this.limits = limits;
	}

	@Override
	public int getCount() {
		return limits.size();
	}

	@Override
	public Object getItem(int position) {
		return limits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated with a null parent only when no recycled view is offered. Later
			// calls reuse convertView, so every field below must be set again for each position.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
		}
		TextView bankTxt = ViewHolder.get(convertView, R.id.bank_txt);
		TextView singleMoneyTxt = ViewHolder.get(convertView, R.id.single_money_txt);
		TextView dayMoneyTxt = ViewHolder.get(convertView, R.id.day_money_txt);
		TextView monthMoneyTxt = ViewHolder.get(convertView, R.id.month_money_txt);
		ImageView bankImg = ViewHolder.get(convertView, R.id.bank_img);

		BankLimitInfo limitInfo = limits.get(position);
		bankTxt.setText(limitInfo.getBankName());
		// Clears any icon left from a recycled row, so an entry whose type has no match in the
		// table shows no icon rather than another bank's.
		bankImg.setBackgroundResource(0);
		// Look up the icon whose bank type matches this entry
		for (int i = 0; i < AppConfig.bankTable.length; i++) {
			// Column 1 of each table row holds the bank type and column 0 the drawable id, both
			// parsed from their string form; the first matching row wins.
			if (Integer.parseInt(AppConfig.bankTable[i][1].toString()) == limitInfo.getBankType()) {
				bankImg.setBackgroundResource(Integer.parseInt(AppConfig.bankTable[i][0].toString()));
				break;
			}
		}
		// Each limit is divided by 10000.0 and given the 万 suffix. For example, a single limit of
		// 50000 becomes "5.0" before AppUtils.formatDecimal formats it.
		singleMoneyTxt.setText("单笔:" + AppUtils.formatDecimal((limitInfo.getSingleLimit() / 10000.0) + "") + "万");
		dayMoneyTxt.setText("日:" + AppUtils.formatDecimal((limitInfo.getDayLimit() / 10000.0) + "") + "万");
		monthMoneyTxt.setText("月:" + AppUtils.formatDecimal((limitInfo.getMonthLimit() / 10000.0) + "") + "万");
		return convertView;
	}

}
