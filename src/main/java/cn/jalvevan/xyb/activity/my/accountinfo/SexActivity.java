/*
 * Shows three choices, man, woman and secret, marks the current one with a visible check image,
 * and saves a change to the server as soon as a row is tapped. initSex maps the label in the "sex"
 * extra to code 0, 1 or 2 by comparing it with string resources. Each row's click handler updates
 * the three images and the stored code, then posts it through submitSex. onRightTextButtonClick
 * posts the stored code too. A response with result code 1 closes the screen with RESULT_OK; any
 * other code shows the server's message.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 性别页面
 */
public class SexActivity extends BaseActivity implements OnClickListener, IRequestResultCallback {

    private ImageView manImage;

    private ImageView womanImage;

    private ImageView secretImage;

    /**
     * Holds 0 for man, 1 for woman and 2 for secret. initSex sets it before any submit can run, so
     * toString in submitSex sees a value.
     */
    private Integer sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_sex);
        initViews();
        initSex();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        manImage = (ImageView) findViewById(R.id.iv_man_success);
        womanImage = (ImageView) findViewById(R.id.iv_woman_success);
        secretImage = (ImageView) findViewById(R.id.iv_secret_success);
        bindClickListener(R.id.relative_man);
        bindClickListener(R.id.relative_woman);
        bindClickListener(R.id.relative_secret);
    }

    @SuppressLint("NewApi")
    private void initSex() {
        setTopTitle(getString(R.string.account_sex));
        // The caller must pass this extra, since equals is called on it directly.
        String sex = getIntent().getStringExtra("sex");
        if (sex.equals(getString(R.string.sex_mr))) {
            manImage.setVisibility(View.VISIBLE);
            womanImage.setVisibility(View.GONE);
            secretImage.setVisibility(View.GONE);
            this.sex = 0;
        } else if (sex.equals(getString(R.string.sex_ms))) {
            manImage.setVisibility(View.GONE);
            womanImage.setVisibility(View.VISIBLE);
            secretImage.setVisibility(View.GONE);
            this.sex = 1;
        } else {
            manImage.setVisibility(View.GONE);
            womanImage.setVisibility(View.GONE);
            secretImage.setVisibility(View.VISIBLE);
            this.sex = 2;
        }
    }

    private void bindClickListener(int id) {
        // Every bound row sends its clicks to onClick in this activity, which tells them apart by
        // view id.
        findViewById(id).setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see cn.jalvevan.xyb.activity.common.base.BaseActivity#onRightTextButtonClick()
     */
    @Override
    protected void onRightTextButtonClick() {
        submitSex();
    }

    /**
     * 提交性别
     */
    private void submitSex() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", getLoginUserId());
        param.put("nickName", "");
        // Only the sex field carries a value. The code is sent as its decimal string, for example
        // "1" for woman.
        param.put("sex", this.sex.toString());
        param.put("birthDate", "");
        volleyManager.sendPostRequest("user/updateUserInfo?", UpdateUserInfoResponse.class, param,
                false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case sets all three images so that exactly one check shows. It then stores the
            // code and submits at once, without a separate confirm step, and the screen closes
            // when the server reports success.
            case R.id.relative_man:
                manImage.setVisibility(View.VISIBLE);
                womanImage.setVisibility(View.GONE);
                secretImage.setVisibility(View.GONE);
                this.sex = 0;
                submitSex();
                break;
            case R.id.relative_woman:
                manImage.setVisibility(View.GONE);
                womanImage.setVisibility(View.VISIBLE);
                secretImage.setVisibility(View.GONE);
                this.sex = 1;
                submitSex();
                break;
            case R.id.relative_secret:
                manImage.setVisibility(View.GONE);
                womanImage.setVisibility(View.GONE);
                secretImage.setVisibility(View.VISIBLE);
                this.sex = 2;
                submitSex();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof UpdateUserInfoResponse) {
            UpdateUserInfoResponse resp = (UpdateUserInfoResponse) response;
            // Only result code 1 counts as success. On any other code the screen stays open with
            // the new check mark still showing.
            if (resp.getResultCode() == 1) {
                AppUtils.hideSoftKeyboard(this);
                ToastUtil.showMessage(this, getString(R.string.save_success));
                Intent intent = new Intent();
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
