package cn.jalvevan.xyb.activity.my.customer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm handler of the phone dialog: opens the dialer with the given digits.
 */
class PhoneCallClickListener implements OnClickListener {
	final FinancingContactAcitivity activity;
	final String phone;

	PhoneCallClickListener(FinancingContactAcitivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
