/*
 * launch forwards every argument to the inherited pay without change, so it behaves exactly like
 * calling pay.
 */
package cn.jalvevan.xyb.framework.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * 调起连连支付，同 SecurePayer.pay
 */
public class PayLauncher extends SecurePayer {

	public void launch(String order, Handler handler, int what, Activity activity, boolean isTestServer) {
		pay(order, handler, what, activity, isTestServer);
	}
}
