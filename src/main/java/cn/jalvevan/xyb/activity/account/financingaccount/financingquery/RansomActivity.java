/*
 * Shows the redemption breakdown for one order and carries out the redemption. initData reads
 * orderId and requests myInvest/redemptionInfo, and the response fills in principal, interest,
 * fee, arrival date and arrival amount. The confirm button is given a RansomPwdClickListener, and
 * doRedemption posts the order together with the tradePassword field, so that field must be set
 * before the call. A successful redemption opens the success screen with request code 100. When
 * that screen returns, this one closes with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.DoRemptionResponse;
import cn.jalvevan.xyb.volley.response.RedemptionInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 定期宝赎回
 *
 */
public class RansomActivity extends BaseActivity implements IRequestResultCallback {
	private TextView shbjText;
	private TextView yjlxText;
	private TextView tqshsxfText;
	private TextView yjdzrqText;
	private TextView yjdzjeText;
	private String orderId;
	PasswordDialog loadingDialog;
	String tradePassword;
	/**
	 * Request code for the success screen. The onActivityResult parameter of the same name shadows
	 * it, which is why that method compares against this.requestCode.
	 */
	private int requestCode = 100;
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_ransom);
		initViews();
		initData();
	}
	private void initViews() {
		shbjText = (TextView) findViewById(R.id.shbj_txt);
		yjlxText = (TextView) findViewById(R.id.yjlx_txt);
		tqshsxfText = (TextView) findViewById(R.id.tqshsxf_txt);
		yjdzrqText = (TextView) findViewById(R.id.yjdzrq_txt);
		yjdzjeText = (TextView) findViewById(R.id.yjdzje_txt);
		findViewById(R.id.ransom_ok_btn).setOnClickListener(
				new RansomPwdClickListener(RansomActivity.this));
	}
	private void initData() {
		setTopTitle("定期宝赎回");
		showRightTextButton();
		setRightTextButton("赎回规则");
		orderId = getIntent().getStringExtra("orderId");
		requestInfo();
	}
	@Override
	protected void onRightTextButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.redemptionExplainUrl);
		bundle.putString("title", "定期宝赎回规则");
		ActivityTools.skipActivity(RansomActivity.this, WebViewActivity.class, bundle);
	}
	private void requestInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("orderId", orderId);
		volleyManager.sendPostRequest("myInvest/redemptionInfo?", 
				RedemptionInfoResponse.class, map, false, this);
	}
	final void doRedemption() { //确认赎回
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("orderId", orderId);
		// tradePassword is null until something assigns it, and it goes into the form map as it
		// stands.
		map.put("tradePassword", tradePassword);
		volleyManager.sendPostRequest("myInvest/doRedemption?", DoRemptionResponse.class, map, true, false, false, false, false, this);
	}
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof RedemptionInfoResponse) {
			RedemptionInfoResponse redemptionInfoResponse = (RedemptionInfoResponse) result;
			if (redemptionInfoResponse.getResultCode() == 1) {
				shbjText.setText(AppUtils.formatMoney(redemptionInfoResponse.getAmount() + ""));
				String interestStr;
				// With extra interest, the label joins the formatted base interest and the
				// formatted extra interest with a plus sign. Without extra interest, only the base
				// interest is shown.
				if (redemptionInfoResponse.getAddInterest() > 0) {
					interestStr = AppUtils.formatMoney(redemptionInfoResponse.getInterests() + "") + "+"
								+ AppUtils.formatMoney(redemptionInfoResponse.getAddInterest() + "");
				} else {
					interestStr = AppUtils.formatMoney(redemptionInfoResponse.getInterests() + "");
				}
				yjlxText.setText(interestStr);
				// The fee is shown with a leading minus sign as a deduction from the amount.
				tqshsxfText.setText("-" + AppUtils.formatMoney(redemptionInfoResponse.getFee() + ""));
				yjdzrqText.setText(redemptionInfoResponse.getArrivalDate());
				yjdzjeText.setText(AppUtils.formatMoney(redemptionInfoResponse.getArrivalAmount() + ""));
			}
		} else if (result instanceof DoRemptionResponse) {
			DoRemptionResponse doRemptionResponse = (DoRemptionResponse) result;
			// Only resultCode 1 proceeds to the success screen. Any other code shows the server
			// message in loadingDialog.
			if (doRemptionResponse.getResultCode() == 1) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				startActivityForResult(new Intent(this, RansomSuccessActivity.class), requestCode);
			} else {
				loadingDialog.showError(doRemptionResponse.getMessage());
			}
		}
	}
	@Override
	public void onGsonRequestError(Object anyobject) {
		// Request errors are shown only when the dialog exists.
		if (loadingDialog != null) {
			loadingDialog.showError(anyobject.toString());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the success screen, whatever its resultCode, closes this screen and
		// reports RESULT_OK to its own caller.
		if (requestCode == this.requestCode) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
	
}
