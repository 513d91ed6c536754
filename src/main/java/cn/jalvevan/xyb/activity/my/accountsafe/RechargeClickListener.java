/*
 * Click handler for the recharge prompt: it sends an analytics event with the user's phone, id,
 * event name and current date, then starts RechargeActivity for a result.
 */
package cn.jalvevan.xyb.activity.my.accountsafe;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class RechargeClickListener implements View.OnClickListener {
    final AccountSafeActivity activity;

    RechargeClickListener(AccountSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //充值-账户-埋点
        HashMap<String, String> map = new HashMap<String, String>();
        // The login phone fills both the user-name key and the phone key.
        map.put("用户名称", activity.getLoginMobilePhone());
        map.put("用户ID", activity.getLoginUserId());
        map.put("手机号码", activity.getLoginMobilePhone());
        map.put("事件名称", "充值");
        map.put("发生时间", DateUtil.getCurrentDate());
        MobclickAgent.onEvent(activity, "event_account_recharge", map);
        Intent intent = new Intent(activity, RechargeActivity.class);
        // Using the activity's own request code lets its onActivityResult reload user info after a
        // successful recharge.
        activity.startActivityForResult(intent,
                activity.rechargeActivityForResultCode);
    }
}
