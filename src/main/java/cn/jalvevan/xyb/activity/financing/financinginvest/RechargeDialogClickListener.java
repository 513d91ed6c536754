/*
 * Handles a dialog click by dismissing the invest screen's dialog, recording a recharge event
 * built from the logged-in user's phone, id and the current date, and starting RechargeActivity.
 * Its click behaviour is the same, step by step, as RechargeConfirmClickListener.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.common.utils.DateUtil;

import java.util.HashMap;

class RechargeDialogClickListener implements View.OnClickListener {
    final BBGInvestActivity activity;

    RechargeDialogClickListener(BBGInvestActivity bbgInvestActivity) {
        activity = bbgInvestActivity;
    }

    @Override
    public void onClick(View v) {

        // investDialog must already exist on the activity when the click arrives, because it is
        // read without a null check.
        activity.investDialog.dismiss();

        // 增加umeng统计事件
        HashMap<String, String> investmentPerson = new HashMap<String, String>();
        // The name and phone keys are both filled from getLoginMobilePhone.
        investmentPerson.put("用户名称", activity.getLoginMobilePhone());
        investmentPerson.put("用户ID", activity.getLoginUserId());
        investmentPerson.put("手机号码", activity.getLoginMobilePhone());
        investmentPerson.put("事件名称", "充值");
        investmentPerson.put("发生时间", DateUtil.getCurrentDate());
        com.umeng.a.g.a(activity, "event_account_recharge", investmentPerson);

        // No extras are attached, so the recharge screen gets only the launching context.
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivity(intent);
    }
}
