/*
 * Deferred task that, when run, swaps the given fragment in through the owning TradingFragment;
 * TradingFragment posts it with a delay.
 */
package me.galterix.device.sdk.fragment;

class ShowFragmentRunnable implements Runnable {
	final TradingFragment owner;
	final BaseDeviceFragment fragment;

	ShowFragmentRunnable(TradingFragment tradingFragment,
			BaseDeviceFragment fragment) {
		owner = tradingFragment;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		owner.replaceFragment(fragment);
	}
}
