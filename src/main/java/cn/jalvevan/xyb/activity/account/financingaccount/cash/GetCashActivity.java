/*
 * Runs the cash withdrawal form. On creation it reads the available balance from the launching
 * intent, then fetches the user's saved bank card and a fee quote for an amount of 0. The card
 * response decides which input groups are visible: a saved card hides the card, bank and phone
 * inputs, otherwise all are shown. Both the Next checks and the button-enabling logic look only at
 * visible fields. Bank, region and branch come back from picker screens through onActivityResult
 * into shared fields. Next validates, may send the user to real-name verification, and then
 * requests the fee for the typed amount through a separate callback object. submitDrawMoney posts
 * the gathered fields with the password, and a successful reply opens a result screen.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BankInfo;
import cn.jalvevan.xyb.volley.entity.BankLimitInfo;
import cn.jalvevan.xyb.volley.entity.BranchBankInfo;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.BankResponse;
import cn.jalvevan.xyb.volley.response.DrawMoneyFeeResponse;
import cn.jalvevan.xyb.volley.response.DrawMoneyResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCashActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRequestResultCallback {
	private EditText moneyEdit;
	private LinearLayout bankLinear;
	private TextView bankNameTxt, bankNoTxt;
	private ImageView bankImg;
// 1.当没有银行卡信息时，完善银行卡信息实现(全部显示)
// 2.当用户信息里面有银行信息时，则隐藏原有的
	private LinearLayout addBankLinear, selBankLinear, smLinear;
	private RelativeLayout selBankRelative;
	private EditText addBankEdit;
	private TextView addressTxt;
	private RelativeLayout phoneRelative;
	private EditText phoneEdit;
	private TextView bankAddressTxt, addBankNameTxt;
	TextView serviceFeeTxt;
	private String mobile;
	private Button nextButton;
	private TextView rulesTxt;
	/**
	 * Values sent by submitDrawMoney. They are filled from the saved card response, from the
	 * branch and region pickers, and, for accountNumber, from the card input when Next is pressed.
	 */
	private String accountNumber,bankName,provinceName,cityName,prcptcd;
	
	PasswordDialog passwordDialog;
	double money;
	/**
	 * Bank type code; zero or less means no bank is chosen, which blocks Next while the bank
	 * selector is visible and always blocks the branch picker.
	 */
	private int bankType = 0;
	private double balance;
	/**
	 * A city code of -1 means no region has been picked yet, and the branch picker will not open
	 * until it changes.
	 */
	private int cityCode = -1,provinceCode;
	private boolean unusedFlag;
    boolean hasTradePassword;
	/**
	 * Request codes for the child screens; the branch screen's reply is matched by its result code
	 * 101 rather than by this request code.
	 */
	private int requestCodeSuccess=100;
	private int requestCodeBranch=101;
	private int requestCodeBank=104;
	private int requestCodeProvince=103;

	/**
	 * Hold the latest fee quote taken from a DrawMoneyFeeResponse handled in onGsonRequestSuccess.
	 */
	double drawMoneyFee;
	double actualAmount;
	String tradePassword;
	/**
	 * Reset to false whenever a withdraw response arrives, whether it succeeded or not.
	 */
	boolean submitting=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_get_cash);
		managerCommon.pushManageActivity(GetCashActivity.this);
		initViews();
		// initViews must run first because the replies to initData's requests write into the views
		// it looks up.
		initData();
	}

	private void initViews() {
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setOnClickListener(this);
		findViewById(R.id.sel_address_relative).setOnClickListener(this);
		findViewById(R.id.rl_bank_address).setOnClickListener(this);
		findViewById(R.id.all_txt).setOnClickListener(this);
		selBankRelative = (RelativeLayout) findViewById(R.id.sel_bank_relative);
		selBankRelative.setOnClickListener(this);
		bankLinear = (LinearLayout) findViewById(R.id.bank_linear);
		bankNameTxt = (TextView) findViewById(R.id.bank_name_txt);
		bankImg = (ImageView) findViewById(R.id.bank_img);
		bankNoTxt = (TextView) findViewById(R.id.bank_no_txt);
		serviceFeeTxt = (TextView) findViewById(R.id.sxf_money_txt);

		addBankLinear = (LinearLayout) findViewById(R.id.add_bank_linear);
		selBankLinear = (LinearLayout) findViewById(R.id.sel_bank_linear);


		addBankNameTxt = (TextView) findViewById(R.id.add_bank_name_txt);
		addBankEdit = (EditText) findViewById(R.id.add_bank_txt);
		addBankEdit.addTextChangedListener(this);
		// The card field can hold spaces, so every read of it strips them before use.
		HelpUtil.bankCardNumAddSpace(addBankEdit);
		addressTxt = (TextView) findViewById(R.id.address_txt);
		bankAddressTxt = (TextView) findViewById(R.id.tv_bank_address);
		//手机隐藏
		smLinear = (LinearLayout) findViewById(R.id.sm_linear);
		phoneEdit = (EditText) findViewById(R.id.add_phone_txt);
		phoneEdit.addTextChangedListener(this);
		phoneRelative = (RelativeLayout) findViewById(R.id.add_phone_relative);
		moneyEdit = (EditText) findViewById(R.id.editText_money);
		// The amount field has its own watcher class, while the card and phone fields use this
		// activity's afterTextChanged.
		moneyEdit.addTextChangedListener(new GetCashTextWatcher(GetCashActivity.this));
		AppUtils.showKeyboardDelayed(GetCashActivity.this, moneyEdit);
	}

	private void initData() {
		setTopTitle("提现");
		showRightIconImage(R.drawable.menu_wh);
		String cashMoney = getIntent().getStringExtra("money");
		// The extra must hold a parseable number; a missing value or malformed text throws here.
		balance = Double.parseDouble(cashMoney);
		moneyEdit.setHint("可提现金额" + AppUtils.formatMoney(cashMoney) + "元");
		requestBankInfo();
		// Fetches the fee shown before any amount is typed; unlike the request made on Next, this
		// reply comes back to this activity's own callback.
		requestDrawMoneyFee(0);
	}

	@Override
	protected void onRightImageClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.bankLimitUrl + "?tab=nav2");
		bundle.putString("title", getString(R.string.rechargeCash_rule));
		ActivityTools.skipActivity(GetCashActivity.this, WebViewActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all_txt:
				//全部
				moneyEdit.setText(balance+"");
				break;
			case R.id.sel_bank_relative://选择开户行
				startActivityForResult(new Intent(this,SelListActivity.class), requestCodeBank);
				break;
			case R.id.next_ok:
				//是否使用网络
				if (!ActivityTools.isMobileConnected(GetCashActivity.this)) {
					ToastUtil.showMessage(GetCashActivity.this, "网络连接不可用，请检查");
					return;
				}
				String moneStr = moneyEdit.getText().toString().trim();
				if (TextUtils.isEmpty(moneStr)) {
					ToastUtil.showMessage(GetCashActivity.this,"请输入提现金额");
					return;
				}
				if (!VerificationUtil.isNumber(moneStr)) {
					ToastUtil.showMessage(GetCashActivity.this,"金额填写错误");
					return;
				}
				money = Double.parseDouble(moneStr);
				if (balance <= 0) {
					ToastUtil.showMessage(GetCashActivity.this,"您的可用余额为0");
					return;
				}
				// Example: with a balance of 80 no amount passes, since 50 fails here and 120
				// passes here but then fails the balance check below.
				if (money < 100) {
					ToastUtil.showMessage(GetCashActivity.this,"提现金额须大于等于100元");
					return;
				}
				if (money > balance) {
					ToastUtil.showMessage(GetCashActivity.this,"可提金额上限为" + AppUtils.formatMoney(balance + "") + "元");
					return;
				}
				//选择银行时
				if (selBankRelative.getVisibility() == View.VISIBLE && bankType <= 0) {
					ToastUtil.showMessage(GetCashActivity.this, "请选择银行");
					return;
				}
				//添加银行时
				if (addBankEdit.getVisibility() == View.VISIBLE) {
					// Read here only when the card input is visible; with a saved card,
					// accountNumber was already set from the card response.
					accountNumber = addBankEdit.getText().toString().trim().replace(" ", "");
					// After spaces are removed the number must have at least 14 characters.
					if (accountNumber.length() < 14) {
						ToastUtil.showMessage(GetCashActivity.this, "请输入正确的银行卡号");
						return;
					}
				}
				if (addressTxt.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(addressTxt.getText().toString())) {
						ToastUtil.showMessage(GetCashActivity.this, "请选择地区");
						return;
					}
				}
				if (bankAddressTxt.getVisibility() == View.VISIBLE) {
					bankName=bankAddressTxt.getText().toString().trim();
					if (TextUtils.isEmpty(bankName)) {
						ToastUtil.showMessage(GetCashActivity.this, "请选择支行");
						return;
					}
				}
				if (phoneEdit.getVisibility() == View.VISIBLE) {
					mobile = phoneEdit.getText().toString().trim();
					if (TextUtils.isEmpty(mobile)) {
						ToastUtil.showMessage(GetCashActivity.this,"请输入预留手机号");
						return;
					}
					if (!VerificationUtil.isMobileNO(mobile)) {
						ToastUtil.showMessage(GetCashActivity.this,"手机号码不正确");
						return;
					}
				}
				//是否有交易密码
				hasTradePassword=mPreHelper.get("is_trade_password", false);
				//是否实名认证
				boolean is_identity_auth = mPreHelper.get("is_identity_auth", false);

				AppUtils.hideSoftKeyboard(this);
				if (!is_identity_auth) {
					// Unverified users go to real-name verification, and no fee request is made on
					// this press.
					startActivityForResult(new Intent(this, RealNameActivity.class),21);
					return;
				}
				// The reply to this request goes to DrawMoneyFeeCallback rather than to this
				// activity's onGsonRequestSuccess.
				requestDrawMoneyFeeWithCallback(money);
				break;
			case R.id.sel_address_relative:
				startActivityForResult(new Intent(GetCashActivity.this,NewProviceActivity.class),requestCodeProvince);
				break;
			case R.id.rl_bank_address:
				// The branch list needs both a bank type and a city code, which are passed as
				// string extras to BranchBankActivity.
				if(bankType<=0){
					ToastUtil.showMessage(GetCashActivity.this,"请先选择开户行");
					return;
				}
				if(cityCode<0){
					ToastUtil.showMessage(GetCashActivity.this,"请先选择地区");
					return;
				}

				Intent intent = new Intent(GetCashActivity.this, BranchBankActivity.class);
				intent.putExtra("code", "" + bankType);
				intent.putExtra("cityCode", "" + cityCode);
				startActivityForResult(intent, requestCodeBranch);
				break;
			default:
				break;
		}
	}

	/** 交易密码输入框 */
	final void showPasswordDialog() {
		passwordDialog = new PasswordDialog(this);
		passwordDialog.setLinkListener(new PasswordLinkListener(this));
		passwordDialog.show();
		// hasTradePassword holds the value read on the last Next press. Without a password, the
		// dialog gets the title for setting one.
		if (!hasTradePassword) {
			passwordDialog.setTitleAndLinkVisible(hasTradePassword, getString(R.string.set_transaction_pwd));
		} else {
			passwordDialog.setTitleAndLinkVisible(hasTradePassword, getString(R.string.transaction_pwd));
		}
		passwordDialog.showInput("确定", "忘记密码？", "");
	}

	/** 查询银行卡信息接口 */
	private void requestBankInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/bank?", BankResponse.class, params, false, this);
	}


	/** 查询手续费接口 */
	private void requestDrawMoneyFee(double amount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("amount", "" + amount);
		volleyManager.sendPostRequest("account/drawMoney/fee?", DrawMoneyFeeResponse.class, params, false, false, this);
	}
	
	private void requestDrawMoneyFeeWithCallback(double amount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("amount", "" + amount);
		volleyManager.sendPostRequest("account/drawMoney/fee?", DrawMoneyFeeResponse.class, params, false,  new DrawMoneyFeeCallback(GetCashActivity.this));
	}
	
	/** 提现接口 */
	final void submitDrawMoney() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("tradePassword", tradePassword);
		params.put("amount", "" + money);
		params.put("accountNumber", accountNumber.replace(" ", ""));
		params.put("bankType", "" + bankType);
		params.put("bankName", bankName);
		params.put("mobilePhone", mobile);
		if(!TextUtils.isEmpty(provinceName)){
			params.put("provinceName",provinceName);
			params.put("provinceCode", provinceCode + "");
			params.put("cityName",cityName);
			params.put("cityCode", cityCode + "");
		}
		if(!TextUtils.isEmpty(prcptcd)){
			params.put("prcptcd", prcptcd+"");
		}
		volleyManager.sendPostRequest("account/drawMoney?",DrawMoneyResponse.class,params,true,false,false,false,false,this);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no intent are ignored, so a picker closed without data changes
		// nothing.
		if(data!=null){
			
			// Returning from the success screen passes RESULT_OK upward and closes this form.
			if(requestCode==requestCodeSuccess){
				setResult(RESULT_OK, new Intent());
				finish();
			}else if(resultCode==requestCodeBranch){
				BranchBankInfo info = (BranchBankInfo) data.getSerializableExtra("bankInfo");//支行信息
				if(info!=null){
					bankName=info.getBrabank_name();
					prcptcd=info.getPrcptcd();
					bankAddressTxt.setText(bankName);
					updateNextButtonState();
				}
			}else if(requestCode==requestCodeProvince){
				ProvinceInfo	info = (ProvinceInfo) data.getSerializableExtra("infos");//省市信息
				ProvinceInfo pinfo = (ProvinceInfo) data.getSerializableExtra("pi");//省市信息
				// Picking a different city clears the branch text, because branches are listed per
				// city code; picking the same city keeps it.
				if(cityCode!=info.getCode()){
					bankAddressTxt.setText("");
				}
				provinceName=pinfo.getName();
				provinceCode=pinfo.getCode();
				cityName=info.getName();
				cityCode=info.getCode();


				if(info!=null){
					addressTxt.setText(pinfo.getName()+"  "+info.getName());
					updateNextButtonState();
				}
			}else if(requestCode==requestCodeBank){
				// Only the bank type and the shown bank name change here.
				BankLimitInfo limitInfo= (BankLimitInfo) data.getSerializableExtra("info");
				bankType=limitInfo.getBankType();
				addBankNameTxt.setText(limitInfo.getBankName());
			}
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T json) {
		if (json instanceof BankResponse) {
			BankResponse response = (BankResponse) json;
			if (response.getResultCode() == 1) {
				
				// Both flags are cached in preferences, and Next reads is_identity_auth from
				// there.
				mPreHelper.put("is_identity_auth", response.isIdentityAuth());
				mPreHelper.put("is_bank_saved", response.isBankSaved());
				BankInfo info = response.getBank();
				if (info != null) {
					addBankEdit.setText(info.getAccountNumber());
					if (info.bankType > 0) {
						bankType = info.bankType;
					}
					// bankTable rows are matched on column 1 as a bank type; column 2 gives the
					// display name, and column 0 is used further down as an image resource id.
					for (int i = 0; i < AppConfig.bankTable.length; i++) {
						if (info.bankType == Integer.parseInt(AppConfig.bankTable[i][1].toString())) {
							addBankNameTxt.setText(AppConfig.bankTable[i][2]
									.toString());
							break;
						}
					}
				}
				// A saved card with a positive bank type switches to the read-only card display;
				// any other reply shows every input so a new card can be entered.
				if (response.isBankSaved() && info != null && info.getBankType()>0) {
					selBankRelative.setVisibility(View.GONE);
					addBankEdit.setVisibility(View.GONE);
					phoneEdit.setVisibility(View.GONE);
					phoneRelative.setVisibility(View.GONE);
					accountNumber = info.getAccountNumber();
					bankType = info.getBankType();
					bankName = info.getBankName();
					bankLinear.setVisibility(View.VISIBLE);
					smLinear.setVisibility(View.GONE);
					// When isWithdrawMoney is false, the region and branch inputs stay visible and
					// must still be filled in before Next passes.
					if (response.isWithdrawMoney()) {
						addressTxt.setVisibility(View.GONE);
						bankAddressTxt.setVisibility(View.GONE);
						addBankLinear.setVisibility(View.GONE);
					}else{
						addressTxt.setVisibility(View.VISIBLE);
						bankAddressTxt.setVisibility(View.VISIBLE);
						addBankLinear.setVisibility(View.VISIBLE);
						selBankLinear.setVisibility(View.GONE);
					}
					
					for (int i = 0; i < AppConfig.bankTable.length; i++) {
						if (info.bankType == Integer.parseInt(AppConfig.bankTable[i][1].toString())) {
							bankImg.setImageResource(Integer
									.parseInt(AppConfig.bankTable[i][0].toString()));
							bankNameTxt.setText(AppConfig.bankTable[i][2]
									.toString());
							break;
						}
					}
					String accountNum = info.getAccountNumber();
					if (!TextUtils.isEmpty(accountNum)) {
						// Shows the last four characters; e.g. a number ending 1234 gives
						// (尾号1234). A number shorter than four characters makes substring throw.
						bankNoTxt.setText("(尾号" + accountNum.substring(accountNum.length() - 4) + ")");
					}
				} else {
					bankLinear.setVisibility(View.GONE);
					addBankLinear.setVisibility(View.VISIBLE);
					selBankLinear.setVisibility(View.VISIBLE);
					smLinear.setVisibility(View.VISIBLE);
					selBankRelative.setVisibility(View.VISIBLE);
					addBankEdit.setVisibility(View.VISIBLE);
					phoneEdit.setVisibility(View.VISIBLE);
					phoneRelative.setVisibility(View.VISIBLE);
					addressTxt.setVisibility(View.VISIBLE);
					bankAddressTxt.setVisibility(View.VISIBLE);
				}

			} else {
				ToastUtil.showMessage(GetCashActivity.this,
						response.getMessage());
			}
		}else if (json instanceof DrawMoneyFeeResponse) {
			DrawMoneyFeeResponse response = (DrawMoneyFeeResponse) json;
			if (response.getResultCode() == 1) {
				// The label shows the response's free amount, while the fee and actual amount are
				// only kept in fields.
				drawMoneyFee=response.getDrawMoneyFee();
				actualAmount=response.getActualAmount();
				serviceFeeTxt.setText(AppUtils.formatMoney(response.getFreeAmount()+"")+"元");
			}
		}else if(json instanceof DrawMoneyResponse) {
				// Cleared before the result check, so a failed submit can be sent again.
				submitting=false;
				DrawMoneyResponse response = (DrawMoneyResponse) json;
				if(response.getResultCode()==1){
					// Marks the trade password as set, so later dialogs use the entry title.
					mPreHelper.put("is_trade_password", true);
					Bundle bundle=new Bundle();
					bundle.putDouble("setMoney", money);
					Intent intent= new Intent(GetCashActivity.this,SuccessCashActivity.class);
					intent.putExtras(bundle);
					// Opened with requestCodeSuccess, so its return also closes this form.
					startActivityForResult(intent,requestCodeSuccess);
				}else{
					ToastUtil.showMessage(GetCashActivity.this,response.getMessage());
				}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// An error is shown inside the password dialog once that dialog has been created, and
		// as a toast before then.
		if (passwordDialog != null) {
			passwordDialog.showError(error.toString());
		} else {
			ToastUtil.showMessage(GetCashActivity.this, error.toString());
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
		// Runs for the card and phone fields; picker results call updateNextButtonState directly.
		updateNextButtonState();
	}

	/**
	 * Repeats the visible-field checks of Next without checking their content. The button is grey
	 * and unclickable when the amount, or any visible required field, is empty. Otherwise it is
	 * blue and clickable.
	 */
	final void updateNextButtonState() {
		String moneyStr = moneyEdit.getText().toString();
		if (!TextUtils.isEmpty(moneyStr)) {
			if (selBankRelative.getVisibility() == View.VISIBLE && bankType <= 0) {
				nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
				nextButton.setClickable(false);
				return;
			}
			if (addBankEdit.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(addBankEdit.getText().toString())) {
					nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
					nextButton.setClickable(false);
					return;
				}
			}
			if (addressTxt.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(addressTxt.getText().toString())) {
					nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
					nextButton.setClickable(false);
					return;
				}
			}
			if (bankAddressTxt.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(bankAddressTxt.getText().toString())) {
					nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
					nextButton.setClickable(false);
					return;
				}
			}
			if (phoneEdit.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
					nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
					nextButton.setClickable(false);
					return;
				}
			}
			nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
			nextButton.setClickable(false);
		}
	}

}
