/*
 * Applies the forgot-password screen's view changes for messages posted to it.
 * ForgetPwdCountdownTask posts what 0 on each tick and what 1 when it ends. ForgetPwdSmsReceiver
 * posts what 2 with the code stored under "messagecode". The tick label is built from the
 * activity's countdown field, which the task increments.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.os.Handler;
import android.os.Message;

import cn.jalvevan.xyb.R;

class ForgetPwdHandler extends Handler {
    final ForgetPwdActivity activity;

    ForgetPwdHandler(ForgetPwdActivity forgetPwdActivity) {
        activity = forgetPwdActivity;
    }

    // 0: countdown tick, 1: countdown finished, 2: code read from an SMS
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Remaining seconds are 61 minus countdown, read when the message is handled.
                // After the first tick countdown is 1, so the label ends in 60 followed by ")";
                // after tick 60 it ends in 1.
                activity.sendCodeText.setText(activity.getString(R.string.re_send_code) + (61 - activity.countdown) + ")");
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.auxiliary_grey_color));
                return;
            case 1:
                // The resend layout is re-enabled and the label restored before handing off to the
                // activity's cancelCountdown.
                activity.sendAgainLayout.setEnabled(true);
                activity.sendCodeText.setText(R.string.user_txt10);
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.cancelCountdown();
                return;
            case 2:
                // The key must match the one ForgetPwdSmsReceiver puts into the bundle; a later
                // code simply overwrites an earlier one.
                activity.codeInput.setText(message.getData().getString("messagecode"));
                return;
            default:
                return;
        }
    }
}
