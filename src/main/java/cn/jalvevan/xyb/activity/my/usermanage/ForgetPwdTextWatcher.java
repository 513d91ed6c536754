/*
 * Updates ForgetPwdActivity's loginButton whenever watched text changes. It is enabled with the
 * blue background only while phone, code and password inputs are all non-empty, and grey and
 * unclickable otherwise. The before and after callbacks do nothing.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.text.Editable;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.EditTextLayout;

class ForgetPwdTextWatcher implements EditTextLayout.TextChangeListener {
    final ForgetPwdActivity activity;

    ForgetPwdTextWatcher(ForgetPwdActivity forgetPwdActivity) {
        activity = forgetPwdActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The check rereads the three activity fields and ignores the callback's arguments, so the
        // same watcher gives the same answer for any field it is attached to. A single character,
        // even a space, makes a field count as filled.
        if (activity.phoneInput.getText().length() <= 0 || activity.codeInput.getText().length() <= 0 || activity.pwdInput.getText().length() <= 0) {
            activity.loginButton.setBackgroundResource(R.drawable.btn_hui_selector);
            activity.loginButton.setClickable(false);
            return;
        }
        activity.loginButton.setBackgroundResource(R.drawable.blue_btn_selector);
        activity.loginButton.setClickable(true);
    }
}
