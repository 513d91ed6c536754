/*
 * Lets the user pick one of three sex options and saves the pick at once. initData maps the "sex"
 * extra to a code and a check mark, and each row tap moves the mark and posts the new code.
 * onGsonRequestSuccess closes the screen once the server returns result code 1. The sex field is
 * the state shared between the click handlers and saveSex, so it must be set before any save.
 */
package cn.jalvevan.xyb.activity.my.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 性别选择页面
 */
public class SexActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

    /**
     * Check-mark images, one per row; every branch below makes exactly one of the three visible.
     */
    private ImageView manImage;
    private ImageView womanImage;
    private ImageView secretImage;

    /**
     * Sex code sent to the server: 0 for 男, 1 for 女 and 2 for the third, secret option. It is set
     * in initData during onCreate, before any tap can trigger a save.
     */
    private Integer sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_sex);

        initViews();
        initData();
    }

    private void initViews() {

        manImage = (ImageView) findViewById(R.id.iv_man_success);
        womanImage = (ImageView) findViewById(R.id.iv_woman_success);
        secretImage = (ImageView) findViewById(R.id.iv_secret_success);

        bindClickListener(R.id.relative_man);
        bindClickListener(R.id.relative_woman);
        bindClickListener(R.id.relative_secret);
    }

    private void initData() {
        this.setTopTitle("性别");

        String sexStr = this.getIntent().getStringExtra("sex");

        // Only the exact strings "男" and "女" select the first two options; any other value, such
        // as an empty string, falls through to code 2 and the secret mark.
        if (sexStr.equals("男")) {
            manImage.setVisibility(View.VISIBLE);
            womanImage.setVisibility(View.GONE);
            secretImage.setVisibility(View.GONE);

            sex = 0;
        } else if (sexStr.equals("女")) {
            manImage.setVisibility(View.GONE);
            womanImage.setVisibility(View.VISIBLE);
            secretImage.setVisibility(View.GONE);

            sex = 1;
        } else {
            manImage.setVisibility(View.GONE);
            womanImage.setVisibility(View.GONE);
            secretImage.setVisibility(View.VISIBLE);

            sex = 2;
        }
    }

    /**
     * 添加点击监听
     */
    private void bindClickListener(int resId) {
        // The listener goes on the whole row, so onClick switches on the row ids rather than the
        // image ids.
        View child = findViewById(resId);
        child.setOnClickListener(this);
    }

    @Override
    protected void onRightTextButtonClick() {
        // Resends whatever code is currently selected, which is the one from the extra if no row
        // was tapped.
        saveSex();
    }

    private void saveSex() {
        // Only sex carries a value, as a decimal string; a tap on the 女 row sends "1". nickName
        // and birthDate go as empty strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("nickName", "");
        params.put("sex", sex.toString());
        params.put("birthDate", "");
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
            // Each case updates the mark and the code first, then saves, so saveSex reads the
            // value just chosen.
            case R.id.relative_man:
                manImage.setVisibility(View.VISIBLE);
                womanImage.setVisibility(View.GONE);
                secretImage.setVisibility(View.GONE);

                sex = 0;
                saveSex();
                break;

            case R.id.relative_woman:
                manImage.setVisibility(View.GONE);
                womanImage.setVisibility(View.VISIBLE);
                secretImage.setVisibility(View.GONE);

                sex = 1;
                saveSex();
                break;

            case R.id.relative_secret:
                manImage.setVisibility(View.GONE);
                womanImage.setVisibility(View.GONE);
                secretImage.setVisibility(View.VISIBLE);

                sex = 2;
                saveSex();
                break;

            default:
                break;
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof UpdateUserInfoResponse) {
            UpdateUserInfoResponse mResponse = (UpdateUserInfoResponse) response;
            // On result code 1, the keyboard is hidden and the screen closes with
            // RESULT_OK. Otherwise the server message is shown and the mark stays on the new
            // choice.
            if (mResponse.getResultCode() == 1) {

                AppUtils.hideSoftKeyboard(this);

                ToastUtil.showMessage(this, "保存成功");
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                ToastUtil.showMessage(this, mResponse.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {

    }
}
