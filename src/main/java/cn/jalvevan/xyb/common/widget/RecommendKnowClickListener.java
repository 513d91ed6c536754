/*
 * RecommendDialog's know-button handler for a non-null listener: dismisses the dialog first, then
 * forwards the tapped view to it.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class RecommendKnowClickListener  implements View.OnClickListener {
	final RecommendDialog dialog;
	final View.OnClickListener listener;
	
	RecommendKnowClickListener(RecommendDialog dialog, View.OnClickListener clickListener) {
		this.dialog = dialog;
		this.listener = clickListener;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		listener.onClick(view);
	}
}
