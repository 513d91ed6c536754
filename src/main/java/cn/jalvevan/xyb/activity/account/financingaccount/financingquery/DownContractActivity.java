/*
 * Emails an investment contract to the user. The confirm button checks the stored user_email
 * preference: when it is empty, EmailDialog opens with EmailConfirmListener; otherwise a confirm
 * dialog shows the stored address, with DownContractClickListener on confirm and
 * EmailUpdateListener for changing it. requestSendContract posts user/invest/sendContract with the
 * ids from the intent and, when one is given, an email. On result code 1 the email field is
 * written back to preferences and a sent notice offers DownContractCloseListener and
 * ContractDownloadListener. The address saved is the email field, not the emailAddress argument,
 * so code that changes the address has to update that field as well.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.email.EmailNoticeDialog;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.SendContractResponse;

import java.util.HashMap;
import java.util.Map;

/** 
 * @类功能说明：  下载合同
 */
public class DownContractActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback {

	private int projectType;
	private String orderId;
	private String projectId;
	private String contractName;
	
	
	private TextView titleText;

	/**
	 * Loaded from the user_email preference in initData, shown in both dialogs, and saved back
	 * after a successful send.
	 */
	String email;
	/**
	 * A new dialog replaces this reference each time the input dialog is opened.
	 */
	EmailDialog emailInputDialog;//邮箱输入对话框
	
	/**
	 * Keyed by mail domain, with the web mailbox page for each one as the value; filled once in
	 * initData.
	 */
	HashMap<String, String> emailDomains = new HashMap<String, String>();
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_down_contract);
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.next_ok).setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.title_txt);
	}

	private void initData() {
		setTopTitle("产品合同");
		email = mPreHelper.get("user_email", "");
		
		projectType = getIntent().getIntExtra("projectType", 0);
		orderId = getIntent().getStringExtra("orderId");
		projectId = getIntent().getStringExtra("projectId");
		contractName = getIntent().getStringExtra("contractName");
		// The title shows the contract name in book-title brackets only when a non-empty name was
		// passed.
		if(!TextUtils.isEmpty(contractName))titleText.setText("《"+contractName+"》");
		
		// qq.com http://mail.qq.com
		emailDomains.put("qq.com", "http://mail.qq.com");
		// gmail.com http://mail.google.com
		emailDomains.put("gmail.com", "http://mail.google.com");
		// sina.com http://mail.sina.com.cn/
		emailDomains.put("sina.com", "http://mail.sina.com.cn");
		// 163.com http://mail.163.com/
		emailDomains.put("163.com", "http://mail.163.com");
		// 126.com http://mail.126.com/
		emailDomains.put("126.com", "http://mail.126.com");
		// yeah.net http://www.yeah.net/
		emailDomains.put("yeah.net", "http://www.yeah.net");
		// sohu.com http://mail.sohu.com/
		emailDomains.put("sohu.com", "http://mail.sohu.com");
		// tom.com http://mail.tom.com/
		emailDomains.put("tom.com", "http://mail.tom.com");
		emailDomains.put("sogou.com", "http://mail.sogou.com");
		// 139.com http://mail.10086.cn/
		emailDomains.put("139.com", "http://mail.10086.cn");
		// hotmail.com http://www.hotmail.com/
		emailDomains.put("hotmail.com", "http://www.hotmail.com");
		// live.com http://login.live.com
		emailDomains.put("live.com", "http://login.live.com");
		// live.cn http://login.live.cn/
		emailDomains.put("live.cn", "http://login.live.cn");
		// live.com.cn http://login.live.com.cn
		emailDomains.put("live.com.cn", "http://login.live.com.cn");
		// 189.com http://webmail16.189.cn/webmail/
		emailDomains.put("189.com", "http://webmail16.189.cn/webmail");
		// yahoo.com.cn http://mail.cn.yahoo.com/
		emailDomains.put("yahoo.com.cn", "http://mail.cn.yahoo.com");
		// yahoo.cn http://mail.cn.yahoo.com/
		emailDomains.put("yahoo.cn", "http://mail.cn.yahoo.com");
		// eyou.com http://www.eyou.com/
		emailDomains.put("eyou.com", "http://www.eyou.com");
		emailDomains.put("21cn.com", "http://www.188.com");
		// 188.com http://www.188.com/
		emailDomains.put("188.com", "http://www.188.com");
		// foxmail.coom http://www.foxmail.com
		emailDomains.put("foxmail.com", "http://www.foxmail.com");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_ok:
			// Reads the preference again rather than the email field, so the choice follows what
			// is stored right now.
			if(TextUtils.isEmpty(mPreHelper.get("user_email", ""))){
				showEmailInputDialog();
			}else {
				showSendConfirm();
			}
			break;
		}
	}

	final void requestSendContract(String emailAddress) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("projectType", projectType + "");
		map.put("orderId", orderId);
		map.put("projectId", projectId);
		// An empty or null argument adds no email key to the request.
		if(!TextUtils.isEmpty(emailAddress)){
			map.put("email", emailAddress);
		}
		volleyManager.sendPostRequest("user/invest/sendContract?",
				SendContractResponse.class, map, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof SendContractResponse) {
			SendContractResponse res = (SendContractResponse) response;
			if (res.getResultCode() == 1) {
				
				// Persists the email field, which may differ from the address passed to
				// requestSendContract.
				mPreHelper.put("user_email", email);
				
				showSentNotice();
				
			} else {
				// Failure codes show the server's message in a toast and leave the stored email
				// unchanged.
				ToastUtil.showMessage(this, res.getMessage());
			}
		}
	}

	/**
	 * Request errors are ignored; no dialog or toast appears.
	 */
	@Override
	public void onGsonRequestError(Object error) {

	}
	
	private void showSendConfirm() {
		final EmailNoticeDialog dialog = new EmailNoticeDialog(this);
		dialog.show();
		dialog.showUpdateEmailNotice("产品合同将会发送到此邮箱", email);
		// Cancel is given a null listener; updating the address is handled by EmailUpdateListener,
		// which also receives this dialog.
		dialog.setConfirmListener(new DownContractClickListener(this))
				.setCancelListener(null);
		dialog.setOnUpdateEmailClickListener(new EmailUpdateListener(this,dialog));
	}

	private void showSentNotice() {
		final EmailNoticeDialog dialog = new EmailNoticeDialog(this);
		dialog.show();
		dialog.showGoMailboxNotice("合同已发送到邮箱", email);
		// Confirm closes via DownContractCloseListener, and the cancel button is reused for
		// ContractDownloadListener.
		dialog.setConfirmListener(new DownContractCloseListener(this))
				.setCancelListener(new ContractDownloadListener( this));

	}
	
	private void showEmailInputDialog(){
		emailInputDialog = new EmailDialog(this);
		emailInputDialog.setListener(new EmailConfirmListener(this));
		emailInputDialog.show();
	}
	
	
	
}
