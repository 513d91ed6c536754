/*
 * Forwards a tap on a withdrawal row's revoke button to the adapter's RevokeListener with that
 * row's record id, and does nothing when no listener is set.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.view.View;

import cn.jalvevan.xyb.volley.entity.CashRecord;

class RevokeClickListener implements View.OnClickListener {
	final CashRecordAdapter adapter;
	final CashRecord cashRecord;

	RevokeClickListener(CashRecordAdapter adapter, CashRecord cashRecord) {
		this.adapter = adapter;
		this.cashRecord = cashRecord;
	}

	public void onClick(View v) {
		if (this.adapter.revokeListener != null)
			this.adapter.revokeListener.onRevoke(v, this.cashRecord.getId());
	}
}
