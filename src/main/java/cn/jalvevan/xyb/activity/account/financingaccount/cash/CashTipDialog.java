/*
 * Confirmation dialog for a withdrawal that shows the amount, the fee and the expected arrival
 * amount, each with the 元 suffix. Its views are looked up only in onCreate, so setOkListener,
 * setCancelListener and setAmounts must be called after the dialog has been created, for example
 * after show(). The two button setters wrap the given listener so that the dialog dismisses itself
 * before the listener runs. Both setters return the dialog for chaining.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class CashTipDialog extends Dialog {
	TipClickListener listener;
	private TextView withdrawMoneyText;
	private TextView feeText;
	private Button okButton, cancelButton;
	private TextView arrivalText;
	private Context context;

	public CashTipDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cash_tis);
		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		withdrawMoneyText = (TextView) findViewById(R.id.tx_money_txt);
		feeText = (TextView) findViewById(R.id.sxf_money_txt);
		arrivalText = (TextView) findViewById(R.id.yjdzje_money_txt);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A null listener leaves the OK button without a new click handler.
	 */
	public CashTipDialog setOkListener(View.OnClickListener listener) {
		if (listener != null)
			okButton.setOnClickListener(new OkClickWrapper(this, listener));
		return this;
	}

	public CashTipDialog setCancelListener(View.OnClickListener listener) {
		// Without a cancel listener the button still closes the dialog, through
		// DismissClickListener.
		if (listener != null)
			cancelButton.setOnClickListener(new CancelClickWrapper(this, listener));
		else
			cancelButton.setOnClickListener(new DismissClickListener(this));
		return this;
	}

	public void setAmounts(String withdrawMoney, String fee, String arrival) {
		// Values are shown as given plus the unit, e.g. "100" becomes "100元"; no formatting is
		// applied here.
		withdrawMoneyText.setText(withdrawMoney + "元");
		feeText.setText(fee + "元");
		arrivalText.setText(arrival + "元");
	}

	public void setListener(TipClickListener listener) {
		this.listener = listener;
	}

	public static interface TipClickListener {
		public void onClick(View view);
	}

}
