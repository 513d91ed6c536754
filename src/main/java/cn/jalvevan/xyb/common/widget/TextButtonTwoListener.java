/*
 * Two-button callback that logs the tapped id, then calls the activity's showConfirmDialog for the
 * left button and showSmsTipDialog otherwise.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

import cn.jalvevan.xyb.common.utils.LogUtil;

class TextButtonTwoListener implements MyButtonTwoView.TwoButtonClickCallback {
	final TextButtonActivity activity;

	TextButtonTwoListener(TextButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LogUtil.info("demo", "view.getId()=="+view.getId());
		//view ,如果是左边的则值为9999
		if(view.getId()==9999){
			LogUtil.info("demo", "左边按钮");
			activity.showConfirmDialog();
		}else{
			// Any id other than 9999 counts as the right button.
			LogUtil.info("demo", "右边按钮");
			activity.showSmsTipDialog();
		}
		
	}
}
