/*
 * Confirmation dialog with a message and confirm and cancel buttons. Unlike the other dialogs
 * here, every constructor inflates dialog_recharge through initViews, so setMessage and the
 * listener setters work right after construction.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class RechargeDialog extends Dialog {

	TextView messageView;

	Button confirmButton;

	Button cancelButton;

	String message;
	
	String title;
	
	Context context;

	public RechargeDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.message = content;
		this.context = context;
		initViews();

	}

	public RechargeDialog(Context context,String title, String message) {
		super(context, R.style.NotiDialog);
		this.message = message;
		this.title = title;
		this.context = context;
		initViews();
	}

	public RechargeDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
		initViews();
	}

	public RechargeDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_recharge);
		messageView = (TextView) this.findViewById(R.id.tv_content);
		confirmButton = (Button) this.findViewById(R.id.notice_confirm);
		cancelButton = (Button) this.findViewById(R.id.notice_cancel);
		// Constructors without a message leave it null, which setMessage skips.
		setMessage(message);
	}

	/**
	 * Null or empty text is ignored and the view keeps what it already shows, so a message cannot
	 * be cleared through this method.
	 */
	public void setMessage(String message) {
		if (message != null && !message.equals(""))
			messageView.setText(message);
	}


	/**
	 * A null listener installs nothing; a non-null one runs after the dialog is dismissed.
	 */
	public RechargeDialog setConfirmListener(View.OnClickListener clickListener) {
		if (clickListener != null) 
			confirmButton.setOnClickListener(new RechargeConfirmClickListener(this, clickListener));
		return this;
	}


	/**
	 * A null listener falls back to a dismiss-only handler.
	 */
	public RechargeDialog setCancelListener(View.OnClickListener clickListener) {
		if (clickListener != null) 
			cancelButton.setOnClickListener(new RechargeCancelClickListener(this, clickListener));
		else 
			cancelButton.setOnClickListener(new RechargeCancelDismissListener(this));
		return this;
	}

}
