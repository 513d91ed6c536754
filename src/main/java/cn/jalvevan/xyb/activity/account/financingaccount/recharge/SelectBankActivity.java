/*
 * Confirms the withdrawal card and collects its branch name and reserved phone before moving on to
 * the cash code screen. The bank and the amount come from the intent; the card is shown masked and
 * its type is mapped to a name through AppConfig.bankTable. On confirm, an unchanged phone and
 * branch go straight to CashSetPwdActivity. Changed ones are first posted to the add-bank
 * endpoint, and the next screen opens only after a successful reply. When that screen returns data
 * under request 100, this one finishes with RESULT_OK as well.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.cash.CashSetPwdActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.BankInfo;
import cn.jalvevan.xyb.volley.response.AddBankResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择银行卡页面
 *
 */
public class SelectBankActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback{
	private EditText phoneEdit, bankNameEdit;
	private TextView bankNameText,numberText;
	private BankInfo bankInfo;
	private double money;
	private String phone, bankName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_select_bank);
		managerCommon.pushManageActivity(this);
		bindViews();
		initData();
	}

	private void bindViews() {
		bankNameText = (TextView) findViewById(R.id.bank_txt);
		numberText = (TextView) findViewById(R.id.number_txt);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		bankNameEdit = (EditText) findViewById(R.id.editText_bankName);
		
		findViewById(R.id.next_ok).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("取现");
		Intent intent = getIntent();
		bankInfo = (BankInfo) intent.getSerializableExtra("bank");
		money = intent.getDoubleExtra("setMoney", 0);
		if (bankInfo != null) {
			// Only the last four digits are kept, so "6222020012345678" becomes "**** **** ****
			// 5678"; an account number shorter than four characters makes substring throw.
			numberText.setText("**** **** **** " + bankInfo.accountNumber
					.substring(bankInfo.accountNumber.length() - 4));
			phoneEdit.setText(bankInfo.mobilePhone);
			bankNameEdit.setText(bankInfo.bankName);
			// The cursor moves to the end of the prefilled branch name only when there is text to
			// move past.
			if (bankInfo.bankName != null && bankInfo.bankName.length() > 0) {
				bankNameEdit.setSelection(bankInfo.bankName.length());
			}
			
			for(int i = 0; i < AppConfig.bankTable.length; i++) {
				if(bankInfo.bankType == Integer.parseInt(AppConfig.bankTable[i][1].toString())) {
					bankNameText.setText(AppConfig.bankTable[i][2].toString());
					break;
				}
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_ok:
			phone = phoneEdit.getText().toString().trim();
			bankName = bankNameEdit.getText().toString().trim();
			// Checks run in this order (branch empty, branch not Chinese, phone empty, phone
			// format) and stop at the first failure.
			if (bankName.length() == 0) {
				ToastUtil.showMessage(this, "请输入开户支行");
			} else if (!VerificationUtil.isHanzi(bankName)) {
				ToastUtil.showMessage(this, "开户支行名称必须4~40个汉字");
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
			} else if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
			} else {
				// Both trimmed fields must equal the stored card's values exactly; a change to
				// either one sends the add-bank request first.
				if (phone.equals(bankInfo.mobilePhone) && bankName.equals(bankInfo.bankName)) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					bundle.putDouble("setMoney", money);
					Intent intent = new Intent(this,
							CashSetPwdActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				} else {
					requestAddBank();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加银行卡
	 */
	private void  requestAddBank() {
		Map<String, String>map= new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		// The card number and type come from the stored card; only the phone and branch come from
		// the edited fields.
		map.put("accountNumber", bankInfo.accountNumber);
		map.put("bankType", bankInfo.bankType + "");
		map.put("mobilePhone", phone);
		map.put("bankName", bankName);
		VolleyManager.getInstance(this).sendPostRequest("user/bank/add?",
                AddBankResponse.class, map, false, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null data under request 100 finishes this screen with RESULT_OK, whatever the
		// result code.
		if(data != null && requestCode == 100) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof AddBankResponse) {
			AddBankResponse addBankResponse = (AddBankResponse) response;
			if (addBankResponse.getResultCode() == 1) {
				// The keyboard is hidden only on the path that updated the server, before the next
				// screen opens.
				AppUtils.hideSoftKeyboard(this);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				bundle.putDouble("setMoney", money);
				Intent intent = new Intent(this,
						CashSetPwdActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.showMessage(this, addBankResponse.getMessage());
			}
		}
	}
	@Override
	public void onGsonRequestError(Object volleyError) {

	}
}
