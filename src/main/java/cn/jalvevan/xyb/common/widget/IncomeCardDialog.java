/*
 * Shows a one-button dialog from the income_card_dialog layout that touches outside the window do
 * not close. onCreate fills its two text views with resource tip strings, after converting
 * full-width characters in them to half-width. The button is found only in onCreate, so
 * setKnowListener must follow creation. The listener it installs always dismisses the dialog.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class IncomeCardDialog extends Dialog {
	Button knowButton;
	Context context;

	public IncomeCardDialog(Context ctx) {
		super(ctx, R.style.NotiDialog);
		this.context = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_card_dialog);
		knowButton = (Button) findViewById(R.id.notice_know);
		setCanceledOnTouchOutside(false);
		TextView card01 = (TextView) findViewById(R.id.tv_card_01);
		TextView card02 = (TextView) findViewById(R.id.tv_card_02);
		card01.setText(toHalfWidth(context.getResources().getString(R.string.incomecard_tip)));
		card02.setText(toHalfWidth(context.getResources().getString(R.string.incomecard_tip_01)));
	}

	/**
	 * Maps full-width chars to half-width: 12288 becomes 32, and any char strictly between 65280
	 * and 65375 drops by 65248, so 65281 becomes 33 and 65374 becomes 126; every other char is
	 * left as is.
	 */
	private static String toHalfWidth(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {// 全/半转换 ！
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {// 全/半转换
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
	public IncomeCardDialog setKnowListener(View.OnClickListener listener) {
		// With null, IncomeCardDismissListener is installed instead, so the button still closes
		// the dialog.
		if (listener != null) {
			knowButton.setOnClickListener(new IncomeCardConfirmListener(this, listener));
		} else {
			// user dimiss Dialog when the listener is null.
			knowButton.setOnClickListener(new IncomeCardDismissListener(this));
		}
		return this;
	}
}
