/*
 * Lets the user change their birthday with a date picker preset from the "birthday" extra.
 * Confirming posts the chosen date to "user/updateUserInfo?" with empty nickName and sex, and
 * closes with RESULT_OK when the result code is 1.
 */
package cn.jalvevan.xyb.activity.my.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener,
IRequestResultCallback {
	private DatePicker datePicker;
	private String birthday;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_birthday);
		initViews();
		initTitleBar();
	}

	private void initViews() {
		birthday = getIntent().getStringExtra("birthday"); 
		// The extra must be "year-month-day" with numeric parts. The month is made zero-based for
		// DatePicker, so "1990-5-12" becomes init(1990, 4, 12).
		String []birArray = birthday.split("-");
		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		datePicker.init(Integer.parseInt(birArray[0]), Integer.parseInt(birArray[1])-1, Integer.parseInt(birArray[2]), new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// the chosen date is read when submitting
			}
		});
	}

	private void initTitleBar() {
		setTopTitle("生日");
		showRightTextButton();
		setRightTextButton("确定");
	}
	@Override
	protected void onRightTextButtonClick() {
		submitBirthday();
	}
	private void submitBirthday(){
		// The month is turned back to one-based, with no zero padding; the picker at (1990, 4, 12)
		// yields "1990-5-12".
		birthday = datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		// Sent empty alongside the birth date in this update request.
		params.put("nickName", "");
		params.put("sex", "");
		params.put("birthDate", birthday);
		VolleyManager.getInstance(this).sendPostRequest("user/updateUserInfo?",
				UpdateUserInfoResponse.class, params, false, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof UpdateUserInfoResponse) {
			UpdateUserInfoResponse birthResp = (UpdateUserInfoResponse) response;
			// On success the keyboard is hidden and RESULT_OK is returned. Otherwise
			// the server message is shown.
			if (birthResp.getResultCode()==1) {
				AppUtils.hideSoftKeyboard(BirthdayActivity.this);
				ToastUtil.showMessage(BirthdayActivity.this, "修改成功");
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(BirthdayActivity.this, birthResp.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {

	}
}
