/*
 * Withdrawal success screen showing the amount passed in the "setMoney" extra. The left-side
 * control is hidden and disabled. The OK view, the right-side button, the left icon callback and
 * the hardware back key all end in finishWithResult, so the caller receives RESULT_OK with an
 * empty intent.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

public class SuccessCashActivity extends BaseActivity implements View.OnClickListener {
	private TextView moneyText;
	private double money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_success_cash);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.select_ok).setOnClickListener(this);
		hideLeftLayout();
		setLeftEnable(false);
		showRightButton();
		setRightTextButton("完成");
		moneyText = (TextView) findViewById(R.id.money_ok_txt);
	}

	@Override
	protected void onRightImageClick() {
		super.onRightImageClick();
		finishWithResult();
	}

	@Override
	protected void onRightTextButtonClick() {
		// Runs the parent's right-image handler before finishing, the same path onRightImageClick
		// takes.
		super.onRightImageClick();
		finishWithResult();
	}

	private void initData() {
		setTopTitle("提现成功");
		// A missing extra gives 0. The double is concatenated as is, so 100 shows as "提现金额100.0元".
		money = (double) getIntent().getDoubleExtra("setMoney", 0);
		moneyText.setText("提现金额" + money + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_ok:
				finishWithResult();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onLeftIconButtonClick(Button button) {
		finishWithResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			// Returning true consumes the back key so no other back handling runs after
			// finishWithResult.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
