/*
 * Redeems principal from one investment order, with the remaining redeemable amount taken from
 * intent extras. Each numeric edit triggers a preview request that shows the refund amount and
 * date. The confirm button validates the input, then opens a trade password dialog or, without
 * identity auth, starts RealNameActivity. requestReback posts the redemption, and success opens
 * SuccessBbgActivity; when that returns with data, this activity finishes with RESULT_OK. The text
 * watcher, the validation, both requests and the success bundle all share inputAmount.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.InvestRebackResponse;
import cn.jalvevan.xyb.volley.response.RebackInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 步步高赎回
 */
public class BbgRansomActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRequestResultCallback {
	
	private EditText moneyEdit;
	private TextView refundTextView;
	private TextView refundDateView;
	
	/**
	 * Order id from the intent, sent with both the preview request and the redemption request.
	 */
	private String orderId;
	/**
	 * 总金额
	 */
	private int amount;
	/**
	 * 已赎回金额
	 */
	private int rebackAmount;
	/**
	 * 本次要赎回金额
	 */
	private int inputAmount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_bbg_ransom);
		
		initViews();
		initData();
	}
	
	private void initViews() {
		findViewById(R.id.all_txt).setOnClickListener(this);
		findViewById(R.id.pact_txt).setOnClickListener(this);
		findViewById(R.id.next_ok).setOnClickListener(this);
		moneyEdit = (EditText) findViewById(R.id.editText_money);
		moneyEdit.addTextChangedListener(this);
		
		refundTextView = (TextView) findViewById(R.id.sjsh_txt);
		refundDateView = (TextView) findViewById(R.id.time_txt);
	}
	
	private void initData() {
		setTopTitle("步步高本金赎回");
		
		orderId = getIntent().getStringExtra("orderId");
		// Double extras are cast to int, which drops any fraction: an amount of 1500.75 becomes
		// 1500.
		amount = (int) getIntent().getDoubleExtra("amount", 0);
		rebackAmount = (int) getIntent().getDoubleExtra("rebackAmount", 0);
		
		// The remainder, amount minus rebackAmount, is the most that can be redeemed; for 5000 and
		// 2000 the hint shows the formatted 3000.
		moneyEdit.setHint("剩余可赎金额" + AppUtils.formatMoney("" + (amount - rebackAmount)));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_txt:
			// Filling in the full remainder fires afterTextChanged, which requests a preview for
			// that amount.
			moneyEdit.setText("" + (amount - rebackAmount));
			break;
		case R.id.pact_txt:
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.bbgProtocolUrl);
			bundle.putString("title", "步步高服务协议");
			ActivityTools.skipActivity(BbgRansomActivity.this, WebViewActivity.class, bundle);
			break;
		case R.id.next_ok:
			String money = moneyEdit.getText().toString().trim();
			
			if (TextUtils.isEmpty(money)) {
				ToastUtil.showMessage(BbgRansomActivity.this, "请输入赎回金额");
				return;
			}
			
			if (!VerificationUtil.isNumber(money)) {
				ToastUtil.showMessage(BbgRansomActivity.this, "金额填写错误");
				return;
			}
			
			inputAmount = Integer.parseInt(money);
			
			// With a remainder of at least 100, any input from 100 up passes, and the text
			// watcher's cap keeps the upper limit. Below 100 only the exact remainder passes, so a
			// remainder of 60 accepts only 60.
			if (amount - rebackAmount >= 100) {
				if (inputAmount < 100) {
					ToastUtil.showMessage(BbgRansomActivity.this,
							"输入的金额值必须>=100且为整数");
					return;
				}
			} else {
				if (amount - rebackAmount != inputAmount) {
					ToastUtil.showMessage(BbgRansomActivity.this,
							"输入的可赎金额值必须=剩下可赎金额");
					return;
				}
			}
			
			// The stored identity-auth flag, false when absent, chooses between the password
			// dialog and real-name verification under request code 21.
			boolean identityAuth = mPreHelper.get("is_identity_auth", false);
			passwordDialog = new PasswordInputDialog(this);
			if (identityAuth) {
				// 输入交易密码
				passwordDialog.setClickListener(new BbgRansomPwdListener(this));
				passwordDialog.show();
				passwordDialog.setTitle("交易密码");
			} else {
				Intent intent = new Intent(this, RealNameActivity.class);
				startActivityForResult(intent, 21);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Dialog for the trade password; a new one is created on each confirm click.
	 */
	PasswordInputDialog passwordDialog;
	
	/**
	 * Preview request for the current inputAmount; its response fills the refund amount and date
	 * views.
	 */
	private void requestRebackInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("orderId", orderId);
		params.put("amount", inputAmount + "");
		volleyManager.sendPostRequest("bbg/invest/rebackInfo?", RebackInfoResponse.class, params, false, false, this);
	}
	
	/**
	 * Read by requestReback and sent as tradePassword, so it must be set before that call.
	 */
	String tradePassword;
	
	/**
	 * Posts the redemption with tradePassword and inputAmount; the response is handled in
	 * onGsonRequestSuccess.
	 */
	final void requestReback() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("orderId", orderId);
		params.put("tradePassword", tradePassword);
		params.put("amount", "" + inputAmount);
		volleyManager.sendPostRequest("bbg/invest/reback?", InvestRebackResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof RebackInfoResponse) {
			RebackInfoResponse entity = (RebackInfoResponse) response;
			if (entity.getResultCode() == 1) {
				// The edit text is read again because it may have changed since the preview was
				// requested. If it is no longer a number, only the refund amount is reset.
				String moneys = moneyEdit.getText().toString().trim();
				if (VerificationUtil.isNumber(moneys) && !TextUtils.isEmpty(moneys)) {
					String str = AppUtils.formatMoney("" + entity.getRebackAmount());
					String r = entity.getRefundDate();
					refundTextView.setText(str);
					refundDateView.setText(r);
				} else {
					resetRefundText();
				}
			} else {
				ToastUtil.showMessage(this, entity.getMessage());
			}
		} else if (response instanceof InvestRebackResponse) {
			InvestRebackResponse entity = (InvestRebackResponse) response;
			if (entity.getResultCode() == 1) {
				Bundle bundle = new Bundle();
				// The success screen receives the requested amount, formatted, plus the server's
				// refund amount, refund date and current time.
				bundle.putString("setMoney", AppUtils.formatMoney("" + inputAmount));
				bundle.putString("rebackAmount", AppUtils.formatMoney("" + entity.getRebackAmount()));
				bundle.putString("refundDate", entity.getRefundDate());
				bundle.putString("currentTime", entity.getCurrentTime());

				Intent intent = new Intent(this, SuccessBbgActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.showMessage(this, entity.getMessage());
			}
		}
	}
	
	@Override
	public void onGsonRequestError(Object error) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String money = moneyEdit.getText().toString().trim();
		// Empty or non-numeric input resets the refund amount to 0.00 without sending a request.
		if (!VerificationUtil.isNumber(money) || TextUtils.isEmpty(money)) {
			resetRefundText();
		} else {
			inputAmount = Integer.parseInt(money);
			// The input is capped at the remainder, amount minus rebackAmount. setText re-enters
			// this method with the capped value and requests info, then this call requests again
			// with the same inputAmount. For example, typing 5000 against a remainder of 3000
			// sends two requests for 3000.
			if (inputAmount > amount - rebackAmount) {
				moneyEdit.setText("" + (amount - rebackAmount));
			}
			requestRebackInfo();
		}
	}
	
	private void resetRefundText() {
		// Only the refund amount is reset; the refund date view keeps its last value.
		refundTextView.setText("0.00");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from SuccessBbgActivity under code 100 that carries data closes this
		// screen, passing RESULT_OK back.
		if (data != null) {
			if (requestCode == 100) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
	}
}
