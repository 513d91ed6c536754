/*
 * Link-click handler for the helper set up by TextButtonConfirmListener. It logs the tapped view's
 * id and, only for R.id.my_button, shows a fixed error text through the activity's helper.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.LogUtil;

class TextButtonErrorListener implements EditTextDialog.OnLinkClickListener {
	final TextButtonConfirmListener parent;
	
	TextButtonErrorListener(TextButtonConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onLinkClick(View view) {
		LogUtil.info("demo", "v.getId()=="+view.getId());

		if(view.getId() == R.id.my_button){
			parent.activity.helper.showError("错误提示内容");
		}
		if(view.getId() == R.id.link_txt){
		}
	}
}
