/*
 * Dialog with a cancel and a delete button that both report to this class's onClick, which picks a
 * handler by view id. The two setCancelListener overloads store a plain click listener and a
 * CancelDialogListener in separate fields. A bare null argument is ambiguous between them and
 * needs a cast.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;

public class RiskTestDialog extends Dialog implements View.OnClickListener {

	private Button deleteButton;
	private Button cancelButton;
	private View.OnClickListener cancelListener = null;
	private CancelDialogListener dialogListener = null;

	/** Told which button was tapped: the cancel button (evaluate now) or the delete button (later). */
	public interface CancelDialogListener {
		void onEvaluationtelisteen(RiskTestDialog dialog);

		void onLaterListener(RiskTestDialog dialog);
	}

	private Context context;

	public RiskTestDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected RiskTestDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public RiskTestDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_risk_test);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		deleteButton = (Button) this.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
	}

	public void setCancelListener(View.OnClickListener clickListener) {
		this.cancelListener = clickListener;
	}

	public void setCancelListener(CancelDialogListener listener) {
		this.dialogListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With a CancelDialogListener set, onLaterListener runs and the dialog stays open unless
		// that listener dismisses it; without one, the dialog just closes.
		case R.id.btn_delete:
			if (dialogListener != null) {
				dialogListener.onLaterListener(this);
				break;
			}
			dismiss();
			break;
		case R.id.btn_cancel:
			// The plain listener takes precedence over the CancelDialogListener. Neither path
			// dismisses the dialog, and with neither set the tap does nothing.
			if (cancelListener != null) {
				cancelListener.onClick(v);
			} else if (dialogListener != null) {
				dialogListener.onEvaluationtelisteen(this);
			}
			break;
		}
	}

}
