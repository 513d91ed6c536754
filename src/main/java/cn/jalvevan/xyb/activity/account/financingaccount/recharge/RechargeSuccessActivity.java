/*
 * Success screen after a recharge: shows the redMoney amount passed in the intent and offers a
 * button that leads to the product list. Both the top-left button and the back key return
 * RESULT_OK, clear the managed activity stack and close the screen.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.widget.MyButtonView;

/**
 * 充值成功
 *
 */
public class RechargeSuccessActivity extends BaseActivity {

	private TextView redMoneyText;
	private MyButtonView confirmButton;
	private double redMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_recharge_success);

		initViews();
		initData();
	}

	private void initViews() {
		redMoneyText = ((TextView) findViewById(R.id.red_money_txt));
		confirmButton = ((MyButtonView) findViewById(R.id.confirm_btn));
		confirmButton.setButtonText("投资获得礼金");
		confirmButton.setDrawableRes(1);
		confirmButton.setOnClickListener(new GoToProductListener(this));
	}

	private void initData() {
		setTopTitle("充值成功");

		// A missing extra gives 0, which is still formatted and shown.
		redMoney = getIntent().getDoubleExtra("redMoney", 0);
		redMoneyText.setText(AppUtils.formatMoney(redMoney + "") + "元");
	}

	@Override
	protected void onLeftIconButtonClick(Button leftButton) {
		exitToHome();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			exitToHome();
			// Returning true consumes back so the default back handling does not also run; other
			// keys go to the base class.
			return true;
			
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void exitToHome() {
		// The result intent carries no extras, only the OK code.
		setResult(Activity.RESULT_OK, new Intent());
		managerCommon.outManageStack();
		finish();
	}


}
