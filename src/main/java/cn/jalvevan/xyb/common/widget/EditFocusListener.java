/*
 * Forwards focus changes from an edit view to the optional focus callback stored on the owning
 * EditTextLayout, logging the new focus state and the callback first.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

import cn.jalvevan.xyb.common.utils.LogUtil;

class EditFocusListener implements View.OnFocusChangeListener {

	final EditTextLayout	layout;

	EditFocusListener(EditTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		LogUtil.info("dev", "hasFocus11=-=" + hasFocus);
		LogUtil.info("dev", "listener22=-=" + String.valueOf(layout.focusListener));
		// With no callback set, a focus change is only logged and nothing else happens.
		if (layout.focusListener != null) {
			layout.focusListener.onFocusChanged(hasFocus);
		}
	}
}
