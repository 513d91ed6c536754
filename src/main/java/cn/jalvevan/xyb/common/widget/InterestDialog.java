/*
 * Dialog that shows the dialog_interest layout with a single cancel button. The dialog is its own
 * click listener and dismisses itself when that button is clicked. Its constructors accept a
 * theme, cancel settings or the platform default, and outside-touch behaviour is left at the
 * Dialog default.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;

public class InterestDialog extends Dialog implements android.view.View.OnClickListener{

	public InterestDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected InterestDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public InterestDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	private Context context;
	
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_interest);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_cancel is handled; a click from any other view that reaches this listener is
		// ignored.
		switch(v.getId()){
		case R.id.btn_cancel : 
			this.dismiss();
			break;
		}
	}

}
