/*
 * Handles the second sign-up step: the phone number and SMS code arrive as intent extras, and the
 * user only chooses a password and an optional referrer. A valid click posts the same
 * user/register request as the one-page sign-up, and the reply returns to onGsonRequestSuccess.
 * There, resultCode 1 stores the login data in preferences and finishes with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class SetingPwdActivity extends BaseActivity implements View.OnClickListener, EditTextLayout.TextChangeListener, IRequestResultCallback {
	private EditTextLayout pwdEdit;
	private RelativeLayout displayLayout;
	private ImageView displayImg;
	private ImageView tjCheckImg;
	private RelativeLayout tjCodeLayout;
	private EditTextLayout tjCodeEdit;
	private Button nextButton;
	private String mobilePhone;
	private String verifyCode;
	private String password;
	private String referrer;
	/**
	 * 密码显示开关
	 */
	private boolean pwdVisible = false;
	/**
	 * 推荐检测状态
	 */
	private int tjCheckState = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentViewWithTop(R.layout.activity_seting_pwd);

		managerCommon.pushManageActivity(this);

		initViews();
		initData();
	}

	private void initViews() {

		// 下一步
		findViewById(R.id.next_ok).setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setOnClickListener(this);
		// Stays unclickable until afterTextChanged sees a non-empty password.
		nextButton.setClickable(false);

		pwdEdit = (EditTextLayout) findViewById(R.id.editText_pwd);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdEdit.setHint("6-20位字符，可包含英文数字下划线");
		pwdEdit.setPasswordMode();
		pwdEdit.setTextChangeListener(this);

		displayLayout = (RelativeLayout) findViewById(R.id.linear_display);
		displayLayout.setOnClickListener(this);
		displayImg = (ImageView) findViewById(R.id.display_img);

		tjCheckImg = (ImageView) findViewById(R.id.tj_check);

		tjCodeLayout = (RelativeLayout) findViewById(R.id.tj_code_telative);

		tjCodeEdit = (EditTextLayout) findViewById(R.id.editText_tjm_code);
		tjCodeEdit.setMaxLength(11);
		tjCodeEdit.setNumeric(2);
		tjCodeEdit.setHint("推荐码/推荐人手机号码");
		// Changes here also trigger afterTextChanged, but only the password decides the button
		// state.
		tjCodeEdit.setTextChangeListener(this);
		findViewById(R.id.tj_check_linear).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("注册");
		// getStringExtra returns null when an extra is missing, and the value is then sent as it
		// is; the phone number and code are not validated anywhere on this screen.
		mobilePhone = getIntent().getStringExtra("mobilePhone");
		verifyCode = getIntent().getStringExtra("code");
	}

	@Override
	public void onClick(View vId) {
		switch (vId.getId()) {
			case R.id.next_ok:
				// Password checks run in this order: empty, length 6 to 20 after trimming, then
				// isPwd; the first failure shows a toast and sends nothing. For example, "abc"
				// fails the length check.
				password = pwdEdit.getText().toString().trim();
				// Read only while the referrer row is shown, so hidden text is not sent.
				referrer = tjCheckState == 1 ? tjCodeEdit.getText().toString().trim() : "";
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showMessage(this, getString(R.string.new_pwd_not_null));
					break;
				}
				if (password.length() < 6 || password.length() > 20) {
					ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
					break;
				}
				if (!VerificationUtil.isPwd(password)) {
					ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
					break;
				}
				requestRegister();
				break;
			case R.id.linear_display:
				// pwdVisible follows the transformation in use: HideReturnsTransformationMethod
				// shows plain text and PasswordTransformationMethod masks it.
				if (!pwdVisible) {
					displayImg.setBackgroundResource(R.drawable.display_pwd_s);
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					displayImg.setBackgroundResource(R.drawable.display_pwd);
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				pwdVisible = !pwdVisible;
				pwdEdit.postInvalidate();

				break;
			case R.id.tj_check_linear:
				// State 1 shows the referrer row and is the only state in which its text is sent.
				if (tjCheckState == 0) {
					tjCheckState = 1;
					tjCheckImg.setBackgroundResource(R.drawable.yixuanzhi);
					tjCodeLayout.setVisibility(View.VISIBLE);
				} else {
					tjCheckState = 0;
					tjCheckImg.setBackgroundResource(R.drawable.kexuanzhi);
					tjCodeLayout.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * 用户注册请求
	 */
	private void requestRegister() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", verifyCode);
		params.put("password", password);
		params.put("mobilePhone", mobilePhone);
		// An empty string when the referrer row was hidden at click time.
		params.put("referrer", referrer);
		// creditScore and evaluateDate come from stored preferences, and channelType comes from
		// the UMENG_CHANNEL manifest meta-data.
		params.put("creditScore", Integer.toString(mPreHelper.getCreditScore()));
		params.put("evaluateDate", mPreHelper.getEvaluateDate());
		String channelKey = AppUtils.getMetaDataString(this, "UMENG_CHANNEL");
		params.put("channelType", channelKey);
		String deviceId = XybApplication.getIMEI();
		params.put("deviceId", deviceId);

		volleyManager.sendPostRequest("user/register?", RegisterResponse.class, params, false, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		if (t instanceof RegisterResponse) {// 用户注册响应
			RegisterResponse registerResponse = (RegisterResponse) t;

			// Only resultCode 1 counts as success; any other code shows the server's message and
			// leaves the screen open.
			if (registerResponse.getResultCode() == 1) {
				// 登录手机号码及userid存入本地
				mPreHelper.put("login_userid", registerResponse.user.id);
				mPreHelper.put("login_mobilePhone", mobilePhone);
				noClearPreHelper.put("next_mobilePhone", mobilePhone);
				noClearPreHelper.put("is_only_login_flag", false);
				mPreHelper.put("user_login", true);
				mPreHelper.put("recommend_code", registerResponse.user.recommendCode);
				mPreHelper.put("login_token", registerResponse.getLoginToken());
				AppUtils.hideSoftKeyboard(this);
				ToastUtil.showMessage(this, getString(R.string.register_success));

				setResult(RESULT_OK, new Intent());
				// finish() only schedules the close, so the analytics event below still runs and
				// reads back the login values just stored.
				finish();

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(getString(R.string.username), this.getLoginMobilePhone());
				map.put(getString(R.string.user_id), this.getLoginUserId());
				map.put(getString(R.string.phone_number), this.getLoginMobilePhone());
				map.put(getString(R.string.event_time), getString(R.string.register_success));
				map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
				MobclickAgent.onEvent(this, "event_register_success", map);
			} else {
				ToastUtil.showMessage(this, registerResponse.getMessage());
			}

		}
	}

	@Override
	public void onGsonRequestError(Object t) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks untrimmed text, so spaces alone enable the button; the click handler trims them
		// and then rejects the empty result.
		if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
			nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
			nextButton.setClickable(false);
		}
	}
}
