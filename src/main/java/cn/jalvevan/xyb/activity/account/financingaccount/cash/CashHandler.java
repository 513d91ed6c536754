/*
 * Updates CashSetPwdActivity's resend views and code field from the messages that CountdownTask
 * and SmsReceiver post; it runs on the thread whose looper created it.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.os.Handler;
import android.os.Message;

import cn.jalvevan.xyb.R;

/** 0: countdown tick, 1: countdown finished, 2: code read from an SMS. */
class CashHandler extends Handler {
	final CashSetPwdActivity activity;

	CashHandler(CashSetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The task raises countdown before each tick, so countdown 1 shows 重新发送(60) and 60
			// shows 重新发送(1); at 61, message 1 arrives instead.
			activity.sendCodeText.setText("重新发送(" + (61 - activity.countdown) + ")");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.auxiliary_grey_color));
			break;
		case 1:
			activity.sendAgainLayout.setEnabled(true);
			activity.sendCodeText.setText("重新发送");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.main_color));
			activity.stopCountdown();
			break;
		case 2:
			activity.codeEdit.setText(message.getData().getString("messagecode"));
			break;
		default:
			break;
		}
	}
}
