/*
 * Builds a one-button notice dialog from the dialog_financing layout that touches outside the
 * window do not close. The button is looked up only in onCreate, so setKnowListener must be called
 * after the dialog has been created or shown. It wraps the caller's listener so that every click
 * dismisses the dialog.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;

public class FinancingDialog extends Dialog {
	Button knowButton;
	Context context;

	public FinancingDialog(Context ctx) {
		super(ctx, R.style.NotiDialog);
		this.context = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_financing);
		knowButton = (Button) findViewById(R.id.notice_know);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * Converts full-width characters to half-width: 12288 becomes 32, and any char strictly
	 * between 65280 and 65375 is lowered by 65248, so 65281 becomes 33 and 65374 becomes 126; all
	 * other chars are kept.
	 */
	private static String toHalfWidth(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {// 全/半转换 ！
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375){// 全/半转换  
				c[i] = (char) (c[i] - 65248);
				}
		}
		return new String(c);
	}
	/**
	 * 设置"知道了"监听者,这里listener如果为空的时候,我们会自动进行Dialog的Dismiss操作的.
	 * 
	 * @param listener
	 * @return
	 */
	public FinancingDialog setKnowListener(View.OnClickListener listener) {

		// A null listener still gets a dismiss-only handler, so the button closes the dialog in
		// both cases.
		if (listener != null) {
			knowButton.setOnClickListener(new FinancingConfirmListener(this, listener));
		} else { // user dimiss Dialog when the listener is null.
			knowButton.setOnClickListener(new FinancingDismissListener(this));
		}
		return this;
	}
}
