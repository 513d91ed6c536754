/*
 * Shows the outcome of a redemption request from four string extras: requested amount, expected
 * arrival amount, expected arrival date and request date. The left area is hidden and disabled,
 * and the back key, left icon, right image and right text button all call finishWithResult, so the
 * caller always receives RESULT_OK.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

public class SuccessBbgActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These fields hold the extras exactly as the caller passed them, and no number or date
	 * formatting is applied here.
	 */
	private String setMoney;  // 申请赎回金额
	private String rebackAmount;  // 预计到账金额
	private String refundDate;  // 预计到账日期
	private String currentTime;  // 申请赎回日期
	private TextView moneyOkText;
	private TextView timeText;
	private TextView moneyText;
	private TextView currentTimeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_success_bbg);
		initViews();
		initData();
	}
	
	private void initViews() {
		hideLeftLayout();
		setLeftEnable(false);
		showRightButton();
		setRightTextButton("完成");
		moneyOkText = (TextView) findViewById(R.id.money_ok_txt);
		timeText = (TextView) findViewById(R.id.time_txt);
		moneyText = (TextView) findViewById(R.id.money_txt);
		currentTimeText = (TextView) findViewById(R.id.currentTime_txt);
	}
	@Override
	protected void onRightImageClick() {
		super.onRightImageClick();
		finishWithResult();
	}
	@Override
	protected void onRightTextButtonClick() {
		super.onRightImageClick();
		finishWithResult();
	}
	private void initData() {
		setTopTitle("赎回申请成功");
		setMoney = getIntent().getStringExtra("setMoney");
		rebackAmount = getIntent().getStringExtra("rebackAmount");
		refundDate = getIntent().getStringExtra("refundDate");
		currentTime = getIntent().getStringExtra("currentTime");
		// Extras are joined into the texts by string concatenation, so a missing extra is null and
		// appears as the word null. For example, setMoney "500" gives 成功申请赎回500元.
		moneyOkText.setText("成功申请赎回" + setMoney + "元");
		timeText.setText(refundDate);
		moneyText.setText("预计到账金额 " + rebackAmount + "元");
		currentTimeText.setText(currentTime);
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void onLeftIconButtonClick(Button v) {
		finishWithResult();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the default handling, which would finish with a cancelled result,
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void finishWithResult() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
