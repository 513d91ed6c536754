/*
 * Dialog button handler that, when pressed, makes the owning TradingFragment query the transaction
 * status again over the network.
 */
package me.galterix.device.sdk.fragment;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
	final TradingFragment owner;

	ContinueClickListener(TradingFragment tradingFragment) {
		owner = tradingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.queryTransStatus();
	}
}
