/*
 * Shows the account-security screen: for real-name check, bank card, trade password, login phone,
 * email and gesture lock it shows a set or unset label, and a tap on a row opens the matching
 * screen. Status flags live in mPreHelper. refreshSafeStatus copies them into fields and labels,
 * and onGsonRequestSuccess stores fresh values from the user/my request and then calls it again.
 * That request is sent from initData on creation, from onResume when AppConfig.initialized is set,
 * and after a recharge returns RESULT_OK. onActivityResult updates single labels by request code
 * without sending a new request.
 */
package cn.jalvevan.xyb.activity.my.accountsafe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.email.SetEmailActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.email.UpdateEmailActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.SetTradePwdActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.UpdateLoginPwdActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock.SettingLockActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameSaveActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.SelBankActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.MyUser;
import cn.jalvevan.xyb.volley.entity.my.UserResponse;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener,
        IRequestResultCallback {
    /**
     * Status labels, one per row, looked up in initViews and written by refreshSafeStatus,
     * onResume and onActivityResult.
     */
    private TextView isIdentityAuth_txt;
    private TextView bank_number_txt;
    private TextView pay_password_txt;
    private TextView login_phone;

    private TextView email_txt;
    private boolean isTradePwd;// 是否设置交易密码
    private boolean isIdentAuth;// 是否实名认证
    private boolean isBankSaved;// 是否绑定银行卡
    private boolean mailBand;// 是否绑定邮箱
    /**
     * Request code for RechargeActivity; RechargeClickListener reads it from this field, and
     * onActivityResult matches it to reload user data.
     */
    int rechargeActivityForResultCode = 101;
    /**
     * Gesture-lock label, set only in onResume from noClearPreHelper and never from the user
     * request.
     */
    private TextView handpassword_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentViewWithTop(R.layout.activity_account_safe);
        managerCommon.pushManageActivity(this);
        initViews();
        // Runs after initViews because it writes into login_phone.
        initData();
    }

    private void initViews() {

        // Each row gets this activity as its click listener, and onClick dispatches on the row id.
        bindClick(R.id.relative_realname);
        bindClick(R.id.relative_mybankcard);
        bindClick(R.id.relative_paypassword);
        bindClick(R.id.relative_loginaccount);
        bindClick(R.id.relative_email);
        bindClick(R.id.relative_loginpassword);
        bindClick(R.id.relative_handpassword);


        isIdentityAuth_txt = (TextView) this
                .findViewById(R.id.isIdentityAuth_txt);
        bank_number_txt = (TextView) this.findViewById(R.id.bank_number_txt);
        pay_password_txt = (TextView) this.findViewById(R.id.pay_password_txt);
        login_phone = (TextView) this.findViewById(R.id.login_phone);

        email_txt = (TextView) this.findViewById(R.id.email_txt);
        handpassword_txt = (TextView) this.findViewById(R.id.handpassword_txt);
    }

    private void initData() {
        setTopTitle(getString(R.string.account_safe));
        String phoneNum = getLoginMobilePhone();
        // An empty phone shows the no_bind text; otherwise HelpUtil writes the number into the
        // label.
        if (phoneNum.length() == 0 || phoneNum.equals("")) {//未绑定
            login_phone.setText(getString(R.string.no_bind));
            login_phone.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        } else {
            HelpUtil.SetTextPhone(login_phone, phoneNum);
        }
        // The reply arrives in onGsonRequestSuccess, which updates the stored flags and labels.
        requestUserInfo();
    }

    /**
     * Reads the four flags from mPreHelper, each false when absent, and writes the labels; every
     * branch uses the same grey color, so only the text shows the state.
     */
    private void refreshSafeStatus() {
        isTradePwd = mPreHelper.get("is_trade_password", false);
        isIdentAuth = mPreHelper.get("is_identity_auth", false);
        isBankSaved = mPreHelper.get("is_bank_saved", false);
        mailBand = mPreHelper.get("is_email_auth", false);
        if (isIdentAuth) {
            isIdentityAuth_txt.setText(getString(R.string.already_certified));
            isIdentityAuth_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        } else {
            isIdentityAuth_txt.setText(getString(R.string.no_certified));
            isIdentityAuth_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        }
        if (isBankSaved) {
            bank_number_txt.setText(getString(R.string.already_certified));
            bank_number_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        } else {
            bank_number_txt.setText(getString(R.string.no_certified));
            bank_number_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        }
        if (isTradePwd) {
            pay_password_txt.setText(getString(R.string.already_setting));
            pay_password_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        } else {
            pay_password_txt.setText(getString(R.string.no_setting));
            pay_password_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));

        }
        if (mailBand) {
            email_txt.setText(getString(R.string.already_bind));
            email_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        } else {
            // With the email flag false, a stored non-empty user_email still shows already_bind,
            // so a saved but unverified address reads as bound.
            String userEmail = mPreHelper.get("user_email", "");
            if (TextUtils.isEmpty(userEmail)) {
                email_txt.setText(getString(R.string.no_bind));
            } else {
                email_txt.setText(getString(R.string.already_bind));
            }
            email_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        }
    }


    private void requestUserInfo() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The server looks up the user by the logged-in id; the reply is parsed as UserResponse
        // and delivered to this activity's callbacks.
        mapParams.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/my?", UserResponse.class,
                mapParams, false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are redrawn from stored flags on every return to the screen, before any new
        // request answers.
        refreshSafeStatus();

        if (AppConfig.initialized) {
            // The flag is cleared before requesting, so one setting of AppConfig.initialized
            // triggers one extra request.
            AppConfig.initialized = false;
            requestUserInfo();
        }

        // Gesture lock counts as set when noClearPreHelper holds a non-empty value under user_lock
        // plus the user id, so each user has a separate key.
        if (!TextUtils.isEmpty(noClearPreHelper.get("user_lock" + getLoginUserId(), ""))) {
            handpassword_txt.setText(getString(R.string.already_setting));
            handpassword_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        }else{
            handpassword_txt.setText(getString(R.string.no_setting));
            handpassword_txt.setTextColor(getResources().getColor(
                    R.color.auxiliary_grey_color));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_realname:
                // The flag is re-read from storage, so a value written after the last onResume is
                // used.
                isIdentAuth = mPreHelper.get("is_identity_auth", false);
                if (isIdentAuth) {
                    MobclickAgent.onEvent(this, "event_safe_info_real_name");
                    // Request code 5 lets onActivityResult mark the real-name label certified on
                    // RESULT_OK.
                    startActivityForResult(new Intent(this, RealNameSaveActivity.class), 5);
                } else {
                    // Users without a real-name check get a dialog whose confirm button opens
                    // RechargeActivity.
                    showTipDialog("成功充值后，自动完成实名认证。");
                }
                break;
            case R.id.relative_mybankcard:
                isBankSaved = mPreHelper.get("is_bank_saved", false);
                if (isBankSaved) {
                    MobclickAgent.onEvent(this, "event_safe_info_card_verify");
                    // Request code 9 is handled as unbinding: on RESULT_OK the label switches to
                    // no_bind.
                    startActivityForResult(new Intent(this, SelBankActivity.class), 9);
                } else {
                    showTipDialog("使用快捷充值，自动完成银行卡认证。");
                }
                break;
            case R.id.relative_paypassword: {
                // Uses the field loaded by refreshSafeStatus, not a fresh read; both branches use
                // request code 7, so either flow marks the trade password set on RESULT_OK.
                if (isTradePwd) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(this, PhoneCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, SetTradePwdActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7);
                }
            }
            break;
            case R.id.relative_loginaccount: {
                Bundle bundle = new Bundle();
                // Type 1 tells PhoneCodeActivity this is the login-phone flow, while the
                // trade-password branch passes type 0; request code 8 refreshes the phone label on
                // return.
                bundle.putInt("type", 1);
                Intent intent = new Intent(this, PhoneCodeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 8);
            }
            break;
            case R.id.relative_email:
                // Chooses between setting and updating only by the stored user_email, not by the
                // is_email_auth flag.
                String userEmail = mPreHelper.get("user_email", "");
                if (TextUtils.isEmpty(userEmail)) {//绑定邮箱
                    ActivityTools.skipActivity(AccountSafeActivity.this, SetEmailActivity.class);
                } else {//邮箱重置
                    ActivityTools.skipActivity(AccountSafeActivity.this, UpdateEmailActivity.class);
                }
                break;
            case R.id.relative_loginpassword:
                ActivityTools.skipActivity(AccountSafeActivity.this, UpdateLoginPwdActivity.class);
                break;
            case R.id.relative_handpassword:
                ActivityTools.skipActivity(AccountSafeActivity.this, SettingLockActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a notice with the given text and a recharge button handled by RechargeClickListener;
     * cancel gets a null listener, and the content is filled in after show().
     */
    private void showTipDialog(String text) {
        NoticeDialog nd = new NoticeDialog(this);
        nd.show();
        nd.setContent(text);
        nd.setConfirmText("去充值");
        nd.setConfirmListener(new RechargeClickListener(this)).setCancelListener((View.OnClickListener) null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result leaves the labels as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == rechargeActivityForResultCode) {
                // A recharge can change several flags on the server, so user info is fetched again
                // instead of patching labels.
                requestUserInfo();
            }else if (requestCode == 5) {// 实名认证后跳转
                isIdentityAuth_txt.setText(getString(R.string.already_certified));
                isIdentityAuth_txt.setTextColor(getResources().getColor(
                        R.color.auxiliary_grey_color));
            }else if (requestCode == 6) {// 银行卡绑定跳转
                bank_number_txt.setText(getString(R.string.already_certified));
                bank_number_txt.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
            } else if (requestCode == 7) {// 交易密码设置后跳回来。
                // The field is set too, so the next tap on the row takes the PhoneCodeActivity
                // branch.
                isTradePwd = true;
                pay_password_txt.setText(getString(R.string.already_setting));
            } else if (requestCode == 8) {// 更换绑定手机
                // Shows the stored phone as plain text, without the HelpUtil formatting used in
                // initData.
                login_phone.setText(getLoginMobilePhone());
            }else if(requestCode==9){//解绑银行卡

                isBankSaved=false;
                bank_number_txt.setText(getString(R.string.no_bind));
                bank_number_txt.setTextColor(getResources().getColor(
                        R.color.auxiliary_grey_color));
            }
        }

    }


    /**
     * 绑定事件
     *
     * @param id
     */
    private void bindClick(int id) {
        // An id missing from the layout gives null here and a NullPointerException on the next
        // line.
        View v = findViewById(id);
        v.setOnClickListener(this);
    }

    /**
     * Same dialog shape as showTipDialog, but the confirm button logs out through
     * LogoutClickListener.
     */
    private void showConfirmDialog(String message, String buttonText) {
        NoticeDialog nd = new NoticeDialog(this);
        nd.show();
        nd.setContent(message);
        nd.setConfirmText(buttonText);
        nd.setConfirmListener(new LogoutClickListener(this)).setCancelListener((View.OnClickListener) null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        // Only a UserResponse with result code 1 is stored; other results are ignored, and
        // onGsonRequestError does nothing.
        if (result instanceof UserResponse) {
            UserResponse userResponse = (UserResponse) result;
            if (userResponse.getResultCode() == 1) {
                MyUser dataUser = userResponse.getUser();
                mPreHelper.put("is_trade_password", dataUser.isTradePassword());
                mPreHelper.put("is_identity_auth", dataUser.isIdentityAuth());
                mPreHelper.put("is_bank_saved", dataUser.isBankSaved());
                mPreHelper.put("portrait_url", dataUser.getUrl());
                mPreHelper.put("xyb_lianmen", dataUser.getBonusState());
                mPreHelper.put("role_name", dataUser.getRoleName());
                mPreHelper.put("vip_level", dataUser.getVipLevel());
                mPreHelper.put("my_score", dataUser.getScore().intValue());
                mPreHelper.put("user_email", dataUser.getEmail());
                mPreHelper.put("is_email_auth", dataUser.isEmailAuth());
                // isNewUser is read as a field, while the other values come from getters.
                mPreHelper.put("is_new_user", dataUser.isNewUser);
                String userRealName = dataUser.getRealName();
                if (!TextUtils.isEmpty(userRealName)) {//真实姓名为空时不保存
                    mPreHelper.put("real_name", userRealName);
                }

                // Labels are redrawn from the values just stored.
                refreshSafeStatus();
            }
        }

    }

    @Override
    public void onGsonRequestError(Object error) {
    }
}
