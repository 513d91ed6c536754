/*
 * Binds a bank card in steps. The user first picks a bank from a popup built from
 * ServerUrls.bankInfo, then a province and city through NewProviceActivity, then a branch through
 * BranchBankActivity, and finally types the card number and phone. onClick keeps that order:
 * choosing an area needs a bank, and choosing a branch needs both a bank and an area.
 * onActivityResult stores the picked province, city and branch in fields that submitBind later
 * posts to "user/bank/add?". On result code 1, onGsonRequestSuccess sets ServerUrls.bankSaved and
 * the "is_bank_saved" preference, then either returns to the caller or opens SelBankActivity,
 * depending on the "type" extra.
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
import cn.jalvevan.xyb.activity.other.address.BranchBankActivity;
import cn.jalvevan.xyb.activity.other.address.NewProviceActivity;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.Bank;
import cn.jalvevan.xyb.volley.entity.BranchBankInfo;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.AddBankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银行卡
 *
 */
public class MyBankActivity extends BaseActivity implements View.OnClickListener,
		IRequestResultCallback {

	RelativeLayout selectBankLayout, selectAreaLayout, bankAddressLayout;
	EditText cardNumberEdit, phoneEdit;
	TextView areaText, bankAddressText, bankCardText;
	Button okButton;

	private String cardNumber, phone, area, bankAddress;
	/**
	 * From the "type" intent extra with default 0; only 2 makes a successful bind return RESULT_OK
	 * and finish instead of opening SelBankActivity.
	 */
	private int type = 0;
	/**
	 * These start as empty objects so submitBind can call their getters before anything is picked;
	 * onActivityResult replaces them.
	 */
	private ProvinceInfo cityInfo = new ProvinceInfo();
	private ProvinceInfo provinceInfo = new ProvinceInfo();
	private BranchBankInfo branchBankInfo = new BranchBankInfo();

	PopupWindow popupWindow;
	private RelativeLayout popupView;
	private ListView bankListView;
	List<Bank> bankList;
	BankListAdapter bankAdapter;

	/**
	 * 0 means no bank chosen; nothing in this class assigns it, and it is package-visible.
	 */
	int bankType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_bank_add);
		managerCommon.pushManageActivity(this);
		initViews();
		type = getIntent().getIntExtra("type", 0);
	}

	private void initViews() {
		setTopTitle("我的银行卡");
		selectBankLayout = (RelativeLayout) findViewById(R.id.rl_select_bank);
		selectBankLayout.setOnClickListener(this);
		selectAreaLayout = (RelativeLayout) findViewById(R.id.rl_select_area);
		selectAreaLayout.setOnClickListener(this);
		bankAddressLayout = (RelativeLayout) findViewById(R.id.rl_bank_address);
		bankAddressLayout.setOnClickListener(this);
		cardNumberEdit = (EditText) findViewById(R.id.et_bank_card);// 银行卡卡号
		// The card field may hold spaces, so the length check and submitBind strip them.
		HelpUtil.bankCardNumAddSpace(cardNumberEdit);
		phoneEdit = (EditText) findViewById(R.id.et_phone);// 手机号
		areaText = (TextView) findViewById(R.id.tv_area);
		bankAddressText = (TextView) findViewById(R.id.tv_bank_address);
		bankCardText = (TextView) findViewById(R.id.tv_bank_card);// 银行卡
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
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
		if (data != null) {
			// Dispatches on resultCode, not requestCode: the area picker answers with 100 and the
			// branch picker with 101. Any other result is ignored.
			if (resultCode == 100) {
				// "infos" holds the city and "pi" the province; both are replaced even if the
				// extras are absent.
				cityInfo = ((ProvinceInfo) data.getSerializableExtra("infos"));
				provinceInfo = ((ProvinceInfo) data
						.getSerializableExtra("pi"));
				if (cityInfo != null) {
					areaText.setText(provinceInfo.getName() + "  "
							+ cityInfo.getName());
					// A new area clears the shown branch and resets branchBankInfo to an empty
					// object, because the old branch was chosen for the previous city.
					bankAddressText.setText("");
					branchBankInfo = new BranchBankInfo();
				}
			} else if (resultCode == 101) {
				branchBankInfo = ((BranchBankInfo) data
						.getSerializableExtra("bankInfo"));
				if (branchBankInfo != null) {
					// The branch name is only displayed here; submitBind reads it back from
					// branchBankInfo, not from the TextView.
					bankAddressText.setText(branchBankInfo.getBrabank_name());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_bank:
			showBankPopup();
			break;

		case R.id.rl_select_area:
			// A bank must be chosen before the area picker opens.
			if (bankType <= 0) {
				ToastUtil.showMessage(this, "请选择银行");
			} else {
				Intent intent = new Intent(this, NewProviceActivity.class);
				startActivityForResult(intent, 100);
			}
			break;

		case R.id.rl_bank_address:
			if (bankType <= 0) {
				ToastUtil.showMessage(this, "请选择银行和地区");
			} else if (TextUtils.isEmpty(areaText.getText().toString())) {
				ToastUtil.showMessage(this, "请选择银行和地区");
			} else {
				Intent intent = new Intent(this, BranchBankActivity.class);
				// Bank type and city code are passed as strings under "code" and "cityCode".
				intent.putExtra("code", "" + bankType);
				intent.putExtra("cityCode", "" + cityInfo.getCode());
				startActivityForResult(intent, 101);
			}
			break;

		case R.id.btn_ok:
			cardNumber = cardNumberEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			area = areaText.getText().toString().trim();
			bankAddress = bankAddressText.getText().toString().trim();
			// Only bank, card length and phone are checked; area and branch are not, so submitBind
			// sends whatever the info objects hold at that moment. Example: "6222 0212 3456 78"
			// strips to 14 digits and passes the length test.
			if (bankType == 0) {
				ToastUtil.showMessage(this, "请选择银行");
			} else if (cardNumber.replace(" ", "").length() < 14) {
				ToastUtil.showMessage(this, "请输入正确的银行卡号");
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
			} else if (!VerificationUtil.isMobileNO(phone)) {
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
		params.put("accountNumber", cardNumber.replace(" ", ""));
		params.put("bankType", "" + bankType);
		// The bank name sent is the picked branch's name, not a typed value.
		params.put("bankName", branchBankInfo.getBrabank_name());
		params.put("mobilePhone", phone);
		params.put("provinceName", provinceInfo.getName());
		// Province and city codes are sent as their String.valueOf forms, and prcptcd comes from
		// the picked branch.
		params.put("provinceCode", String.valueOf(provinceInfo.getCode()));
		params.put("cityCode", String.valueOf(cityInfo.getCode()));
		params.put("cityName", cityInfo.getName());
		params.put("prcptcd", branchBankInfo.getPrcptcd());
		VolleyManager.getInstance(this).sendPostRequest("user/bank/add?",
				AddBankResponse.class, params, false, this);
	}

	private void showBankPopup() {
		popupView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_bank, null);
		bankListView = (ListView) popupView.findViewById(R.id.bank_list);
		// The list is built on the first popup only; each later popup wraps the same Bank objects
		// in a new adapter.
		if (bankList == null) {
			bankList = buildBankList();
		}
		bankAdapter = new BankListAdapter(this, bankList);
		bankListView.setOnItemClickListener(new MyBankItemClickListener(this));
		bankListView.setAdapter(bankAdapter);
		bankAdapter.notifyDataSetChanged();

		popupWindow = new PopupWindow(popupView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
		// A background drawable with setOutsideTouchable lets outside touches dismiss it; clicks
		// on bank_relative go to MyBankPopupDismissListener.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.FILL, 0, 0);
		popupWindow.update();
		RelativeLayout relativeLayout = (RelativeLayout) popupView
				.findViewById(R.id.bank_relative);
		relativeLayout.setOnClickListener(new MyBankPopupDismissListener(this));
	}

	private List<Bank> buildBankList() {
		List<Bank> banks = new ArrayList<Bank>();
		// Each row of ServerUrls.bankInfo needs six columns, and columns 0 and 1 must parse as
		// integers, or parseInt throws NumberFormatException.
		for (int i = 0; i < ServerUrls.bankInfo.length; i++) {
			Bank bank = new Bank();
			bank.setImgid(Integer.parseInt(ServerUrls.bankInfo[i][0]
					.toString()));
			bank.setBank_type(Integer.parseInt(ServerUrls.bankInfo[i][1]
					.toString()));
			bank.setBank_name(ServerUrls.bankInfo[i][2].toString());
			bank.setSingle_money(ServerUrls.bankInfo[i][3].toString());
			bank.setDay_money(ServerUrls.bankInfo[i][4].toString());
			bank.setMonth_money(ServerUrls.bankInfo[i][5].toString());
			bank.setIsselect(false);
			banks.add(bank);
		}
		return banks;
	}

	@Override
	protected void onLeftIconButtonClick(Button btn) {
		super.onLeftIconButtonClick(btn);
		// The top-left button returns result code 100 with an empty intent before finishing.
		setResult(100, new Intent());
		finish();
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof AddBankResponse) {
			AddBankResponse response = (AddBankResponse) result;
			if (response.getResultCode() == 1) {
				// Both the static flag and the preference record that a card is now bound.
				ServerUrls.bankSaved = true;
				mPreHelper.put("is_bank_saved", true);
				if (type == 2) {
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				} else {
					// In this case SelBankActivity opens on top and this activity is not finished.
					Intent intent = new Intent(this, SelBankActivity.class);
					startActivity(intent);
				}
			} else {
				// Any result code other than 1 shows the server's message as an error.
				ToastUtil.showErrorMessage(this, response.getMessage());
			}
		}

	}

	@Override
	public void onGsonRequestError(Object tag) {
		
	}
}
