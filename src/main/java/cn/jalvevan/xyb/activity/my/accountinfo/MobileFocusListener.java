package cn.jalvevan.xyb.activity.my.accountinfo;

import cn.jalvevan.xyb.common.widget.EditTextLayout;

/**
 * Focus of an address field: when the field gains focus the cursor goes to the end of its text,
 * as fillForm does for the prefilled recipients field.
 */
class MobileFocusListener implements EditTextLayout.FocusChangedListener {

	final AddressActivity activity;

	MobileFocusListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			activity.mobileInput.setSelection(activity.mobileInput.getText().length());
		}
	}
}
