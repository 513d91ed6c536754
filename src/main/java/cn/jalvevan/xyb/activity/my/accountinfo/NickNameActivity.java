/*
 * Edits the user's nickname and saves it to the server. initViewData fills the input from the
 * "nickname" extra. When the right title button is pressed, the text must pass three checks in
 * order: it must not be blank after trimming, every character must be one isValidChar accepts, and
 * it must fit in 10 bytes of GBK. Only then does submitNickname post the trimmed text, with sex
 * and birth date left empty. A response with result code 1 closes the screen with RESULT_OK; any
 * other code shows the server's message.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑昵称
 */
@SuppressLint("InflateParams")
public class NickNameActivity extends BaseActivity implements OnClickListener, IRequestResultCallback {

    private EditTextLayout nickNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_nickname);
        initViews();
        initViewData();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        nickNameInput = (EditTextLayout) findViewById(R.id.editText_nickname);
        nickNameInput.setHint(getString(R.string.input_uesr_nickname));
    }

    @SuppressLint("NewApi")
    private void initViewData() {
        setTopTitle(getString(R.string.account_nickname));
        showRightTextButton();
        setRightTextButton(getString(R.string.save));
        String nickname = getIntent().getStringExtra("nickname");
        // The input starts with the caller's current nickname, so pressing save without edits
        // resubmits the same name.
        nickNameInput.setText(nickname);
    }

    /* (non-Javadoc)
     * @see cn.jalvevan.xyb.activity.common.base.BaseActivity#onRightTextButtonClick()
     */
    @Override
    protected void onRightTextButtonClick() {
        // The blank check uses the trimmed text, but the character check below uses the untrimmed
        // text, and the byte limit uses the trimmed text again.
        if (TextUtils.isEmpty(nickNameInput.getText().toString().trim())) {
            ToastUtil.showMessage(this, getString(R.string.input_uesr_nickname));
        } else if (containsInvalidChar(nickNameInput.getText().toString())) {
            ToastUtil.showMessage(this, getString(R.string.nickname_limit));
        } else {
            byte[] bytes = null;
            try {
                // Length is counted in GBK bytes. Common Chinese characters take two bytes and
                // ASCII characters one, so the 10-byte limit allows, for example, five Chinese
                // characters or ten Latin letters.
                bytes = nickNameInput.getText().toString().trim().getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (bytes.length > 10) {
                ToastUtil.showMessage(this, getString(R.string.nickname_length_desc));
            } else {
                submitNickname();
            }
        }
    }
    
    /**
     * 提交昵称
     */
    private void submitNickname() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", getLoginUserId());
        // The trimmed text is sent, the same string whose byte length was just checked.
        param.put("nickName", nickNameInput.getText().toString().trim());
        param.put("sex", "");
        param.put("birthDate", "");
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
            // Only result code 1 counts as success. On any other code the screen stays open with
            // the entered text kept.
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
    
    /**
     * 判断是否包含无效字符
     * @param str
     * @return
     */
    public static boolean containsInvalidChar(String str) {
        // The scan stops at the first character isValidChar rejects and returns true. A null or
        // empty string returns false.
        boolean isin = false;
        if (!TextUtils.isEmpty(str)) {
            int size = str.length();
            for (int i = 0; i < size; i++) {
                char cur = str.charAt(i);
                if (!isValidChar(cur)) {
                    isin = true;
                    break;
                }
            }
        }
        return isin;
    }
    
    private static boolean isValidChar(char ch) { 
        // Accepts NUL, tab, LF and CR, plus U+0020 to U+D7FF and U+E000 to U+FFFD. A char cannot
        // exceed 0xFFFF, so surrogate code units U+D800 to U+DFFF are never accepted. As a result,
        // text holding characters stored as surrogate pairs, such as most emoji, counts as
        // invalid, and so do other control characters and U+FFFE and U+FFFF.
        return ch == '\0' || ch == '\t' || ch == '\n' || ch == '\r' || ch >= ' ' && ch <= '\ud7ff'
                || ch >= '\ue000' && ch <= '\ufffd' || ch >= 65536 && ch <= 1114111;
    }

}
