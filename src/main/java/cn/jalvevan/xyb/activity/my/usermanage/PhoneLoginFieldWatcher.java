/*
 * Keeps PhoneLoginActivity's nextButton in step with its form on every text change. The button is
 * blue and clickable once both the phone and code fields hold text, and grey and unclickable while
 * either is empty.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.text.Editable;
import android.text.TextUtils;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.EditTextLayout;

class PhoneLoginFieldWatcher implements EditTextLayout.TextChangeListener {
    final PhoneLoginActivity activity;

    PhoneLoginFieldWatcher(PhoneLoginActivity phoneLoginActivity) {
        activity = phoneLoginActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Both fields are re-read instead of using the callback arguments, so one instance behaves
        // the same on either field. TextUtils.isEmpty counts only zero-length text as empty, so a
        // lone space passes.
        if (TextUtils.isEmpty(activity.phoneInput.getText().toString()) || TextUtils.isEmpty(activity.codeInput.getText().toString())) {
            activity.nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
            activity.nextButton.setClickable(false);
            return;
        }
        activity.nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
        activity.nextButton.setClickable(true);
    }
}
