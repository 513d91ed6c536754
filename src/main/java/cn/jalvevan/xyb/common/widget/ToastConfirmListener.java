/*
 * On every click, shows the fixed text through ToastUtil.showMessage with the held activity as
 * context; the tapped view is ignored.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

import cn.jalvevan.xyb.common.utils.ToastUtil;

class ToastConfirmListener implements View.OnClickListener {
	final TextButtonActivity activity;

	ToastConfirmListener(TextButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ToastUtil.showMessage(activity, "确定");
	}
}
