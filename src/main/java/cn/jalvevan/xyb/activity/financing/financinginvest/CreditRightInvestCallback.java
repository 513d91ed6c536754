/*
 * Handles the reply to a credit-right invest request from CreditRightInvestActivity. The
 * transaction password dialog closes on any reply. Result code 1 marks the trade password as set
 * and opens SuccessBuyActivity under request code 100, and other codes show the server message.
 * Request errors appear inside the dialog, which stays open.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;

import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.InvesrtCreditRightsResponse;

class CreditRightInvestCallback implements IRequestResultCallback {
    final CreditRightInvestActivity activity;

    CreditRightInvestCallback(CreditRightInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        // The dialog is dismissed before the type check, so any reply closes it, whatever its
        // type.
        activity.transactionPwdDialog.dismiss();
        if (object instanceof InvesrtCreditRightsResponse) {
            InvesrtCreditRightsResponse response =(InvesrtCreditRightsResponse)object;
            if (response.getResultCode() == 1) {
                //交易密码状态修改
                activity.mPreHelper.put("is_trade_password", true);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, SuccessBuyActivity.class);
                bundle.putInt("invest_type",1);
                bundle.putString("setMoney", activity.investAmount+"");
                // Unlike the BBG reply handler, this one passes no orderDate and adds
                // isCreditRights set to true.
                bundle.putBoolean("isCreditRights",true);
                bundle.putString("orderId",response.getOrderId());
                bundle.putString("productType",response.getProductType());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent,100);
            } else {
                ToastUtil.showMessage(activity,response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object object) {
        // toString is called on the error object, so a null error would throw here.
        activity.transactionPwdDialog.showError(object.toString());
    }
}
