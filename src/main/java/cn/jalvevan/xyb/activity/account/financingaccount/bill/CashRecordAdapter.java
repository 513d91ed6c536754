/*
 * Shows withdrawal records, one row per record with its state text, date and formatted amount.
 * Rows whose record reports it can be cancelled also get a revoke button. A tap on that button
 * goes through RevokeClickListener to whichever RevokeListener was set, passing that record's id.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.CashRecord;

import java.util.List;

public class CashRecordAdapter extends BaseAdapter {
	private Context context;
	private List<CashRecord> records;
	/**
	 * Package-private so RevokeClickListener can read it at click time; it stays null until
	 * setRevokeListener is called.
	 */
	RevokeListener revokeListener;

	public CashRecordAdapter(Context context, List<CashRecord> records) {
		this.context = context;
		this.records = records;
	}

	public int getCount() {
		return this.records.size();
	}

	public Object getItem(int position) {
		return this.records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_cashrecord, null);
		}

		CashRecord cashRecord = this.records.get(position);
		TextView cashrecord_txt1  = ViewHolder.get(convertView, R.id.cashrecord_txt1);
		TextView cashrecord_txt2  = ViewHolder.get(convertView, R.id.cashrecord_txt2);
		TextView cashrecord_txt3  = ViewHolder.get(convertView, R.id.cashrecord_txt3);
		Button btnRevoke = ViewHolder.get(convertView, R.id.revocation_btn);

		cashrecord_txt1.setText(cashRecord.getMoneyWithdrawStateString());

        cashrecord_txt2.setText(cashRecord.getDateStr());

        cashrecord_txt3.setText(AppUtils.formatMoney(cashRecord.getMoneyAmount() + ""));

		// Cancellable records show the button and an unsigned amount. All others hide it and get a
		// minus sign before the amount, which overwrites the text set just above.
		if(cashRecord.isCancel()) {
			btnRevoke.setVisibility(View.VISIBLE);
		} else {
			btnRevoke.setVisibility(View.GONE);
			cashrecord_txt3.setText("-" + AppUtils.formatMoney(cashRecord.getMoneyAmount() + ""));
		}
		// A new listener is attached on every bind, so a recycled row always carries the record it
		// now shows rather than an earlier one.
		btnRevoke.setOnClickListener(new RevokeClickListener(this, cashRecord));
		return convertView;

	}

	public void setRevokeListener(RevokeListener revokeListener) {
		this.revokeListener = revokeListener;
	}

	public interface RevokeListener {
		public void onRevoke(View v, String id);
	}
}
