/*
 * Real-name verification screen that, on creation, fetches the stored name and ID number for the
 * logged-in user and fills both fields with them. Submission goes through submitRealName, which
 * posts the name with its spaces removed together with the ID number. On success it records the
 * name and an identity-verified flag in preferences, which RealNameSaveActivity reads to choose
 * its layout, and closes with RESULT_OK. The right header icon opens a web page explaining
 * verification.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AuthRealNameResponse;
import cn.jalvevan.xyb.volley.response.RealNameResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证Activity
 */
public class RealNameActivity extends BaseActivity implements
		IRequestResultCallback {

	// Widgets
	private MyButtonView verifiedButton;
	/**
	 * Package-private, like the data fields, so same-package code such as the click listener given
	 * this activity can reach them.
	 */
	EditText nameEdit, numberEdit;

	// Data
	String realName, idNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_real_name);

		managerCommon.pushManageActivity(this);

		initViews();
		initData();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.editText_name);
		numberEdit = (EditText) findViewById(R.id.editText_number);
		verifiedButton = (MyButtonView) findViewById(R.id.verified_ok);
		verifiedButton.setButtonText("确定");
		verifiedButton.setDrawableRes(1);
		verifiedButton.setOnClickListener(new RealNameClickListener(this));
	}

	private void initData() {
		setTopTitle(getString(R.string.account_txt4));
		showRightIconImage(R.drawable.menu_wh);

		// 请求身份信息
		loadRealName();
	}

	@Override
	protected void onRightImageClick() {
		// 实名认证说明
		showExplain();
	}

	private void showExplain() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.authNameExplainUrl);
		bundle.putString("title", getString(R.string.real_auth_explain));
		ActivityTools.skipActivity(RealNameActivity.this,
				WebViewActivity.class, bundle);
	}

	// 提交实名认证
	final void submitRealName() {
		// realName must be set before this runs, because replace is called on it. Spaces inside
		// the name are dropped, e.g. "A B" is sent as "AB".
		Map params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("realName", realName.replace(" ", ""));
		params.put("idNumber", idNumber + "");
		volleyManager.sendPostRequest("user/authRealName?",
				AuthRealNameResponse.class, params, false, this);
	}

	// 查询实名认证信息
	private void loadRealName() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/auth/realName?",
				RealNameResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof AuthRealNameResponse) {
			AuthRealNameResponse response = (AuthRealNameResponse) result;
			if (response.getResultCode() == 1) {// 认证成功
				AppUtils.hideSoftKeyboard(RealNameActivity.this);
				mPreHelper.put("real_name", realName);
				// Unlike the save path in RealNameSaveActivity, this path also stores
				// is_identity_auth as true, which switches that screen to its masked layout.
				mPreHelper.put("is_identity_auth", true);
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (result instanceof RealNameResponse) {
			RealNameResponse response = (RealNameResponse) result;
			if (response.getResultCode() == 1) {
				// Both fields receive the unmasked values from the server.
				nameEdit.setText(response.getRealName());
				numberEdit.setText(response.getIdNumber());
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {

	}
}
