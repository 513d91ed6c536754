/*
 * Handler for the NoticeImageDialog know button when the caller supplies a listener: the dialog is
 * dismissed first, and then the caller's listener receives the same clicked view.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

/**
 * <em>本类用于需要添加设置当知道按钮是需要进行一些其他地操作如跳转到其他页面的实例</em>
 * 
 */
class ImageKnowListener implements View.OnClickListener {

	final NoticeImageDialog	dialog;

	final View.OnClickListener	listener;

	ImageKnowListener(NoticeImageDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);

	}
}
