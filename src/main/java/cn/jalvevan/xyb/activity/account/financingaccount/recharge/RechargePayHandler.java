/*
 * Handler that parses the JSON reply carried as message text, decides from ret_code and result_pay
 * how a payment ended, and reports it through the activity's confirm dialog. Only ret_code 0000
 * with result_pay SUCCESS, in any letter case, counts as paid. In that case it shows a success
 * message, stores the identity and saved-bank flags, then passes the reply to
 * sendLianlianCallback.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.jalvevan.xyb.framework.util.JsonResponseParser;

class RechargePayHandler extends Handler {
    final RechargeActivity activity;

    RechargePayHandler(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs for every message, before what is checked, so obj must be a String or
        // null.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 1:
                JSONObject jsResult = JsonResponseParser.parse(result);
                String retCode = jsResult.optString("ret_code");
                String retMsg = jsResult.optString("ret_msg");
                // "0000" is a completed request; "2008" only reports a payment still in progress
                if (!"0000".equals(retCode)) {
                    if ("2008".equals(retCode)) {
                        if ("PROCESSING".equalsIgnoreCase(jsResult.optString("result_pay"))) {
                            // Under 2008 only PROCESSING opens a dialog; example: 2008 with
                            // result_pay FAILED ends silently.
                            this.activity.showConfirmDialog(retMsg, false);
                        }
                        break;
                    }
                    // Any other non-0000 code shows ret_msg with false. That includes the empty
                    // string optString returns when ret_code is missing.
                    this.activity.showConfirmDialog(retMsg, false);
                    break;
                } else if ("SUCCESS".equalsIgnoreCase(jsResult.optString("result_pay"))) {
                    // The dialog is opened first, then the flags are stored, then the callback is
                    // sent.
                    this.activity.showConfirmDialog("支付成功", true);
                    this.activity.mPreHelper.put("is_identity_auth", true);
                    this.activity.mPreHelper.put("is_bank_saved", true);
                    this.activity.sendLianlianCallback(jsResult);
                    break;
                } else {
                    this.activity.showConfirmDialog(retMsg, false);
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
