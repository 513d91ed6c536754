/*
 * Handler for BlueToothMposRechargeActivity that acts only on messages whose what is 0 and ignores
 * any other code.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.os.Handler;
import android.os.Message;

class MposHandler extends Handler {

	final BlueToothMposRechargeActivity activity;

	MposHandler(BlueToothMposRechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			
			// msg.obj + "" turns a null obj into "null"; the same text goes to the limit dialog
			// and to resume().
			activity.callback.resume(activity.createLimitDialog(msg.obj + ""), msg.obj + "");
			break;
		}
		super.handleMessage(msg);
	}
}
