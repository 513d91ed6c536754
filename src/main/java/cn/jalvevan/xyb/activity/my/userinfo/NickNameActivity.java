/*
 * Edits the user's nickname. The current value arrives in the "nickname" extra, and the right text
 * button checks the trimmed input. saveNickName posts the input to user/updateUserInfo with this
 * activity as the callback. onGsonRequestSuccess then either closes the screen with RESULT_OK or
 * shows the server's message, so the screen stays open until the server reports result code 1.
 */
package cn.jalvevan.xyb.activity.my.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 昵称页
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

    /**
     * Wraps the edit text; its text is read and trimmed on each check and again when the request
     * is built.
     */
    private EditTextLayout nickNameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_nickname);

        initViews();
        initData();
    }

    private void initViews() {
        nickNameLayout = (EditTextLayout) findViewById(R.id.editText_nickname);
        nickNameLayout.setHint("请输入昵称");
    }

    private void initData() {
        this.setTopTitle("昵称");
        this.showRightTextButton();
        this.setRightTextButton("保存");

        String nickName = this.getIntent().getStringExtra("nickname");
        nickNameLayout.setText(nickName);
    }

    @Override
    protected void onRightTextButtonClick() {
        // Checks run on the trimmed text: blank input is rejected first, then anything over 10
        // characters. For example, "  张三  " trims to "张三", which has length 2 and is saved.
        if (TextUtils.isEmpty(nickNameLayout.getText().toString().trim())) {
            ToastUtil.showMessage(this, "请输入昵称");
        } else {
            // length() counts Java chars of the trimmed text, so the limit is 10 chars, not bytes.
            if (nickNameLayout.getText().toString().trim().length() > 10) {
                ToastUtil.showMessage(this, "昵称最多10个字符");
            } else {
                saveNickName();
            }
        }
    }

    private void saveNickName() {
        // Only nickName carries a value; userId comes from the logged-in user, and sex and
        // birthDate are sent as empty strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("nickName", nickNameLayout.getText().toString().trim());
        params.put("sex", "");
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

            default:
                break;
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof UpdateUserInfoResponse) {
            UpdateUserInfoResponse mResponse = (UpdateUserInfoResponse) response;
            // Result code 1 counts as success. The returned Intent has no extras, so the caller
            // learns only that the save went through. Any other code shows the server's message
            // and leaves the input for another try.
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
