/*
 * Dialog that shows a recharge amount, its fee and the total to pay, with a confirm button and an
 * agreement link whose click handlers callers attach. Views are looked up in onCreate, which
 * Android runs on the first show(), so callers must show the dialog before calling the setters
 * below.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class ConfirmRechargeDialog extends Dialog {

	public ConfirmRechargeDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wyb);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		amountText = (TextView) findViewById(R.id.money_txt);
		feeText = (TextView) findViewById(R.id.sx_money_txt);
		totalText = (TextView) findViewById(R.id.sf_money_txt);
		pactText = (TextView) findViewById(R.id.pact_txt);
		
	}

	/**
	 * A null listener leaves the link with no handler attached; returns this so calls can be
	 * chained.
	 */
	public ConfirmRechargeDialog setPactClickListener(View.OnClickListener listener) {
		if (listener != null) {
			pactText.setOnClickListener(new PactClickListener(this, listener));
		}
		return this;
	}
	
	/**
	 * With null, confirm only dismisses; otherwise it dismisses and then calls the listener.
	 */
	public ConfirmRechargeDialog setConfirmClickListener(View.OnClickListener listener) {
		if (listener != null) {
			confirmButton.setOnClickListener(new ConfirmDismissListener(this, listener));
		} else {
			confirmButton.setOnClickListener(new DismissDialogListener(this));
		}
		return this;
	}
	
	/**
	 * Each value gets the yuan suffix, e.g. "5" becomes "5元"; any number formatting is left to the
	 * caller.
	 */
	public void setAmounts(String amount, String fee, String total) {
		amountText.setText(amount + "元");
		feeText.setText(fee + "元");
		totalText.setText(total + "元");
	}
	
	Button confirmButton;
	EditText passwordEdit;
	TextView moneyTextView, amountText, feeText, totalText, pactText;
	Context context;
}
