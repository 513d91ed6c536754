/*
 * Lets the user enter the referral code of whoever recommended them. On the submit click it trims
 * and checks the code, then POSTs it with the user id to the bind endpoint. On result code 1 it
 * stores the code under "referrer_code", returns RESULT_OK to the caller and finishes. Any other
 * code shows the server's message and keeps the screen open.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.RecommendCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class WhoReferrerActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

	private EditText referrerInput;
	private String referrerCode;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_who_referrer);
		
		initViews();
		initTitle();
		
		// The caller can pass the extra "dialog" as 1000 to show the inherited dialog on open;
		// when it is absent the default 0 shows nothing.
		int dialog = getIntent().getIntExtra("dialog", 0);
		if (dialog == 1000) {
			mDialog.show();
		}
		
	}
	
	private void initViews() {
		findViewById(R.id.submit_ok).setOnClickListener(this);
		referrerInput = (EditText) findViewById(R.id.referrer_number);
		
		AppUtils.showKeyboardDelayed(this, referrerInput);
	}
	
	private void initTitle() {
		setTopTitle("谁推荐了我");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_ok:
			referrerCode = referrerInput.getText().toString().trim();
			
			// Length is checked after trimming: "" gives the fill-in prompt, "ab123" with 5
			// characters gives the at-least-6 message, and 6 or more characters are submitted with
			// no upper limit.
			if (referrerCode.length() == 0) {
				ToastUtil.showMessage(this, "请填写推荐码");
			} else if (referrerCode.length() < 6) {
				ToastUtil.showMessage(this, "推荐码不少于6位");
			} else {
				submitReferrerCode();
			}
			
			break;
		}
	}
	
	private void submitReferrerCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("recommendCode", referrerCode);
		
		VolleyManager.getInstance(this).sendPostRequest("user/recommendCode/bind?", RecommendCodeResponse.class, map, false, this);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if (entity instanceof RecommendCodeResponse) {
			RecommendCodeResponse response = (RecommendCodeResponse) entity;
			if (response.getResultCode() == 1) {
				ToastUtil.showToast(this, "推荐码设置成功");
				// The code is saved before finish, and the empty result intent only signals
				// success to the calling screen.
				mPreHelper.put("referrer_code", referrerCode);
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				// On failure the activity stays open so the user can correct the code and
				// resubmit.
				ToastUtil.showToast(this, response.getMessage());
			}
		}
	}

	/**
	 * Network failures produce no message; the entered text stays in place.
	 */
	@Override
	public void onGsonRequestError(Object entity) {

	}

}
