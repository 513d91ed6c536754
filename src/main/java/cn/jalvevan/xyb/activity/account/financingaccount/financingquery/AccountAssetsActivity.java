/*
 * Shows the logged-in user's asset summary. onCreate binds eleven amount views, then posts one
 * account request with this activity as the callback. onGsonRequestSuccess fills the views from
 * the response. onActivityResult repeats the request when a result with data comes back under
 * request code 100.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.account.AccountInfo;
import cn.jalvevan.xyb.volley.entity.account.AccountInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 总资产页面
 */
public class AccountAssetsActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
	
	/**
	 * 总金额
	 */
	private TextView totalAmountView;
	/**
	 * 待收本金
	 */
	private TextView toReceivePrincipalView;
	/**
	 * 活期金额
	 */
	private TextView depositAmountView;
	/**
	 * 待收收益
	 */
	private TextView toReceiveInterestView;
	/**
	 * 可用金额
	 */
	private TextView usableAmountView;
	/**
	 * 冻结金额
	 */
	private TextView frozenAmountView;
	/**
	 * 累计收益
	 */
	private TextView totalEarnedView;
	/**
	 * 累计充值
	 */
	private TextView totalRechargeView;
	/**
	 * 累计提现
	 */
	private TextView totalWithdrawView;
	/**
	 * 累计投资
	 */
	private TextView totalInvestedView;
	/**
	 * 已使用奖励金额
	 */
	private TextView usedRewardView;
	
	/**
	 * Last account info received. It is replaced on each successful response that carries one and
	 * is read only inside the response handler.
	 */
	private AccountInfo accountInfo;
	/**
	 * Request code that onActivityResult checks; only a result under 100 that carries non-null
	 * data reloads the account.
	 */
	private int requestCode = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_accountassets);
		
		// Views must be bound before initData, because the request it sends fills them in the
		// response handler.
		initViews();
		initData();
	}
	
	private void initViews() {
		totalAmountView = (TextView) findViewById(R.id.total_txt);
		toReceivePrincipalView = (TextView) findViewById(R.id.dsbj_txt);
		depositAmountView = (TextView) findViewById(R.id.hqje_txt);
		toReceiveInterestView = (TextView) findViewById(R.id.dssy_txt);
		usableAmountView = (TextView) findViewById(R.id.kyye_txt);
		frozenAmountView = (TextView) findViewById(R.id.djje_txt);
		totalEarnedView = (TextView) findViewById(R.id.ljsy_txt);
		totalRechargeView = (TextView) findViewById(R.id.ljcz_txt);
		totalWithdrawView = (TextView) findViewById(R.id.ljtx_txt);
		totalInvestedView = (TextView) findViewById(R.id.ljtz_txt);
		usedRewardView = (TextView) findViewById(R.id.dklj_txt);
	}
	
	private void initData() {
		setTopTitle("总资产");
		
		loadAccountInfo();
	}
	
	/**
	 * Posts userId to the account endpoint; the response comes back to onGsonRequestSuccess
	 * because this activity is passed as the callback.
	 */
	private void loadAccountInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/account?", AccountInfoResponse.class,
				params, false, this);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent skips the reload even when the request code matches.
		if (data != null) {
			if (requestCode == this.requestCode) {
				loadAccountInfo();
			}
		}
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Responses of other types are ignored.
		if (response instanceof AccountInfoResponse) {
			AccountInfoResponse reponse = (AccountInfoResponse) response;
			if (reponse.getResultCode() == 1) {
				// A code-1 response with no account info leaves every view as it was.
				if (reponse.getAccountInfo() != null) {
					accountInfo = reponse.getAccountInfo();
					
					// Each amount is written only when it is above zero, so zero or negative
					// values keep whatever text the layout shows; for example, a frozen amount of
					// 0 leaves that view untouched.
					if (accountInfo.getTotalAmount() > 0) {
						totalAmountView.setText(AppUtils.formatMoney("" + accountInfo.getTotalAmount()));
					}
					
					if (accountInfo.getToReceivePrincipal() > 0) {
						toReceivePrincipalView.setText(AppUtils.formatMoney("" + accountInfo.getToReceivePrincipal()));
					}
					
					// The deposit amount is read from the response's active account rather than
					// from accountInfo.
					if (reponse.getActiveAccount().getDepositAmount() > 0) {
						depositAmountView.setText(AppUtils.formatMoney("" + reponse.getActiveAccount().getDepositAmount()));
					}
					
					if (accountInfo.getTotalInterest2callback() > 0) {
						toReceiveInterestView.setText(AppUtils.formatMoney("" + accountInfo.getTotalInterest2callback()));
					}
					
					if (accountInfo.getUsableAmount() > 0) {
						usableAmountView.setText(AppUtils.formatMoney("" + accountInfo.getUsableAmount()));
					}
					
					if (accountInfo.getFreezedAmount() > 0) {
						frozenAmountView.setText(AppUtils.formatMoney("" + accountInfo.getFreezedAmount()));
					}
					
					if (accountInfo.getTotalEarnedAmount() > 0) {
						totalEarnedView.setText(AppUtils.formatMoney("" + accountInfo.getTotalEarnedAmount()));
					}
					
					if (accountInfo.getTotalRecharge() > 0) {
						totalRechargeView.setText(AppUtils.formatMoney("" + accountInfo.getTotalRecharge()));
					}
					
					if (accountInfo.getTotalWithdraw() > 0) {
						totalWithdrawView.setText(AppUtils.formatMoney("" + accountInfo.getTotalWithdraw()));
					}
					
					if (accountInfo.getTotalLoanedAmount() > 0) {
						totalInvestedView.setText(AppUtils.formatMoney("" + accountInfo.getTotalLoanedAmount()));
					}
					
					if (accountInfo.getUsedRewardAmount() > 0) {
						usedRewardView.setText(AppUtils.formatMoney("" + accountInfo.getUsedRewardAmount()));
					}
				}
			} else {
				// Any result code other than 1 shows the server's message as a toast.
				ToastUtil.showMessage(this, reponse.getMessage());
			}
		}
	}
	
	/**
	 * Request errors are ignored, so the views keep their previous values.
	 */
	@Override
	public void onGsonRequestError(Object error) {
	}
}
