/*
 * Collects a reason for joining, enforces its length both while typing and on submit, and posts it
 * with the logged-in user id. afterTextChanged keeps a live count of the remaining characters and
 * cuts input longer than maxLength back to that length. onClick trims the text and sends it only
 * when it is 4 to 200 characters long. On a success code the "xyb_lianmen" flag is set to 1 and
 * the activity finishes with RESULT_OK, which the calling screen shows as a pending application.
 */
package cn.jalvevan.xyb.activity.my.member.alliance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.my.AllianceAddResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 加入我们界面
 */
public class AllianceAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRequestResultCallback {

	/**
	 * 输入内容控件
	 */
	private EditText reasonEdit;
	/**
	 * 记录剩余输入可用字数
	 */
	private TextView countText;
	/**
	 * 记录输入的原因
	 */
	private String reason;
	/**
	 * 原因字数最大为200
	 */
	private int maxLength = 200;
	/**
	 * 记录是否需要提示警告
	 */
	private boolean canWarn = true;
	/**
	 * 提交按钮
	 */
	private Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_add_alliance);
		initViews();
		initTitle();
	}

	private void initViews() {
		commitButton = (Button) findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);
		reasonEdit = (EditText) findViewById(R.id.editText_feedback);
		reasonEdit.addTextChangedListener(this);
		countText = (TextView) findViewById(R.id.sum_txt);
	}

	private void initTitle() {
		setTopTitle("提交申请");
	}

	/**
	 * 提交加入联盟的申请
	 */
	private void submitApply() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", this.getLoginUserId());
		// reason holds the trimmed text that onClick saved just before calling this method.
		params.put("reason", reason);
		VolleyManager.getInstance(this).sendPostRequest("bonus/apply?", AllianceAddResponse.class, params, false, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击提交，校验输入后发送申请
		case R.id.button_commit:
			// The length checks run on the trimmed text, e.g. "  ab  " trims to "ab", which has 2
			// characters and is rejected as shorter than 4.
			reason = reasonEdit.getText().toString().trim();
			if (TextUtils.isEmpty(reason)) {
				ToastUtil.showMessage(this, "请输入加入原因");
			} else {
				if (reason.length() < 4) {
					ToastUtil.showMessage(this, "不能少于4个字");
				} else {
					if (reason.length() > 200) {
						ToastUtil.showMessage(this, "不能大于200个字");
					} else {
						submitApply();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof AllianceAddResponse) {
			AllianceAddResponse response = (AllianceAddResponse) result;
			// Other result codes and request errors leave the screen open with no message, so the
			// user can submit again.
			if (response.getResultCode() == 1) {
				mPreHelper.put("xyb_lianmen", 1);
				ToastUtil.showMessage(this, "申请提交成功");
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String string = reasonEdit.getText().toString();
		int inputCount = string.length();
		// The count can briefly go negative, e.g. pasting 205 characters shows -5 before the text
		// is cut back to 200.
		countText.setText(maxLength - inputCount + "");
		if (inputCount <= maxLength) {
			canWarn = true;
		} else {
			// canWarn matters because setText below triggers afterTextChanged again. That nested
			// call sees 200 characters, writes 0 to the counter and sets canWarn back to true
			// before the toast appears.
			if (canWarn && inputCount > maxLength) {
				canWarn = false;
				reasonEdit.setText(string.substring(0, maxLength));
				ToastUtil.showToast(this, "您输入的字符数已经超过了" + maxLength + "个");
			}
		}
	}

}
