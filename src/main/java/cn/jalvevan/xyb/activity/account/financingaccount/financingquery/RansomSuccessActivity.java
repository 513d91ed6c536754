/*
 * Confirms a completed redemption and always hands RESULT_OK back to its caller. The left area is
 * hidden and disabled, and the back key, left icon, right image and right text button all end in
 * finishWithResult.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * 定期宝赎回 回款成功
 *
 */
public class RansomSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_ransom_success);
		initViews();
		initData();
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
	
	private void initViews() {
		hideLeftLayout();
		setLeftEnable(false);
		showRightButton();
		setRightTextButton("完成");
	}
	private void initData() {
		setTopTitle("定期宝赎回");
	}
	@Override
	protected void onLeftIconButtonClick(Button v) {
		finishWithResult();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that leaving always reports RESULT_OK rather than the default
		// cancelled result.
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
