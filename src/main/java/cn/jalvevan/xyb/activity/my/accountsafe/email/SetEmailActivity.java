/*
 * Screen for binding an email to the logged-in user. Typing toggles the next button between a
 * clickable blue style and an unclickable grey one. A click trims and checks the address, then
 * posts userId and email to user/bindEmail. Result code 1 stores the returned email under
 * user_email and shows EmailNoticeDialog, whose buttons either open the domain's webmail site or
 * finish the activity; any other code toasts the server's message.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.BindEmailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱
 *
 */
public class SetEmailActivity extends BaseActivity implements View.OnClickListener, EditTextLayout.TextChangeListener,
		IRequestResultCallback
{
	
	private Button nextButton;
	private EditTextLayout emailLayout;

	/**
	 * Set from the input on each click of next; after a successful bind, the dialog and
	 * OpenMailWebsiteListener read it.
	 */
	String email;
	/**
	 * Maps the part after '@' to a webmail address; filled once in initData and read by
	 * OpenMailWebsiteListener.
	 */
	HashMap<String, String> mailDomains = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_set_email);
		
		initViews();
		initData();
	}

	private void initViews() {
		emailLayout= (EditTextLayout) findViewById(R.id.editText_email);
		emailLayout.setTextChangeListener(this);
		emailLayout.setHint(getString(R.string.input_email));
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setOnClickListener(this);
		
	}

	private void initData() { 
		setTopTitle("绑定邮箱");
		
		mailDomains.put("qq.com", "http://mail.qq.com");
		mailDomains.put("gmail.com", "http://mail.google.com");
		mailDomains.put("sina.com", "http://mail.sina.com.cn");
		mailDomains.put("163.com", "http://mail.163.com");
		mailDomains.put("126.com", "http://mail.126.com");
		mailDomains.put("yeah.net", "http://www.yeah.net");
		mailDomains.put("sohu.com", "http://mail.sohu.com");
		mailDomains.put("tom.com", "http://mail.tom.com");
		mailDomains.put("sogou.com", "http://mail.sogou.com");
		mailDomains.put("139.com", "http://mail.10086.cn");
		mailDomains.put("hotmail.com", "http://www.hotmail.com");
		mailDomains.put("live.com", "http://login.live.com");
		mailDomains.put("live.cn", "http://login.live.cn");
		mailDomains.put("live.com.cn", "http://login.live.com.cn");
		mailDomains.put("189.com", "http://webmail16.189.cn/webmail");
		mailDomains.put("yahoo.com.cn", "http://mail.cn.yahoo.com");
		mailDomains.put("yahoo.cn", "http://mail.cn.yahoo.com");
		mailDomains.put("eyou.com", "http://www.eyou.com");
		mailDomains.put("21cn.com", "http://www.188.com");
		mailDomains.put("188.com", "http://www.188.com");
		mailDomains.put("foxmail.com", "http://www.foxmail.com");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_ok:
			// Trimming drops surrounding spaces before both checks and before the request.
			email = emailLayout.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				ToastUtil.showMessage(this, "邮箱地址不能为空");
			} else if (!VerificationUtil.isEmail(email)) {
				ToastUtil.showMessage(this, "邮箱填写格式不正确");
			} else {
				sendBindRequest();
			}
			break;
		default:
			break;
		}
	}

	// 邮箱绑定网络请求
	private void sendBindRequest() {
		// Carries only the user id and the address; no verification code is sent from this screen.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("email", email);
		String url = "user/bindEmail?";
		volleyManager.sendPostRequest(url,
				BindEmailResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof BindEmailResponse) {
			BindEmailResponse bindEmailResponse = (BindEmailResponse) response;
			// Only result code 1 counts as success.
			if (bindEmailResponse.getResultCode() == 1) {
				// 绑定成功后保存邮箱，并弹出绑定成功的提示
				mPreHelper.put("user_email", bindEmailResponse.getEmail());
				showBindSuccessDialog();
			} else {
				ToastUtil.showMessage(this, bindEmailResponse.getMessage());
			}
		}
		
	}

	/**
	 * A failed request shows nothing to the user here.
	 */
	@Override
	public void onGsonRequestError(Object error) {
		
	}
	
	// 绑定成功弹出的通知窗口，点击“确定”按钮后，跳转到邮箱登录界面
	private void showBindSuccessDialog() {
		EmailNoticeDialog customDialog = new EmailNoticeDialog(
				SetEmailActivity.this);
		// show() must come first because the dialog finds its views in onCreate during show;
		// calling the setters earlier would reach null fields.
		customDialog.show();
		// Shows the address typed on this screen, not the one the server returned.
		customDialog.setEmailText(email);
		customDialog.setConfirmListener(new OpenMailWebsiteListener(this))
					.setCancelListener(new FinishSetEmailListener(this));
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any non-empty text, even spaces alone, makes the button clickable; onClick then trims it
		// and rejects it as empty.
		if (!TextUtils.isEmpty(emailLayout.getText().toString())) {
			nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
			nextButton.setClickable(false);
		}
		
	}


}
