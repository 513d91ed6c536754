/*
 * On a MyButtonView tap, gives the activity's helper a TextButtonErrorListener, shows the helper,
 * then fills it with fixed strings.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class TextButtonConfirmListener implements MyButtonView.ButtonClickCallback {
	final TextButtonActivity activity;
	
	TextButtonConfirmListener(TextButtonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onButtonClick(View view) {
		activity.helper.setClickListener(new TextButtonErrorListener(this));
		activity.helper.show();
		activity.helper.setContent("确定","标题","超链接","提示内容",false);
	}
}
