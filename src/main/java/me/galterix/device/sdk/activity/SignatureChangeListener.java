/*
 * Mirrors the signature view's signed state: it dismisses the loading dialog, enables confirm only
 * while a signature exists, and shows the signing tip only while the view is empty.
 */
package me.galterix.device.sdk.activity;

import me.galterix.device.sdk.views.CalligraphyView;

class SignatureChangeListener implements CalligraphyView.SignatureStateListener {
	final SignatureActivity activity;

	SignatureChangeListener(SignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSignStateChanged(boolean isSigned) {
		if (this.activity.confirmButton != null) {
			this.activity.progressDialog.dismiss();
			this.activity.confirmButton.setEnabled(isSigned);
		}
		if (isSigned) {
			this.activity.tipView.setVisibility(8);
		} else {
			this.activity.tipView.setVisibility(0);
		}
	}
}
