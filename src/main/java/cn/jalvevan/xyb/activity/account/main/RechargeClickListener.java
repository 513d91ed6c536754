/*
 * Confirm action for the fragment's tip dialog: it sends the same recharge event map as the
 * fragment's own recharge button, then starts RechargeActivity for result with
 * fragment.requestCode, so a result that returns with data reloads the account. It reads
 * fragment.baseActivity, so the fragment must still be attached.
 */
package cn.jalvevan.xyb.activity.account.main;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import com.umeng.a.g;

import java.util.HashMap;

class RechargeClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	RechargeClickListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Same keys and values as the fragment's me_charge_money branch, the login phone filling
		// two of them.
		HashMap<String, String> eventMap = new HashMap<>();
		eventMap.put("用户名称", fragment.baseActivity.getLoginMobilePhone());
		eventMap.put("用户ID", fragment.baseActivity.getLoginUserId());
		eventMap.put("手机号码", fragment.baseActivity.getLoginMobilePhone());
		eventMap.put("事件名称", "充值");
		eventMap.put("发生时间", DateUtil.getCurrentDate());

		g.a(fragment.getActivity(), "event_account_recharge",
				eventMap);

		Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
		fragment.startActivityForResult(intent, fragment.requestCode);
	}
}
