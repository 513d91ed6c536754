/*
 * Handles the server's reply to a BBG invest request sent from BBGInvestActivity. The activity's
 * password dialog closes on any reply. On result code 1 the reply records that a trade password
 * exists and opens SuccessBuyActivity with the order details. A failed request leaves the dialog
 * open and shows the error text inside it.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;

import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.BBGDoInvestResponse;

class BBGDoInvestCallback implements IRequestResultCallback {
    final BBGInvestActivity activity;

    BBGDoInvestCallback(BBGInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        // The dialog is dismissed before the type check, so a reply of an unexpected type still
        // closes it.
        activity.passwordDialog.dismiss();
        if (object instanceof BBGDoInvestResponse) {
            BBGDoInvestResponse response = (BBGDoInvestResponse) object;
            // Any code other than 1 shows the server message as a toast and stays on the invest
            // page.
            if (response.getResultCode() == 1) {
                activity.mPreHelper.put("is_trade_password", true);

                Bundle bundle = new Bundle();
                // The amount is passed as the string form of investAmount, and invest_type is
                // fixed at 1 for this flow.
                bundle.putString("setMoney", activity.investAmount+"");
                bundle.putInt("invest_type",1);
                bundle.putString("orderDate",response.getOrderDate());
                bundle.putString("orderId",response.getOrderId());
                bundle.putString("productType",response.getProductType());

                Intent intent = new Intent(activity, SuccessBuyActivity.class);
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
        activity.passwordDialog.showError(object.toString());
    }
}
