/*
 * Real-name screen with two layouts. When the stored is_identity_auth flag is true it shows a
 * masked name and ID; otherwise it shows an editable form. In both cases it fetches the user's
 * real-name record, masks it into the display texts, copies the plain values into the form and
 * caches the name in preferences. Submitting checks the name, then that the ID number is present
 * and valid, and posts to the save endpoint. On success it stores the name, sets RESULT_OK and
 * finishes, first calling managerCommon.outManageStack when the web_flag extra was true.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AuthRealNameResponse;
import cn.jalvevan.xyb.volley.response.RealNameResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证Activity
 */
public class RealNameSaveActivity extends BaseActivity implements
        View.OnClickListener, IRequestResultCallback {

    // Widgets
    private LinearLayout getLayout, setLayout;
    private EditText nameEdit, numberEdit;
    private TextView getNameText, getNumberText;
    // Data
    private boolean isIdentityAuth;
    private String inputName, inputId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_real_name_save);

        initViews();
        initData();
    }

    /**
     * Read from the web_flag extra in initViews (default false) and checked only after a
     * successful save.
     */
    boolean webFlag = false;

    private void initViews() {
        webFlag = getIntent().getBooleanExtra("web_flag", false);
        getLayout = (LinearLayout) findViewById(R.id.get_linear);
        setLayout = (LinearLayout) findViewById(R.id.set_linear);
        nameEdit = (EditText) findViewById(R.id.editText_name);
        numberEdit = (EditText) findViewById(R.id.editText_number);
        findViewById(R.id.verified_ok).setOnClickListener(this);
        getNameText = (TextView) findViewById(R.id.get_name);
        getNumberText = (TextView) findViewById(R.id.get_number);
        // 先设置本地的真实姓名
        nameEdit.setText(mPreHelper.get(
                "real_name", ""));
    }

    private void initData() {
        setTopTitle(getString(R.string.account_txt4));
        showRightIconImage(R.drawable.menu_wh);

        // Defaults to false, so a user with no cached flag gets the editable form;
        // RealNameActivity's success path writes it as true, and this class never sets it.
        isIdentityAuth = mPreHelper.get("is_identity_auth", false);
        // 显示姓名和身份证布局
        if (isIdentityAuth) {// 已认证放开
            getLayout.setVisibility(View.VISIBLE);
            setLayout.setVisibility(View.GONE);
        } else {
            setLayout.setVisibility(View.VISIBLE);
            getLayout.setVisibility(View.GONE);
        }
        // 请求身份信息
        loadAuthInfo();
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
        ActivityTools.skipActivity(RealNameSaveActivity.this,
                WebViewActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verified_ok:
                // 提交
                inputName = nameEdit.getText().toString().trim();
                inputId = numberEdit.getText().toString().trim();
                // The result is computed for every input but is consulted only after both fields
                // are non-empty; any non-empty result is shown as the toast and blocks submission.
                String errorMsg = VerificationUtil.IDCardValidate(inputId);
                if (inputName.length() < 1) {
                    ToastUtil.showMessage(this, getString(R.string.input_real_name));
                } else if (inputId.length() < 1) {
                    ToastUtil.showMessage(this, getString(R.string.input_real_id));
                } else if (!"".equals(errorMsg)) {
                    ToastUtil.showMessage(this, errorMsg);
                } else {
                    // 提交实名认证
                    submitAuth();
                }
                break;
        }
    }

    // 提交实名认证
    private void submitAuth() {
        Map params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        // Spaces inside the name are removed, while the ID number is sent as trimmed.
        params.put("realName", inputName.replace(" ", ""));
        params.put("idNumber", inputId + "");
        volleyManager.sendPostRequest("user/saveAuthInfo?",
                AuthRealNameResponse.class, params, false, this);
    }

    // 查询实名认证信息
    private void loadAuthInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/auth/realName?",
                RealNameResponse.class, params, false, this);
    }

    // 显示身份证输入错误提示dialog
    private void showConfirmDialog(String name, int imageId, boolean visib) {
        // setCancelable(false) stops back-press and outside-touch dismissal. With visib true, the
        // confirm button gets a RealNameSaveClickListener bound to this activity; otherwise it
        // gets a null listener.
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setImage(imageId);
        noticeDialog.setLeftContent(name);
        noticeDialog.setCancelable(false);
        noticeDialog.setKnowText(getString(R.string.sure));// 确认按钮文字
        if (visib)// 添加点击确认处理事件
            noticeDialog.setKnowListener(new RealNameSaveClickListener(this));
        else
            // 不添加点击确认处理事件
            noticeDialog.setKnowListener((View.OnClickListener) null);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof AuthRealNameResponse) {
            AuthRealNameResponse response = (AuthRealNameResponse) result;
            if (response.getResultCode() == 1) {// 认证成功
                // Only the name is cached on this path; is_identity_auth is left unchanged.
                AppUtils.hideSoftKeyboard(RealNameSaveActivity.this);
                mPreHelper.put("real_name", inputName);
                setResult(Activity.RESULT_OK, new Intent());
                if (webFlag)
                {
                    managerCommon.outManageStack();
                }
                finish();
            } else {
                ToastUtil.showMessage(this, response.getMessage());
            }
        } else if (result instanceof RealNameResponse) {
            RealNameResponse response = (RealNameResponse) result;
            if (response.getResultCode() == 1) {
                // Masks the name for display. One character becomes *. Two keep the first, so AB
                // gives A*. Three or more keep the first and last with ** between, so ABCDE gives
                // A**E. A null or empty name is shown unchanged.
                String name = response.realName;
                if (name != null && name.length() == 1) {
                    getNameText.setText("*");
                } else if (name != null && name.length() == 2) {
                    getNameText.setText(name.substring(0, 1) + "*");
                } else if (name != null && name.length() >= 3) {
                    getNameText.setText(name.substring(0, 1)
                            + "**" + name.substring(name.length() - 1));
                } else {
                    getNameText.setText(name);
                }
                String idNumber = response.idNumber;
                // IDs longer than 6 keep the first and last three characters around twelve stars
                // whatever their length, so an 18-character ID stays 18 long and a 7-character one
                // grows to 18. Shorter or null IDs are shown as they are.
                if (idNumber != null && idNumber.length() > 6) {
                    getNumberText.setText(idNumber.substring(0,
                            3)
                            + "************"
                            + idNumber.substring(idNumber.length() - 3));
                } else {
                    getNumberText.setText(idNumber);
                }

                // The cache and the form receive the unmasked values, so the masked text appears
                // only in the two display views; a null name is passed to mPreHelper as given.
                mPreHelper.put("real_name", name);
                nameEdit.setText(name);
                numberEdit.setText(idNumber);
            } else {
                ToastUtil.showMessage(this, response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object result) {

    }

}
