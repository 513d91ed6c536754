package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;

/**
 * 积分提示弹出的dialog
 */
public class NotiScoreDialog extends Dialog {
	/**
	 * Assigned only in onCreate, so setKnowClickListener must run after the dialog has been
	 * created (shown), or this is still null.
	 */
	Button noticeButton;

	public NotiScoreDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notiscoredialog);
		noticeButton = (Button) findViewById(R.id.notice_know);
		// A tap outside does not close the dialog, so the "know" button is the intended way out.
		// The back key is not affected by this call.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Sets the listener of the "know" button; the dialog is dismissed before
	 * the listener runs, or only dismissed when the listener is null.
	 */
	public NotiScoreDialog setKnowClickListener(View.OnClickListener listener) {
		if (listener != null)
			noticeButton.setOnClickListener(new DismissThenClickListener(this, listener));
		else
			noticeButton.setOnClickListener(new DismissClickListener(this));
		return this;
	}

}
