/*
 * Inflates dialog_message2 in the NotiDialog style and keeps references to its message text and OK
 * button, which the setters then change.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

/**
 * 提示框：一段消息和一个按钮。按钮先关闭对话框，再调用设置的监听（null 时只关闭）。
 */
public class MessageDialog2 extends Dialog {

	private TextView messageText;
	private Button okButton;

	public MessageDialog2(Context context) {
		super(context, R.style.NotiDialog);
		setContentView(R.layout.dialog_message2);
		// A tap outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		messageText = (TextView) findViewById(R.id.message_txt);
		okButton = (Button) findViewById(R.id.ok_btn);
		// Wiring a null listener here means the button closes the dialog even if setOkListener is
		// never called.
		setOkListener(null);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setOkText(String text) {
		okButton.setText(text);
	}

	/**
	 * Each call replaces the button's previous listener; returning this allows chaining.
	 */
	public MessageDialog2 setOkListener(final View.OnClickListener listener) {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}
}
