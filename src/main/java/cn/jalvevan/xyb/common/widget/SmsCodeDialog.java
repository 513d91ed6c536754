/*
 * A dialog for entering a six-digit SMS code, shown with a phone number and a get-code link. The
 * cancel, sure and get-code views all go to the listener given to the three-argument constructor,
 * so the caller tells them apart by view id and handles sending, checking and dismissing; only the
 * delete button closes the dialog itself. The getters read the code field, and showError and
 * setErrVisibility control the error line.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class SmsCodeDialog extends Dialog implements
		android.view.View.OnClickListener, EditTextLayout.TextChangeListener {
	private Context context;
	private Button cancelButton, sureButton;
	private TextView errMessage, phoneText, getCodeText;
	private Button deleteButton;
	private EditTextLayout codeEdit;

	/**
	 * Only the three-argument constructor sets this; with the others it stays null, and the three
	 * views set in onCreate get no listener.
	 */
	private View.OnClickListener clickListener;

	public SmsCodeDialog(Context context, int theme, View.OnClickListener clickListener) {
		super(context, theme);
		this.context = context;
		this.clickListener = clickListener;
	}

	protected SmsCodeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public SmsCodeDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_kq_pay);
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(clickListener);

		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(clickListener);

		errMessage = (TextView) findViewById(R.id.tv_err_message);
		// The error line starts hidden until showError or setErrVisibility shows it.
		errMessage.setVisibility(View.GONE);

		phoneText = (TextView) findViewById(R.id.tv_phone);

		getCodeText = (TextView) findViewById(R.id.tv_get_code);
		getCodeText.setOnClickListener(clickListener);

		codeEdit = (EditTextLayout) findViewById(R.id.edt_code);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setHint("6位短信验证码");
		// Numeric input, at most six characters.
		codeEdit.setMaxLength(6);
		codeEdit.setTextChangeListener(this);
		
	}

	/**
	 * Exposes the get-code view so the caller can match clicks against it or update it.
	 */
	public View getCodeButton() {
		return getCodeText;
	}
	
	/**
	 * Returns an empty string when the field is null or empty, otherwise the text untrimmed.
	 */
	public String getCode() {
		return codeEdit.getText() == null || codeEdit.getText().length() <= 0 ?
				"" : codeEdit.getText().toString();
	}

	/**
	 * Always shows the error line; a null or empty err keeps the previous message.
	 */
	public void showError(String err) {
		errMessage.setVisibility(View.VISIBLE);
		if (null == err || err.equals("")) {

		} else {
			errMessage.setText(err);
		}
	}

	public void setErrVisibility(int visibility) {
		errMessage.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Trimmed code; unlike getCode it has no null check on the field's text.
	 */
	public String getTrimmedCode(){
		return codeEdit.getText().toString().trim();
	}

	/**
	 * Null or empty phone leaves the shown number unchanged.
	 */
	public void setPhone(String phone) {
		if (null == phone || phone.equals("")) {

		} else {
			phoneText.setText(phone);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
