/*
 * Receives incoming SMS broadcasts while UpdateEmailActivity has it registered and decodes each
 * PDU. For each message with a sender address it asks VerificationUtil.patternCode for a code. A
 * non-empty result is posted to the activity's handler as message 2 under the messagecode key,
 * which CountDownHandler writes into the code field.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import cn.jalvevan.xyb.common.utils.VerificationUtil;

class SmsCodeReceiver extends BroadcastReceiver {

	final UpdateEmailActivity activity; 
	SmsCodeReceiver(UpdateEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Object[] pdus = (Object[]) bundle.get("pdus");
		// A broadcast with several PDUs can post several codes; the last one handled is the one
		// that stays in the field.
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			String messageBody = sms.getMessageBody();
			if (!TextUtils.isEmpty(sms.getOriginatingAddress())) {
				String code = VerificationUtil.patternCode(messageBody);
				if (!TextUtils.isEmpty(code)) {
					Message msg = new Message();
					msg.what = 2;
					Bundle codeBundle = new Bundle();
					codeBundle.putString("messagecode", code);
					msg.setData(codeBundle);
					activity.handler.sendMessage(msg);
				}
			}
		}
	}
}
