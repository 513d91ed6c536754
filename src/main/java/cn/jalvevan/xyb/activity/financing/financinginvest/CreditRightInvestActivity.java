/*
 * Runs the screen for buying into a credit-right transfer: the launching Intent supplies the
 * product id, remaining investable amount, term text and rate, and each resume, pull-down refresh
 * or return from recharge posts to "invest/ca/income?" to refresh usable balance, reward amount,
 * remaining amount and prepaid interest. Typing an amount recomputes the deduction and re-queries
 * income with the selected coupon id, whose reply goes to CreditRightDetailCallback rather than
 * this class. The next button validates the amount against the remaining amount and the
 * usable-plus-reward balance, then either offers a recharge dialog for the shortfall or opens a
 * trade-password dialog. The fields usableAmount, rewardAmount, canInvestAmount and investAmount
 * are shared between the network replies and the click and text handlers, so validation always
 * uses the latest successful reply.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.InterestDialog;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.common.widget.RechargeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.IncomeCard;
import cn.jalvevan.xyb.volley.entity.ProductInfo;
import cn.jalvevan.xyb.volley.response.CreditRightsDetailResponse;
import cn.jalvevan.xyb.volley.response.InvesrtCreditRightsResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买债权转让
 */
public class CreditRightInvestActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ScrollView>, PullToRefreshBase.OnPullEventListener<ScrollView> {

	private TextView availableMoneyText; // 可用金额
	TextView payAmountText; // 实际支付
	/**
	 * Sent as the tradePassword parameter by doInvest; nothing in this class assigns it.
	 */
	String tradePassword;
	private TextView deductionText; // 抵扣
	private RelativeLayout deductionLayout;
	TextView prepayInterestText; // 预付利息
	private RelativeLayout prepayInterestLayout;
	private TextView surplusInvestText;// 剩余可投
	TextView addMoneyText;
	TextView incomeText; // 预期收益
	private TextView agreementText; // 协议
	private EditText moneyEditText;
	PasswordInputDialog transactionPwdDialog;

	private ProductInfo mData = null; // 产品数据
	private boolean unusedAmount = false;
	/**
	 * Comes from the income reply; it is added to usableAmount to give the balance an investment
	 * may use, and it caps the deduction shown in afterTextChanged.
	 */
	double rewardAmount = 0;// 奖励金额
	/**
	 * Last amount parsed from the input; reused by the coupon result so the income is re-queried
	 * for the same amount after a card is picked.
	 */
	double investAmount;
	/**
	 * Zero means no card; set from the coupon screen result and sent by both requestCardIncome and
	 * doInvest.
	 */
	private int increaseCardId = 0;// 收益卡
	private double unusedAmountValue = 0;
	/**
	 * Compared in onActivityResult; a matching result re-queries income with amount 0.
	 */
	int requestCode = 101;
	boolean unusedEnabled = false;
	/** 充值对话框 **/
	RechargeDialog confirmDialog = null;
	/**
	 * Added to the investment amount before the balance is subtracted when the recharge shortfall
	 * is computed; this class keeps it at 0.0.
	 */
	double extraAmount = 0.0;

	private PullToRefreshScrollView investScrollView;

	private TextView yieldText;
	private TextView yieldDecimalText;
	private TextView termText;
	private TextView discountRateText;
	private RelativeLayout discountLayout;
	private Button nextButton;

	/** 可投资金额 **/
	private double canInvestAmount;
	/** 产品id **/
	private String projectId;
	/** 产品类型 **/
	private int productType = 0;
	/** 可用金额 **/
	private double usableAmount;
	private String placeholderText;
	/** 最小投资金额 **/
	private double minBidAmount;
	String limitStr = "";
	double rate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_credit_rights_invertent);
		managerCommon.pushManageActivity(this);
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.onvalue_btn).setOnClickListener(this);
		findViewById(R.id.all_txt).setOnClickListener(this);
		findViewById(R.id.pact_txt).setOnClickListener(this);
		findViewById(R.id.pact_txt_01).setOnClickListener(this);
		findViewById(R.id.iv_interest_tip).setOnClickListener(this);

		discountRateText = (TextView) findViewById(R.id.txt_discount_rate);
		addMoneyText = (TextView) findViewById(R.id.add_money);
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setBackgroundResource(R.drawable.btn_noclick_state);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
		investScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_invest);
		investScrollView.setOnPullEventListener(this);
		investScrollView.setOnRefreshListener(this);
		moneyEditText = (EditText) findViewById(R.id.editText_money);
		moneyEditText.addTextChangedListener(this);
		availableMoneyText = (TextView) findViewById(R.id.available_money_txt);
		payAmountText = ((TextView) findViewById(R.id.sjzf_txt));
		deductionText = ((TextView) findViewById(R.id.dikou_txt));
		prepayInterestText = ((TextView) findViewById(R.id.yflx_txt)); // 预付利息
		incomeText = (TextView) findViewById(R.id.shouyi_txt);
		agreementText = ((TextView) findViewById(R.id.pact_txt));
		deductionLayout = (RelativeLayout) findViewById(R.id.dk_relative);
		prepayInterestLayout = (RelativeLayout) findViewById(R.id.yflx_relative);

		surplusInvestText = (TextView) findViewById(R.id.tv_surplus_invest);
		yieldText = (TextView) findViewById(R.id.tv_yield);
		yieldDecimalText = (TextView) findViewById(R.id.tv_yield_s);
		termText = (TextView) findViewById(R.id.tv_term);

		discountLayout = (RelativeLayout) findViewById(R.id.rel_discount);
		discountLayout.setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("投资-债权转让");
		productType = getIntent().getIntExtra("product_type", 0);
		projectId = getIntent().getStringExtra("pid"); // 产品pid
		canInvestAmount = getIntent().getDoubleExtra("mayMoney", 0.0); // 可投资金额
		// Read with a default of 100 when the extra is absent.
		minBidAmount = getIntent().getDoubleExtra("minBidAmount", 100); // 最小投资金额

		agreementText.setText(getString(R.string.credit_rights_agress));
		mData = (ProductInfo) getIntent().getSerializableExtra("info");

		limitStr = (String) getIntent().getSerializableExtra("limitStr");// 投资期限文字
		// Unboxing requires the "rate" extra to be present; a missing extra makes this cast throw
		// on unboxing.
		rate = (Double) getIntent().getSerializableExtra("rate");
		termText.setText(limitStr);

		// Splits the percentage into integer and fractional views: if rate × 100 is 8.75, mRate is
		// 8 and mDecimal 0.75, so the views show "8" and ".75%" (the substring starts at the dot
		// of "0.75").
		int mRate = (int) ArithUtils.mul(rate, 100.0); // 利率
		double mDecimal = ArithUtils.sub(ArithUtils.mul(rate, 100.0), mRate); // 小数
		yieldText.setText(mRate + "");
		if (mDecimal > 0) {
			String a = mDecimal + "";
			yieldDecimalText.setText(a.substring(a.indexOf(".")) + "%");
		} else {
			yieldDecimalText.setText("%");
		}

		surplusInvestText.setText(AppUtils.formatMoney("" + canInvestAmount) + "元");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from any other screen refreshes balance and remaining
		// amount with amount 0.
		requestIncome(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onvalue_btn:
			Intent rechargeIntent = new Intent(this, RechargeActivity.class);
			startActivityForResult(rechargeIntent, 2);
			break;
		// Fills the maximum the user can put in: usable 250 plus reward 10 with 1000 remaining
		// gives 260.00; if the total reaches 1000 the remaining amount is used instead, and below
		// 100 the field gets "0". Setting the text fires afterTextChanged, which re-queries
		// income.
		case R.id.all_txt: {// 全部
			double total = usableAmount + rewardAmount;
			if (total < 0) {
				return;
			}
			if (total >= canInvestAmount) {
				String input = AppUtils.formatScale2("" + canInvestAmount);
				moneyEditText.setText(input);
			} else if (total >= 100) {
				String input = AppUtils.formatTwoDecimals("" + (total));
				moneyEditText.setText(input);
			} else {
				moneyEditText.setText("0");
			}
			Editable text = moneyEditText.getText();
			int textLength = text.length();
			// Moves the cursor to the end of the filled-in amount.
			moneyEditText.setSelection(textLength);
			break;
		}
		case R.id.pact_txt: { // 协议
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.caProtocolUrl);
			bundle.putString("title", getString(R.string.credit_rights_agress_01));
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
			break;
		}
		case R.id.pact_txt_01: {// 风险协议
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.riskWarnUrl);
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
			break;
		}
		case R.id.next_ok: {// 下一步
			HashMap<String, String> map = new HashMap<>();
			map.put(getString(R.string.username), getLoginMobilePhone());
			map.put(getString(R.string.user_id), getLoginUserId());
			map.put(getString(R.string.phone_number), getLoginMobilePhone());
			map.put(getString(R.string.event_time), getString(R.string.immediate_investment));
			map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
			com.umeng.a.g.a(this, "event_invest_doinvest", map);
			// Despite its name this flag records whether a trade password exists; it picks the
			// dialog title and is passed to the password listener.
			boolean isLogin = mPreHelper.get("is_trade_password", false);
			boolean isRealName = mPreHelper.get("is_identity_auth", false);
			if (!isRealName) {
				showRealNameDialog();
				return;
			} else {
				String money = moneyEditText.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					ToastUtil.showMessage(this, getString(R.string.input_invest_money));
					return;
				}
				if (!VerificationUtil.isNumber(money)) {
					ToastUtil.showMessage(this, getString(R.string.amount_money_error));
					return;
				}
				investAmount = Double.parseDouble(money);
				double invest = ArithUtils.add(usableAmount, rewardAmount); // 可投
				// When less than 100 remains, the user must take the whole remainder; otherwise
				// the amount must be at least 100 and no more than what remains.
				if (canInvestAmount < 100) { // 剩余可投金额小于100元
					if (canInvestAmount <= 0) {
						ToastUtil.showMessage(this, getString(R.string.invest_amount_wei) + "0");
						return;
					}
					// 投资金额应等于剩余可投金额
					if (investAmount != canInvestAmount) {
						ToastUtil.showMessage(this, "投资金额必须等于剩余可投金额");
						return;
					}

					// Shortfall shown in the recharge dialog is amount + extraAmount − (usable +
					// reward): investing 500 with usable 300 and reward 20 shows 180.
					if (investAmount > invest) { // 余额不足
						confirmDialog = new RechargeDialog(this);
						Double add = ArithUtils.add(Double.valueOf(investAmount), Double.valueOf(extraAmount));
						Double sub = ArithUtils.sub(add, Double.valueOf(invest));
						String amount = AppUtils.formatMoney("" + sub);
						confirmDialog.setMessage(amount);
						confirmDialog.setConfirmListener(new CreditRightRechargeClickListener(this)).setCancelListener(null);
						confirmDialog.show();
						return;
					}
				} else {
					if (investAmount < 100) {
						ToastUtil.showMessage(this, "投资金额须100元起投");
						return;
					}
					if (investAmount > canInvestAmount) {
						ToastUtil.showMessage(this, "投资金额不可大于剩余可投金额");
						return;
					}
					// Enough balance means falling through to the password dialog; otherwise the
					// same shortfall calculation as above is shown with a different confirm
					// listener.
					if (investAmount <= invest) { // 余额充足，正常
					} else {
						confirmDialog = new RechargeDialog(this);
						Double add = ArithUtils.add(Double.valueOf(investAmount), Double.valueOf(extraAmount));
						Double sub = ArithUtils.sub(add, Double.valueOf(invest));
						String amount = AppUtils.formatMoney("" + sub);
						confirmDialog.setMessage(amount);
						confirmDialog.setConfirmListener(new CreditRightRechargeTrackClickListener(this)).setCancelListener(null);
						confirmDialog.show();
						return;
					}
				}

				transactionPwdDialog = new PasswordInputDialog(this, "请输入交易密码");
				if (!isRealName) {
					showRealNameDialog();
					return;
				}
				transactionPwdDialog = new PasswordInputDialog(this);
				transactionPwdDialog.setClickListener(new CreditRightPasswordClickListener(this, isLogin));
				transactionPwdDialog.show();
				if (!isLogin) {

					transactionPwdDialog.showTitle(isLogin, getString(R.string.set_transaction_pwd));
				} else {

					transactionPwdDialog.showTitle(isLogin, getString(R.string.transaction_pwd));
				}
			}
			break;
		}
		// 优惠券
		case R.id.rel_discount: {
			// The coupon screen reports back under request code 102 with the chosen card.
			Intent mIncomeCardIntent = new Intent(this, InvestDiscountActivity.class);
			mIncomeCardIntent.putExtra("productType", "CA");
			mIncomeCardIntent.putExtra("projectId", projectId);
			startActivityForResult(mIncomeCardIntent, 102);
			break;
		}
		case R.id.iv_interest_tip: {
			InterestDialog interestDialog = new InterestDialog(this, R.style.NotiDialog);
			interestDialog.setCanceledOnTouchOutside(true);
			interestDialog.show();
		}
		default:
			break;
		}

	}

	private void showRealNameDialog() {
		NoticeDialog verifyNoticeDialog = new NoticeDialog(this);
		verifyNoticeDialog.show();
		verifyNoticeDialog.setLeftContent("您尚未实名认证，要先充值实名认证哦");
		verifyNoticeDialog.setConfirmText("去充值");
		// The confirm button is handled by CreditRightRechargeResultClickListener and cancel gets
		// no listener.
		verifyNoticeDialog.setConfirmListener(new CreditRightRechargeResultClickListener(this)).setCancelListener((View.OnClickListener) null);
	}

	/**
	 * 查询收益信息
	 * 
	 * @param inverAmount
	 *            投资金额
	 */
	private void requestIncome(double inverAmount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("assignId", projectId);
		params.put("amount", "" + inverAmount);
		// Uses this activity as callback, so the reply lands in onGsonRequestSuccess.
		volleyManager.sendPostRequest("invest/ca/income?", CreditRightsDetailResponse.class, params, false, false, this);
	}

	/**
	 * 投资
	 * 
	 * @param investAmount
	 *            投资金额
	 */
	void doInvest(double investAmount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("assignId", projectId);
		params.put("amount", "" + investAmount);
		params.put("tradePassword", tradePassword);
		params.put("increaseCardId", "" + increaseCardId);
		// The reply is handled by CreditRightInvestCallback, not by onGsonRequestSuccess.
		BaseActivity.volleyManager.sendPostRequest("invest/ca/doInvest?", InvesrtCreditRightsResponse.class, params, true, false, false, false,
				false, new CreditRightInvestCallback(this));
	}

	/**
	 * 获取收益卡增加收益
	 * 
	 * @param inverAmount
	 *            投资金额
	 */
	private void requestCardIncome(double inverAmount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("assignId", projectId);
		params.put("amount", "" + inverAmount);
		params.put("increaseCardId", "" + increaseCardId);
		// Same endpoint as requestIncome but with the card id, and its reply goes to
		// CreditRightDetailCallback.
		BaseActivity.volleyManager.sendPostRequest("invest/ca/income?", CreditRightsDetailResponse.class, params, false, false, new CreditRightDetailCallback(
				this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored for every request code, including a recharge that
		// returns no data.
		if (data != null) {
			if (requestCode == 2) { // 快速充值返回
				requestIncome(0);
			} else if (requestCode == 100) {// 关闭界面
				// Passes RESULT_OK up before closing so the screen that opened this one also sees
				// a completed result.
				setResult(RESULT_OK, new Intent());
				finish();
			} else if (requestCode == this.requestCode) {
				requestIncome(0);
			} else if (requestCode == 102) { // 优惠券
				if (data != null) {
					IncomeCard incomeCard = (IncomeCard) data.getSerializableExtra("incomeCard");
					boolean noDiscount = data.getBooleanExtra("noDiscount", false);

					if (incomeCard != null) {
						increaseCardId = incomeCard.getId();
						// Card type 0 is shown as a multiplier ("倍 收益卡"); type 1 is shown as rate
						// × 100 percent ("加息券"), so 0.01 becomes 1.0%.
						if (incomeCard.getCardType() == 0) {
							discountRateText.setText(incomeCard.getRate() + "倍  " + "收益卡");
						} else if (incomeCard.getCardType() == 1) {
							discountRateText.setText(ArithUtils.mul(Double.valueOf(incomeCard.getRate()), Double.valueOf(100)) + "%  " + "加息券");
						}
					} else {
						// No card chosen: "noDiscount" distinguishes "none available" from "not
						// used".
						increaseCardId = 0;
						if (noDiscount) {
							discountRateText.setText("暂无券可用");
						} else {
							discountRateText.setText("未使用");
						}
					}
				} else {
					increaseCardId = 0;
					discountRateText.setText("未使用");
				}
				// Re-queries income with the newly chosen card for the amount last typed.
				requestCardIncome(investAmount);
			}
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
		String money = moneyEditText.getText().toString().trim(); // 投资金额
		// Empty, non-numeric or non-positive input clears the summary and disables the next
		// button; only a positive number enables it.
		if (moneyEditText.getText().length() <= 0 || TextUtils.isEmpty(money)) {
			resetInvestInfo();
			return;
		}
		if (!VerificationUtil.isNumber(money)) {
			resetInvestInfo();
			ToastUtil.showMessage(this, "投资金额不符合规范");
			return;
		}
		if (Double.parseDouble(money) <= 0) {
			resetInvestInfo();
			return;
		}

		this.nextButton.setBackgroundResource(R.drawable.btn_blue_noradio_selector);
		this.nextButton.setClickable(true);
		investAmount = Double.parseDouble(money);
		// Deduction is the smaller of amount and reward: reward 20 with amount 15 shows 15, with
		// amount 50 shows 20. At most one of these two texts is set per call.
		if (investAmount < rewardAmount) {// 投资金额小于奖励金额
			if (investAmount > 0) {
				deductionText.setText(investAmount + "");
			}
		} else {
			deductionText.setText(rewardAmount + "");
		}
		requestCardIncome(investAmount);
	}

	/**
	 * 重置抵扣、实际支付、预期收益等数据
	 */
	private void resetInvestInfo() {
		// Puts every derived amount back to 0.00 and makes the next button unclickable again.
		deductionText.setText("0.00");
		payAmountText.setText("0.00");
		incomeText.setText("0.00");
		prepayInterestText.setText("0.00");
		addMoneyText.setText("0.00");
		nextButton.setBackgroundResource(R.drawable.btn_noclick_state);
		nextButton.setClickable(false);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Called before checking the reply so the pull-to-refresh spinner stops even when the
		// result code is not 1.
		investScrollView.onRefreshComplete();
		if (response instanceof CreditRightsDetailResponse) {
			CreditRightsDetailResponse detailResponse = (CreditRightsDetailResponse) response;
			// Only a result code of 1 updates the shared balance fields; any other reply leaves
			// the previous values in place.
			if (detailResponse.getResultCode() == 1) {
				usableAmount = detailResponse.getUsableAmount();
				availableMoneyText.setText(AppUtils.formatMoney("" + usableAmount));

				canInvestAmount = detailResponse.getCanInvestAmount();
				// A zero or negative remaining amount is displayed as 0.00, while the stored value
				// is kept as received.
				if (canInvestAmount > 0) {
					surplusInvestText.setText(AppUtils.formatMoney("" + canInvestAmount) + "元");
				} else {
					surplusInvestText.setText("0.00" + "元");
				}

				rewardAmount = detailResponse.getRewardAmount();

				prepayInterestText.setText(AppUtils.formatMoney("" + detailResponse.getPrepayInterest()));
			}
		}

	}

	@Override
	public void onGsonRequestError(Object response) {
		// Errors only end the refresh animation; balances keep their previous values.
		investScrollView.onRefreshComplete();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The label is updated only while the list is being pulled, showing the current time as
		// the last update.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down refresh reloads balances with amount 0, like onResume.
		requestIncome(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
