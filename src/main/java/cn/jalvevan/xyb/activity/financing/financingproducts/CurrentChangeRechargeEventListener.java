/*
 * On click, closes the activity's tip dialog and builds a five-entry map from the login phone, the
 * login user ID, a fixed event name and the current date. It passes the map with the key
 * event_account_recharge to com.umeng.a.g.a, then opens RechargeActivity.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import java.util.HashMap;

class CurrentChangeRechargeEventListener implements View.OnClickListener {
	private CurrentChangeInfoActivity activity;

	CurrentChangeRechargeEventListener(CurrentChangeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tip dialog is closed first, so it is gone before the recharge screen opens.
		activity.tipDialog.dismiss();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("用户名称", activity.getLoginMobilePhone());
		maps.put("用户ID", activity.getLoginUserId());
		maps.put("手机号码", activity.getLoginMobilePhone());
		maps.put("事件名称", "充值");
		maps.put("发生时间", DateUtil.getCurrentDate());
		com.umeng.a.g.a(activity, "event_account_recharge", maps);
		// Started without a request code, so no result comes back to the activity.
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivity(intent);
	}
}
