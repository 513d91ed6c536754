/*
 * Dismiss-only know handler that RecommendDialog.setKnowListener installs when given a null
 * listener.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class RecommendKnowDismissListener implements View.OnClickListener {
	final RecommendDialog dialog;
	
	RecommendKnowDismissListener(RecommendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
