/*
 * Dialog that collects an email address. onCreate inflates the layout, sets up the input field and
 * wires the OK button, and clicks are then forwarded to the callback set by the caller. getEmail
 * reads the input field, so it can only be called after the dialog has been created.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.EditTextLayout;

public class EmailDialog extends Dialog implements View.OnClickListener {

	EditTextLayout emailLayout;
	Button okButton;

	Context context;

	ClickCallback listener;

	public EmailDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_down_email);

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		emailLayout = (EditTextLayout) findViewById(R.id.edt_email);
		emailLayout.setBackgroundResource(R.color.bg_color);
		emailLayout.setHint("填写邮箱地址");

		this.setCanceledOnTouchOutside(false);
	}

	public String getEmail() {
		return emailLayout.getText().toString();
	}

	// 转换全角字符转为半角字符的方法:
	private static String toHalfWidth(String QJstr) {
		// Turns the ideographic space into an ASCII space and shifts characters from U+FF01 to
		// U+FF5E down by 65248 (0xFEE0); for example, fullwidth U+FF21 becomes 'A' (U+0041).
		char[] chars = QJstr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	public void setListener(ClickCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_ok:
		// Both ids go to the same callback, which tells them apart by the view's id; if no
		// callback is set, the click does nothing.
		case R.id.tv_forget_pwd:
			if (listener != null)
				listener.onButtonClick(view);
			break;
		default:
			break;
		}
	}

	public interface ClickCallback {
		void onButtonClick(View view);
	}

}
