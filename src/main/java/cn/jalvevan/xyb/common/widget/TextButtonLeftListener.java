/*
 * MyButtonView callback that opens the activity's success dialog through showSuccessDialog,
 * whatever view was tapped.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class TextButtonLeftListener implements MyButtonView.ButtonClickCallback {
	final TextButtonActivity activity;

	TextButtonLeftListener(TextButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		activity.showSuccessDialog();
	}
}
