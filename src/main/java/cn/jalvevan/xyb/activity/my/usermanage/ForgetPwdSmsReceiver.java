/*
 * Reads incoming SMS broadcasts for ForgetPwdActivity and forwards any verification code found to
 * the activity's handler as a what-2 message, where the code field gets filled. Each PDU in the
 * broadcast is decoded and checked on its own, so one broadcast can post several messages.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import cn.jalvevan.xyb.common.utils.VerificationUtil;

class ForgetPwdSmsReceiver extends BroadcastReceiver {
    final ForgetPwdActivity activity;

    ForgetPwdSmsReceiver(ForgetPwdActivity forgetPwdActivity) {
        activity = forgetPwdActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "pdus" extra of an SMS broadcast holds one raw byte array per message part.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            String messageBody = smsMessage.getMessageBody();
            // Parts whose sender address is empty are skipped without trying to extract a code.
            if (!TextUtils.isEmpty(smsMessage.getOriginatingAddress())) {
                String patternCode = VerificationUtil.patternCode(messageBody);
                // TextUtils.isEmpty treats both null and "" from patternCode as no code, so
                // nothing is posted for such a part.
                if (!TextUtils.isEmpty(patternCode)) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    // The handler's case 2 reads this same key; renaming it on one side only
                    // leaves the code field untouched.
                    bundle.putString("messagecode", patternCode);
                    message.setData(bundle);
                    activity.handler.sendMessage(message);
                }
            }
        }
    }
}
