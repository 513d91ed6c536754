/*
 * Dismisses the recharge dialog of InvestmentActivity and passes a map keyed
 * event_account_recharge to com.umeng.a.g.a. The map holds the login phone, user id, the event
 * name 充值 and the current date. It then starts RechargeActivity with plain startActivity, so
 * InvestmentActivity gets no result from it.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import java.util.HashMap;

class InvestmentRechargeRetryClickListener implements View.OnClickListener {
    final InvestmentActivity activity;

    InvestmentRechargeRetryClickListener(InvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rechargeDialog.dismiss();
        HashMap<String, String> map = new HashMap<>();
        // The phone number fills both the user-name key and the phone key, so two of the five
        // entries match.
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
