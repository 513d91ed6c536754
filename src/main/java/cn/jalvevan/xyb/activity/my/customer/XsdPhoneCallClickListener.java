package cn.jalvevan.xyb.activity.my.customer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm handler of the phone dialog: opens the dialer with the given digits.
 */
class XsdPhoneCallClickListener implements OnClickListener {
	final XsdContactActivity activity;
	final String phone;

	XsdPhoneCallClickListener(XsdContactActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
