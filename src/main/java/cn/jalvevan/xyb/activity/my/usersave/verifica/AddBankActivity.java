/*
 * Lets the user bind a bank card by choosing a bank from a popup list, then typing the card
 * number, branch name and phone. The popup list is built once from AppConfig.bankTable and reused
 * on later openings. The "确定" or "下一步" button runs onClick's checks in order, and submitBind posts
 * the fields to "user/bank/add?". The reply comes back through onGsonRequestSuccess, which on
 * result code 1 stores the saved flag and returns the phone to the caller. The "type" extra only
 * changes the title and button text.
 */
package cn.jalvevan.xyb.activity.my.usersave.verifica;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.BankListAdapter;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.Bank;
import cn.jalvevan.xyb.volley.response.AddBankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankActivity extends BaseActivity implements View.OnClickListener,
		IRequestResultCallback {

	private Button nextButton;

	private EditText cardNumberEdit, phoneEdit, bankNameEdit;
	/**
	 * Read from the "type" intent extra with default 0; initData uses it only to pick labels.
	 */
	private int type;// 1 为提现

	/**
	 * Taken from the inputs when the button is tapped; submitBind sends them, and mobilePhone is
	 * returned to the caller on success.
	 */
	private String accountNumber, mobilePhone, bankName;
	PopupWindow popupWindow;
	private RelativeLayout popupView;
	private ListView bankListView;
	/**
	 * Built on the first popup and kept, so each later popup gets a new adapter over the same Bank
	 * objects.
	 */
	List<Bank> bankList;
	BankListAdapter bankAdapter;
	/**
	 * 0 means no bank chosen and blocks submission; nothing in this class assigns it, and it is
	 * package-visible.
	 */
	int bankType = 0;

	TextView bankCardText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_add_bank);

		initViews();
		initData();

	}

	private void initViews() {
		bankCardText = (TextView) findViewById(R.id.editText_bank_card);
		bankCardText.setOnClickListener(this);
		cardNumberEdit = (EditText) findViewById(R.id.editText_card_number);// 银行卡卡号
		// The card field may hold spaces, which is why the length check and submitBind both strip
		// them with replace(" ", "").
		HelpUtil.bankCardNumAddSpace(cardNumberEdit);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);// 手机号
		bankNameEdit = (EditText) findViewById(R.id.editText_bankName);
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setOnClickListener(this);
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			setTopTitle("取现");
			nextButton.setText("下一步");
		} else {
			setTopTitle("我的银行卡");
			nextButton.setText("确定绑定银行卡");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText_bank_card:
			showBankPopup();
			break;

		case R.id.next_ok:
			accountNumber = cardNumberEdit.getText().toString().trim();
			mobilePhone = phoneEdit.getText().toString().trim();
			bankName = bankNameEdit.getText().toString().trim();
			// Checks stop at the first failure, which shows one toast. Example: "6222 0000 0000 1"
			// has 13 digits once spaces are removed and is rejected; one more digit passes.
			if (bankType == 0) {
				ToastUtil.showMessage(this, "请选择银行");
			} else if (accountNumber.replace(" ", "").length() < 14) {
				ToastUtil.showMessage(this, "请填写正确的银行卡号");
			} else if (bankName.length() == 0) {
				ToastUtil.showMessage(this, "请输入开户行");
			} else if (!VerificationUtil.isHanzi(bankName)) {
				ToastUtil.showMessage(this, "开户支行名称必须4~40个汉字");
			} else if (TextUtils.isEmpty(mobilePhone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
			} else if (!VerificationUtil.isMobileNO(mobilePhone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
			} else {
				submitBind();
			}
			break;

		default:
			break;
		}
	}

	private void submitBind() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		// The server gets the card number without spaces and bankType as a decimal string.
		params.put("accountNumber", accountNumber.replace(" ", ""));
		params.put("bankType", "" + bankType);
		params.put("mobilePhone", mobilePhone);
		params.put("bankName", bankName);
		// This activity is the callback, so the parsed AddBankResponse arrives in
		// onGsonRequestSuccess.
		VolleyManager.getInstance(this).sendPostRequest("user/bank/add?",
				AddBankResponse.class, params, false, this);
	}

	private void showBankPopup() {
		// Each opening inflates a fresh view, adapter and PopupWindow; only bankList carries over
		// between openings.
		popupView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_bank, null);
		bankListView = (ListView) popupView.findViewById(R.id.bank_list);
		if (bankList == null) {
			bankList = buildBankList();
		}
		bankAdapter = new BankListAdapter(this, bankList);
		bankListView.setOnItemClickListener(new AddBankItemClickListener(this));
		bankListView.setAdapter(bankAdapter);
		bankAdapter.notifyDataSetChanged();

		// Full-screen in both directions and created focusable.
		popupWindow = new PopupWindow(popupView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
		// A background drawable together with setOutsideTouchable lets touches outside the content
		// dismiss the window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.FILL, 0, 0);
		popupWindow.update();
		RelativeLayout relativeLayout = (RelativeLayout) popupView
				.findViewById(R.id.bank_relative);
		// Clicks on the popup's bank_relative area go to AddBankPopupDismissListener.
		relativeLayout
				.setOnClickListener(new AddBankPopupDismissListener(this));
	}

	/**
	 * Each row of AppConfig.bankTable needs at least six columns. Columns 0 and 1 must parse as
	 * integers, or Integer.parseInt throws NumberFormatException.
	 */
	private List<Bank> buildBankList() {
		List<Bank> banks = new ArrayList<Bank>();
		// One Bank per table row, in table order, each starting unselected.
		for (int i = 0; i < AppConfig.bankTable.length; i++) {
			Bank bank = new Bank();
			bank.setImgid(Integer.parseInt(AppConfig.bankTable[i][0]
					.toString()));
			bank.setBank_type(Integer.parseInt(AppConfig.bankTable[i][1]
					.toString()));
			bank.setBank_name(AppConfig.bankTable[i][2].toString());
			bank.setSingle_money(AppConfig.bankTable[i][3].toString());
			bank.setDay_money(AppConfig.bankTable[i][4].toString());
			bank.setMonth_money(AppConfig.bankTable[i][5].toString());
			bank.setIsselect(false);
			banks.add(bank);
		}
		return banks;
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof AddBankResponse) {
			AddBankResponse response = (AddBankResponse) result;
			// Result code 1 is success; any other code shows the server's message and keeps the
			// form open.
			if (response.getResultCode() == 1) {
				AppUtils.hideSoftKeyboard(this);
				// Records in preferences that a card is now saved.
				mPreHelper.put("is_bank_saved", true);
				Bundle bundle = new Bundle();
				bundle.putString("phone", mobilePhone);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The caller receives RESULT_OK with the entered phone under the "phone" extra.
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		}

	}

	@Override
	public void onGsonRequestError(Object tag) {

	}
}
