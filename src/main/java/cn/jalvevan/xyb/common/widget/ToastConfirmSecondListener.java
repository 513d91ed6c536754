/*
 * Click handler that passes the held activity and a fixed text to ToastUtil.showMessage, whichever
 * view was clicked.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

import cn.jalvevan.xyb.common.utils.ToastUtil;

class ToastConfirmSecondListener implements View.OnClickListener {
	final TextButtonActivity activity;

	ToastConfirmSecondListener(TextButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ToastUtil.showMessage(activity, "确定");
	}
}
