/*
 * Dialog with a phone-number text that opens the dialer and a cancel button that dismisses it;
 * both views report to this class's onClick, which switches on the view id.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class PrizeDialog extends Dialog implements View.OnClickListener {

	private Button cancelButton;
	private TextView phoneView;

	private Context context;

	public PrizeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected PrizeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public PrizeDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_prize);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		phoneView = (TextView) this.findViewById(R.id.tv_phone);
		phoneView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			// ACTION_DIAL only prefills the dialer and the user still places the call, so no call
			// permission is involved.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			// Needed because the stored context may not be an Activity, and starting an activity
			// from a non-Activity context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

}
