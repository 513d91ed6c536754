/*
 * Dialog button handler that abandons the trade by telling the owning fragment's host activity to
 * finish as cancelled.
 */
package me.galterix.device.sdk.fragment;

import android.content.DialogInterface;

class HomeClickListener implements DialogInterface.OnClickListener {
	final TradingFragment owner;

	HomeClickListener(TradingFragment tradingFragment) {
		owner = tradingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.mainActivity.finishCancelled();
	}
}
