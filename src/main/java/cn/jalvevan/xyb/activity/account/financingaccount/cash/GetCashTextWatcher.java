/*
 * Asks GetCashActivity to recompute its next-button state after every change to the text it
 * watches; the before and during callbacks do nothing.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.text.Editable;
import android.text.TextWatcher;

class GetCashTextWatcher implements TextWatcher {
    final GetCashActivity activity;

    GetCashTextWatcher(GetCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateNextButtonState();
    }
}
