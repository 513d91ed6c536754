/*
 * Applies countdown ticks and SMS-parsed codes to the phone-code screen's views, picking the
 * action by the message number that the timer task and SMS receiver post.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.os.Handler;
import android.os.Message;

import cn.jalvevan.xyb.R;

class PhoneCodeHandler extends Handler {
	PhoneCodeHandler(PhoneCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final PhoneCodeActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 更新倒计时
			// The label shows 61 minus the tick count, so the first tick (countdown 1) shows 60
			// and the last refresh (countdown 60) shows 1.
			activity.sendCodeText.setText(activity.getString(R.string.re_send_code)
					+ (61 - activity.countdown) + activity.getString(R.string.kuohu));
			activity.sendCodeText.setTextColor(activity.getResources().getColor(
					R.color.auxiliary_grey_color));
			break;
		case 1:// 停止倒计时
			activity.sendAgainLayout.setEnabled(true);
			activity.sendCodeText.setText(R.string.user_txt10);
			activity.sendCodeText.setTextColor(activity.getResources().getColor(
					R.color.main_color));
			activity.cancelCountdown();
			break;
		case 2:// 更新验证码
			String code = msg.getData().getString("messagecode");
			activity.codeEdit.setText(code);
			break;
		}
	}
}
