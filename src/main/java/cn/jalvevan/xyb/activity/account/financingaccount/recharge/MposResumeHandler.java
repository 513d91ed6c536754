/*
 * Handler that, for a message whose what is 0, builds a limit dialog from the message text and
 * passes the dialog and that same text to sdkCallback.resume; it ignores every other what value.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.os.Handler;
import android.os.Message;

class MposResumeHandler extends Handler {
    final RechargeMposActivity activity;

    MposResumeHandler(RechargeMposActivity rechargeMposActivity) {
        this.activity = rechargeMposActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Concatenating with an empty string turns msg.obj into text, so a null obj
                // becomes the string "null".
                this.activity.sdkCallback.resume(this.activity.createLimitDialog("" + msg.obj), "" + msg.obj);
                break;
        }
        super.handleMessage(msg);
    }
}
