/*
 * sign passes its five arguments unchanged to the inherited pay, so both calls behave the same.
 */
package cn.jalvevan.xyb.framework.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * 签约后调起连连支付，同 SecurePayer.pay
 */
public class PayHelper extends SecurePayer {

	public void sign(String order, Handler handler, int what, Activity activity, boolean isTestServer) {
		pay(order, handler, what, activity, isTestServer);
	}
}
