/*
 * Lets the user pick a birth date and saves it to the server as a profile update. initDatePicker
 * seeds the DatePicker from the "birthday" extra. The title bar's right button calls
 * submitBirthday, which formats the picked date and posts it with the nickname and sex fields left
 * empty. onGsonRequestSuccess then closes the screen with RESULT_OK when the result code is 1, or
 * shows the server's message otherwise.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 生日页面
 */
public class BirthdayActivity extends BaseActivity implements OnClickListener, IRequestResultCallback {

    private DatePicker datePicker;

    /**
     * Starts as the value passed in by the caller, and is overwritten with the picked date when
     * the user confirms.
     */
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_birthday);
        initDatePicker();
        initTitleBar();
    }

    private void initDatePicker() {
        birthday = getIntent().getStringExtra("birthday");
        // The picker starts on the cached birthday when there is one.
        datePicker = (DatePicker) findViewById(R.id.dpPicker);
        if (!TextUtils.isEmpty(birthday)) {
            String[] strings = birthday.split("-");
            // The extra must hold three dash-separated numbers, year, month and day, or parsing
            // throws. The string's month is 1-based but DatePicker months are 0-based, so
            // "1990-5-3" becomes init(1990, 4, 3).
            datePicker.init(Integer.parseInt(strings[0]), Integer.parseInt(strings[1])-1, Integer.parseInt(strings[2]),
                    new BirthdayDateChangedListener(this));
        } else {
            // With no extra the picker keeps the date it already shows, and only the listener is
            // attached.
            datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    new BirthdayDateChangedListener(this));
        }
    }

    private void initTitleBar() {
        setTopTitle(getString(R.string.birthday));
        showRightTextButton();
        setRightTextButton(getString(R.string.sure));
    }

    /* (non-Javadoc)
     * @see cn.jalvevan.xyb.activity.common.base.BaseActivity#onRightTextButtonClick()
     */
    @Override
    protected void onRightTextButtonClick() {
        submitBirthday();
    }

    /**
     * 提交生日
     */
    private void submitBirthday() {
        // The month is shifted back to 1-based with no zero padding, so 3 May 1990 is sent as
        // "1990-5-3", the same form initDatePicker parses.
        birthday = datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
                + "-" + datePicker.getDayOfMonth();
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", getLoginUserId());
        // Only birthDate carries a value here. The nickname and sex screens post to the same
        // endpoint with the same four keys, each filling only its own field.
        param.put("nickName", "");
        param.put("sex", "");
        param.put("birthDate", birthday);
        volleyManager.sendPostRequest("user/updateUserInfo?", UpdateUserInfoResponse.class, param,
                false, this);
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
            UpdateUserInfoResponse resp = (UpdateUserInfoResponse) response;
            // Only result code 1 counts as success. Any other code keeps the screen open so the
            // user can retry.
            if (resp.getResultCode() == 1) {
                AppUtils.hideSoftKeyboard(this);
                ToastUtil.showMessage(this, getString(R.string.modify_success));
                Intent intent = new Intent();
                // The result intent carries no extras, so the caller learns only that the update
                // succeeded.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showMessage(this, resp.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {

    }

}
