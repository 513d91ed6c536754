/*
 * Reads incoming SMS broadcasts for the phone-code screen, extracts a verification code from each
 * message body and posts it as message 2 so the handler fills the code field.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import cn.jalvevan.xyb.common.utils.VerificationUtil;

class SmsReceiver extends BroadcastReceiver {

	SmsReceiver(PhoneCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final PhoneCodeActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each entry of the pdus extra is the raw PDU of one message part; each is parsed on its
		// own, so a code found in any part is posted.
		Object[] objects = (Object[]) intent.getExtras().get("pdus");
		for (Object object : objects) {
			byte[] bytes = (byte[]) object;
			SmsMessage message = SmsMessage.createFromPdu(bytes);
			String content = message.getMessageBody();
			String phone = message.getOriginatingAddress();
			// 设置过滤业务 sms
			if (!TextUtils.isEmpty(phone)) {
				String code = VerificationUtil.patternCode(content);
				if (!TextUtils.isEmpty(code)) {
					Message sms = new Message();
					sms.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("messagecode", code);
					sms.setData(bundle);
					activity.handler.sendMessage(sms);
				}
			}
		}
	}
}
