/*
 * Dialog inflated from recommen_dialog with one know button; outside touches do not close it.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;

public class RecommendDialog extends Dialog {

	Button knowButton;

	public RecommendDialog(Context context) {
		super(context, R.style.NotiDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recommen_dialog);
		knowButton = (Button) this.findViewById(R.id.notice_know);
		setCanceledOnTouchOutside(false);

	}


	/**
	 * Must be called after the dialog is created, since knowButton is found in onCreate. A
	 * listener runs after dismissal, and null only dismisses.
	 */
	public RecommendDialog setKnowListener(View.OnClickListener clickListener) {
		if (clickListener != null) 
			knowButton.setOnClickListener(new RecommendKnowClickListener(this,clickListener));
		else 
			knowButton.setOnClickListener(new RecommendKnowDismissListener(this));
		return this;
	}

}
