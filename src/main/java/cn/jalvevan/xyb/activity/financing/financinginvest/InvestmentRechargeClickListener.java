/*
 * Closes the recharge dialog of InvestmentActivity and passes a five-entry map to com.umeng.a.g.a
 * with the key event_account_recharge. The map holds the phone, user id, the event name 充值 and the
 * current date. It then starts RechargeActivity without a request code.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import java.util.HashMap;

class InvestmentRechargeClickListener implements View.OnClickListener {
    final InvestmentActivity activity;

    InvestmentRechargeClickListener(InvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rechargeDialog.dismiss();
        HashMap<String, String> map = new HashMap<>();
        // The user-name entry is filled from getLoginMobilePhone, so it always equals the phone
        // entry.
        map.put("用户名称", activity.getLoginMobilePhone());
        map.put("用户ID", activity.getLoginUserId());
        map.put("手机号码", activity.getLoginMobilePhone());
        map.put("事件名称", "充值");
        map.put("发生时间", DateUtil.getCurrentDate());
        com.umeng.a.g.a(activity, "event_account_recharge", map);
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivity(intent);
    }

}
