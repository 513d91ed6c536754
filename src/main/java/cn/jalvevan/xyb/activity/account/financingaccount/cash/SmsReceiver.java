/*
 * Matches each PDU of a received SMS separately and posts message 2, carrying the digits under key
 * messagecode, to CashSetPwdActivity's handler, which fills the code field.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the verification code from an incoming SMS and hands it to the screen's handler. */
class SmsReceiver extends BroadcastReceiver {
	final CashSetPwdActivity activity;

	SmsReceiver(CashSetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			// find takes the first run of six digits anywhere in the body, so a body containing
			// 12345678 yields 123456; a code split across two PDUs is not matched.
			Matcher code = Pattern.compile("\\d{6}").matcher(sms.getMessageBody());
			if (code.find()) {
				Message message = new Message();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("messagecode", code.group());
				message.setData(bundle);
				activity.handler.sendMessage(message);
			}
		}
	}
}
