/*
 * Shows and edits the user's bound bank card. On creation it asks the server for the current card.
 * If a card comes back, its id is kept, its number fills the input field, and its prefix is looked
 * up to show the bank's logo and name. Typing updates the delete and confirm buttons and sends a
 * prefix lookup once six digits are present. Confirming sends the space-free number, plus the
 * stored card id when one was loaded, and a successful reply closes the screen with RESULT_OK. All
 * three server replies arrive in one callback, which dispatches on the response class.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AddBankResponse;
import cn.jalvevan.xyb.volley.response.BankPrefixResponse;
import cn.jalvevan.xyb.volley.response.BankResponse;

import java.util.HashMap;
import java.util.Map;

public class MyBankActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRequestResultCallback {
	// Widgets
	private EditText bankCardEdit;
	private LinearLayout bankLayout;
	private Button deleteButton, okButton;
	private ImageView bankImage;
	private TextView bankNameText;
	// Data
	private int actionType = 0;
	private String cardNumber;
	/**
	 * Stays null when the bank-info reply carries no card, and then submitBankCard sends no id
	 * field.
	 */
	private String bankId; // 银行卡Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_bank_add);

		managerCommon.pushManageActivity(this);

		initViews();
		actionType = getIntent().getIntExtra("type", 0);
		// The card request goes out after initViews because its reply writes into bankCardEdit.
		requestBankInfo();
	}

	private void initViews() {
		setTopTitle(getString(R.string.my_bank_card));

		bankCardEdit = (EditText) findViewById(R.id.et_bank_card);
		// The watcher is registered before any text is set, so the setText in the bank-info reply
		// also runs the watcher callbacks and updates both buttons.
		bankCardEdit.addTextChangedListener(this);
		HelpUtil.bankCardNumAddSpace(bankCardEdit);

		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(View.GONE);

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		this.bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
		this.bankImage = (ImageView) findViewById(R.id.bank_img);
		this.bankNameText = (TextView) findViewById(R.id.bankName_txt);
	}

	private void requestBankInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/bank?", BankResponse.class,
				params, false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		LogUtil.info("MyBankActivity", "v.getId()==" + v.getId());
		switch (v.getId()) {
		case R.id.btn_delete:
			bankCardEdit.setText("");
			break;
		case R.id.btn_ok:
			// 修改银行卡和添加银行卡都走这里
			cardNumber = bankCardEdit.getText().toString().trim();
			// Inner spaces the field shows are left out of the length, so it counts digits only.
			if (cardNumber.replace(" ", "").length() < 14) {
				// A number such as 6222 0212 3456 has 12 digits and stops here with a toast; 14 or
				// more digits go on to submitBankCard.
				ToastUtil.showMessage(this, getString(R.string.input_sure_bank_card));
			} else {
				submitBankCard();
			}
			break;
		default:
			break;
		}
	}

	private void requestBankPrefix(String cardNumer) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountNumber", cardNumer);
		volleyManager.sendPostRequest("bank/prefix?",
				BankPrefixResponse.class, params, false, false, this);
	}

	private void submitBankCard() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		// Spaces are stripped again here because cardNumber still holds the formatted text taken
		// from the field.
		params.put("accountNumber", cardNumber.replace(" ", ""));
		if (!TextUtils.isEmpty(bankId)) {// 修改绑定银行卡的时候带上原先的bankId
			params.put("id", bankId);
		}
		// userId,accountNumber,id
		volleyManager.sendPostRequest("user/bank/add?",
				AddBankResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof BankPrefixResponse) {
			BankPrefixResponse response = (BankPrefixResponse) result;
			if (response.getResultCode() == 1) {
				// Scans AppConfig.bankTable rows, comparing column 1 parsed as an int with the
				// returned bank type; the first matching row supplies, from column 0, the resource
				// id for the logo. With no match, or a result code other than 1, the bank layout
				// keeps its current visibility.
				int length = AppConfig.bankTable.length;
				for (int i = 0; i < length; i++) {
					if (response.getBankType() == Integer
							.parseInt(AppConfig.bankTable[i][1].toString())) {
						this.bankLayout.setVisibility(View.VISIBLE);
						this.bankImage
								.setBackgroundResource(Integer
										.parseInt(AppConfig.bankTable[i][0].toString()));
						this.bankNameText.setText(response.getBankName());
						break;
					}
				}
			}
		} else if (result instanceof BankResponse) {
			BankResponse response = (BankResponse) result;
			if (response.getResultCode() == 1) {
				if (response.bank != null
						&& !TextUtils.isEmpty(response.bank.getAccountNumber())) {
					// A card is taken only when its account number is non-empty; otherwise the
					// field stays empty and bankId stays null.
					bankId = response.bank.getId();
					// setText fires afterTextChanged; for numbers longer than six digits that
					// callback sends no prefix request, so the next line is what fetches the logo.
					bankCardEdit.setText(response.bank.getAccountNumber());
					requestBankPrefix(response.bank.getAccountNumber());
				}
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (result instanceof AddBankResponse) {
			AddBankResponse response = (AddBankResponse) result;
			if (response.getResultCode() == 1) {
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showErrorMessage(this, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any content, even a single space, shows the delete button, which clears the field when
		// clicked.
		if (s.length() > 0) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts digits without the displayed spaces. Fewer than 6 hides the bank info. Exactly 6,
		// e.g. the moment 123456 is complete, sends one prefix lookup. Longer numbers keep the
		// last result shown.
		String accountNumber = bankCardEdit.getText().toString().trim()
				.replace(" ", "");
		if (accountNumber.length() < 6) {
			this.bankLayout.setVisibility(View.GONE);
		} else if (accountNumber.length() == 6) {
			requestBankPrefix(accountNumber);
		}

		// The confirm button is grey and non-clickable whenever no digit is entered, and blue and
		// clickable otherwise.
		if (TextUtils.isEmpty(accountNumber)) {
			okButton.setBackgroundResource(R.drawable.btn_hui_selector);
			okButton.setClickable(false);
		} else {
			okButton.setBackgroundResource(R.drawable.blue_btn_selector);
			okButton.setClickable(true);
		}
	}
}
