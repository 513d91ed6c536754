/*
 * Handler that parses the JSON reply carried as message text and uses ret_code and result_pay to
 * decide how a request ended. Only ret_code 0000 with result_pay SUCCESS stores the identity and
 * saved-bank flags and passes the reply to the activity's requestCallback. Every other outcome
 * shows ret_msg in a message dialog, except one case: 2008 with a result_pay other than PROCESSING
 * shows nothing.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.jalvevan.xyb.framework.util.JsonResponseParser;

class RechargeBandHandler extends Handler {
    final RechargeBandActivity activity;

    RechargeBandHandler(RechargeBandActivity rechargeBandActivity) {
        this.activity = rechargeBandActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs for every message before what is checked, so obj must be a String or null.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 1:
                JSONObject jsResult = JsonResponseParser.parse(result);
                // optString returns an empty string for a missing key, so a reply without ret_code
                // is treated as a generic error.
                String retCode = jsResult.optString("ret_code");
                String retMsg = jsResult.optString("ret_msg");
                // "0000" is a completed request; "2008" only reports a payment still in progress
                if (!"0000".equals(retCode)) {
                    if ("2008".equals(retCode)) {
                        // Example: ret_code 2008 with result_pay FAILED breaks without a dialog,
                        // while PROCESSING in any letter case shows ret_msg.
                        if ("PROCESSING".equalsIgnoreCase(jsResult.optString("result_pay"))) {
                            this.activity.showMessageDialog(retMsg, false);
                        }
                        break;
                    }
                    this.activity.showMessageDialog(retMsg, false);
                    break;
                } else if ("SUCCESS".equalsIgnoreCase(jsResult.optString("result_pay"))) {
                    // Both flags are written before requestCallback is called, and only on the
                    // 0000 plus SUCCESS path.
                    this.activity.mPreHelper.put("is_identity_auth", true);
                    this.activity.mPreHelper.put("is_bank_saved", true);
                    this.activity.requestCallback(jsResult);
                    break;
                } else {
                    this.activity.showMessageDialog(retMsg, false);
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
