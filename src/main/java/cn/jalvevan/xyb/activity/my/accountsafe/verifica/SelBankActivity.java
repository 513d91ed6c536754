/*
 * Shows the user's bound bank card and handles unbinding it. On create it joins the managed
 * activity stack and posts a bank lookup whose reply sets the logo, bank name, masked numbers and
 * bankId. Unbinding goes menu icon, one-item list, confirm dialog, then a request carrying bankId;
 * success clears the saved-bank flag and finishes with RESULT_OK. Back and the top-left icon pop
 * the stack and open the account-safety screen.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.AccountSafeActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.BottomListDialog;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.BankResponse;
import cn.jalvevan.xyb.volley.response.BankUnbindResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡
 * 
 */
public class SelBankActivity extends BaseActivity implements IRequestResultCallback{
	/** 解除绑定dialog */
	BottomListDialog bankDialog;
	/** 保存在本地银行Id */
	String bankId;
	private TextView phoneText, bankNumberText, bankNameText;
	private ImageView bankImage;
	private String[] unbindOptions = { "解除绑定"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_my_bank);
		managerCommon.pushManageActivity(this);
		initViews();
		initData();
	}

	private void initViews() {
		setBackGround(R.color.bg_color);
		bankImage = (ImageView) findViewById(R.id.iv_bank_target);
		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		bankNumberText = (TextView) findViewById(R.id.tv_bank_number);
		phoneText =  (TextView) findViewById(R.id.tv_phone);
	}
	
	@Override
	protected void onLeftIconButtonClick(Button leftIconButton) {
		super.onLeftIconButtonClick(leftIconButton);
		exitToAccountSafe();
	}
	
	// 监听Android系统的back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	exitToAccountSafe();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Both the back key and the top-left icon route here: pops this screen from the managed stack
	 * and starts the account-safety screen with a slide animation.
	 */
	private void exitToAccountSafe() {
		managerCommon.outManageStack();
    	startActivity(new Intent(this, AccountSafeActivity.class));
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onRightImageClick() {
		// 解除绑定
		bankDialog = new BottomListDialog(this, "", unbindOptions,
				R.color.strong_red_color, new SelBankItemClickListener(this));
		// The dialog is kept in bankDialog so the item listener can dismiss it before the confirm
		// dialog opens.
		bankDialog.show();
	}

	/**
	 * The confirm button starts the unbind through SelBankUnbindClickListener; the null cancel
	 * listener is cast to select the View.OnClickListener overload.
	 */
	final void showConfirmDialog(String content, String ok) {
		NoticeDialog dialog = new NoticeDialog(this); // 弹出对话框
		dialog.show();
		dialog.setLeftContent(content);
		dialog.setConfirmText(ok);
		dialog.setConfirmListener(new SelBankUnbindClickListener(this)).setCancelListener((View.OnClickListener) null);
	}

	private void initData() {
		setTopTitle(getString(R.string.my_bank_card));
		showRightIconImage(R.drawable.menu_wh);
		requestBankInfo();
	}

	private void requestBankInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/bank?", BankResponse.class,
				params, false, this);
	}

	/**
	 * Needs bankId from an earlier successful bank lookup; the confirm listener only calls this
	 * when it is non-empty.
	 */
	final void requestUnbind() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("id", bankId);
		volleyManager.sendPostRequest("user/bank/unbind?",
				BankUnbindResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		// Both requests share this callback, so the response class tells which one finished.
		if (t instanceof BankResponse) { 							// 银行信息
		BankResponse response = (BankResponse) t;
			if (response.getResultCode() == 1) {
				if (response.bank != null) {
					bankId = response.bank.id;
					// Linear search of AppConfig.bankTable for the row whose column 1 equals the
					// bank type; column 0 gives the logo resource and column 2 the name, and with
					// no match both stay unchanged.
					for (int i = 0; i < AppConfig.bankTable.length; i++) {
						if (response.bank.bankType == Integer.parseInt(AppConfig.bankTable[i][1].toString())) {
							bankImage.setImageResource(Integer.parseInt(AppConfig.bankTable[i][0].toString()));
							bankNameText.setText((String) AppConfig.bankTable[i][2].toString());
							break;
						}
					}

					String cardNumber = response.bank.accountNumber + "";
					String phone = response.bank.mobilePhone;
					// Only the last four digits are shown: 1234567812345678 becomes "**** ****
					// **** 5678"; a number of four or fewer characters leaves the field unchanged.
					if (cardNumber.length() > 4) {
						bankNumberText.setText("**** **** **** "
								+ cardNumber.substring(cardNumber.length() - 4));
					}
					// Keeps the first three and last four characters: 12345678901 becomes "123
					// **** 8901".
					if (!TextUtils.isEmpty(phone)) {
						phoneText.setText(phone.substring(0, 3) + " **** "
								+ phone.substring(phone.length() - 4));
					} else {
						phoneText.setText(""); // 为了把上次的值给覆盖掉
					}
				}
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (t instanceof BankUnbindResponse) { 				// 处理解除绑定请求
			BankUnbindResponse response = (BankUnbindResponse) t;
			if (response.getResultCode() == 1) {
				// Clears the is_bank_saved preference flag, then returns RESULT_OK with an empty
				// intent and finishes.
				mPreHelper.put("is_bank_saved", false);
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		}
	}
	

	/**
	 * Request errors are ignored: no message is shown and the views keep their last values.
	 */
	@Override
	public void onGsonRequestError(Object t) {
	}
}
