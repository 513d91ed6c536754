/*
 * Shows the user's bound bank card with a masked number and phone, and lets the user unbind it
 * from the right-hand menu. loadBankCard runs on create, and its response fills the views and
 * stores the card id in bankId, which the unbind request later sends. showConfirmDialog and
 * unbindBankCard have package access, so the listener objects this activity creates can call them.
 * A successful unbind clears "is_bank_saved" and finishes with RESULT_OK, while leaving by back
 * opens AccountSafeActivity instead.
 */
package cn.jalvevan.xyb.activity.my.usersave.verifica;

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
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.ActionSheetDialog;
import cn.jalvevan.xyb.common.widget.MessageDialog2;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.BankResponse;
import cn.jalvevan.xyb.volley.response.BankUnbindResponse;

import java.util.HashMap;
import java.util.Map;

//查询银行卡信息
public class SelBankActivity extends BaseActivity implements IRequestResultCallback {
	private ImageView iv_bank_target;
	private TextView tv_bank_name;//银行、银行卡类型
	private TextView tv_bank_number;//银行卡号
	private TextView tv_card_phone;//银行卡预留手机号
 
	/**
	 * Set only when a successful BankResponse carries a bank; unbindBankCard sends whatever value
	 * it holds at that moment as "id".
	 */
	String bankId;
	/**
	 * 解绑选项
	 */
	private String[] UNBIND_STRS = {"解除绑定"};
	/**
	 * 解绑操作提示框
	 */
	ActionSheetDialog optionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_my_bank);
		managerCommon.pushManageActivity(SelBankActivity.this);
		initViews();
		initData();
	}

	private void initViews() {
		setBackGround(R.color.black_light);
		iv_bank_target = (ImageView) this.findViewById(R.id.iv_bank_target);
		tv_bank_name = (TextView) this.findViewById(R.id.tv_bank_name);
		tv_bank_number = (TextView) this.findViewById(R.id.tv_bank_number);
 
		tv_card_phone = (TextView) this.findViewById(R.id.tv_phone);

	}
	/**
	 * 点击返回按钮
	 */
	@Override
	protected void onLeftIconButtonClick(Button btnLeftIcon) {
		super.onLeftIconButtonClick(btnLeftIcon);
		goBack();
	}
	/**
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, goBack runs first and the event still goes to super, so the default
		// back handling follows the start of AccountSafeActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回账户安全页面
	 */
	private void goBack() {
		managerCommon.outManageStack();
		Intent intent  = new Intent(SelBankActivity.this, AccountSafeActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onRightImageClick() {
		UnbindOptionListener listener = new UnbindOptionListener(this);
		// The sheet has a single option, "解除绑定", drawn in the given color, and
		// UnbindOptionListener handles the choice.
		optionDialog = new ActionSheetDialog(this, "", UNBIND_STRS, "#FE7471", listener);
		optionDialog.show();
	}
	/**
	 * 展示解绑操作窗口
	 *
	 */
	final void showConfirmDialog(String message, String cancelString) {
		MessageDialog2 md = new MessageDialog2(this);

		md.show();

		md.setMessage(message);

		md.setConfirmText(cancelString);

		// The confirm button is wired to UnbindDialogListener, and cancel gets a null listener.
		md.setConfirmListener(new UnbindDialogListener(this)).setCancelListener((View.OnClickListener) null);

	}

	private void initData() {

		setTopTitle("我的银行卡");// 顶部标题栏
		loadBankCard();
	}

	//获取银行卡信息
	private void loadBankCard(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/bank?", BankResponse.class, paramsMap, false, this);
	}
 
	/**
	 * 解绑
	 */
	 final void unbindBankCard(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", getLoginUserId());
		paramsMap.put("id", bankId);
		VolleyManager.getInstance(this).sendPostRequest("user/bank/unbind?", BankUnbindResponse.class, paramsMap, false, this);
	}

	@Override 
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof BankResponse) {
			BankResponse rb = (BankResponse) response; 
			if (rb.getResultCode()==1) {
				//绑定
				if (rb.bank != null) {
					bankId = rb.bank.id;
	 
					// Each BANK_TYPES row is read by index: column 1 is the type code compared
					// with bankType, column 0 is the image resource id and column 2 is the display
					// name. The first matching row wins, and an unmatched type leaves both views
					// as laid out.
					for(int i = 0; i < ServerUrls.BANK_TYPES.length; i++){
						if(rb.bank.bankType == Integer.parseInt(ServerUrls.BANK_TYPES[i][1].toString())){
							iv_bank_target.setImageResource(Integer.parseInt(ServerUrls.BANK_TYPES[i][0].toString()));
							tv_bank_name.setText(ServerUrls.BANK_TYPES[i][2].toString());
							break;
						}
					}
					String bankcard = rb.bank.accountNumber+"";// 银行卡号
					String phone = rb.bank.mobilePhone;
					// Only the last 4 digits appear after a fixed masked prefix, so
					// "6222000011112222" becomes "**** **** **** 2222". A value of 4 or fewer
					// characters leaves the number view untouched.
					if (bankcard.length() > 4) {
						tv_bank_number
								.setText("**** **** **** " + bankcard.substring(bankcard.length() - 4));
					}
					if (TextUtils.isEmpty(phone)) {
						tv_card_phone.setText("");
 	
					} else {
						// Keeps the first 3 and last 4 characters, so "13812345678" becomes "138
						// **** 5678". An empty or null phone clears the view.
						tv_card_phone.setText(phone.substring(0, 3) + " **** " + phone.substring(phone.length() - 4));
					}
				}
			}else{
				ToastUtil.showMessage(SelBankActivity.this, rb.getMessage());
			}
		} else if (response instanceof BankUnbindResponse) {
			BankUnbindResponse rb = (BankUnbindResponse) response;
			if (rb.getResultCode()==1) {
				// The saved-card flag is cleared only after the server confirms the unbind, and
				// then RESULT_OK goes back to the caller.
				mPreHelper.put("is_bank_saved", false);//判断是否已经绑定银行卡
				setResult(RESULT_OK, new Intent()); 
				finish();
			} else {
				ToastUtil.showMessage(SelBankActivity.this, rb.getMessage());
			}
		}
	}

	@Override 
	public void onGsonRequestError(Object error) {
		 
	}
}
