/*
 * A click handler that closes the invest screen's dialog and records a recharge event for the
 * logged-in user. It then opens RechargeActivity from that screen. It keeps the BBGInvestActivity
 * it was built with and reads investDialog and the login data from it only when a click happens.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import java.util.HashMap;

class RechargeConfirmClickListener implements View.OnClickListener {
    final BBGInvestActivity activity;

    RechargeConfirmClickListener(BBGInvestActivity bbgInvestActivity) {
        activity = bbgInvestActivity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before anything else, so it does not remain showing behind the
        // recharge screen.
        activity.investDialog.dismiss();

        // 增加umeng统计事件
        HashMap<String, String> investmentPerson = new HashMap<String, String>();
        // Both the name entry and the phone entry take the login mobile phone, and the time entry
        // is read from DateUtil when the click happens.
        investmentPerson.put("用户名称", activity.getLoginMobilePhone());
        investmentPerson.put("用户ID", activity.getLoginUserId());
        investmentPerson.put("手机号码", activity.getLoginMobilePhone());
        investmentPerson.put("事件名称", "充值");
        investmentPerson.put("发生时间", DateUtil.getCurrentDate());
        // The map goes out under the key event_account_recharge.
        com.umeng.a.g.a(activity, "event_account_recharge", investmentPerson);

        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivity(intent);
    }
}
