/*
 * Handles the reply to an invest request from InvestmentActivity. The password dialog closes on
 * any reply. On result code 1, SuccessBuyActivity opens for a result under code 100 with the
 * amount, order date and both product type values. Other codes show the server message, and
 * request errors are shown in the dialog.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;

import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.DoInvestResponse;

class DoInvestCallback implements IRequestResultCallback {
    final InvestmentActivity activity;

    DoInvestCallback(InvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        activity.passwordDialog.dismiss();
        if (object instanceof DoInvestResponse) {
            DoInvestResponse response = (DoInvestResponse) object;
            // Unlike the BBG and credit-right handlers, success here does not set
            // is_trade_password in mPreHelper.
            if (response.getResultCode() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("setMoney", activity.investAmount+ "");
                // orderDate is read directly from the reply's field. product_type holds the
                // activity's int, while productType holds the reply's string.
                bundle.putString("orderDate", response.orderDate);
                bundle.putInt("product_type", activity.productType);
                bundle.putString("orderId",response.getOrderId());
                bundle.putString("productType",response.getProductType());
                Intent intent = new Intent(activity, SuccessBuyActivity.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 100);

            } else {
              ToastUtil.showMessage(activity,response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object object) {
        activity.passwordDialog.showError(object.toString());
    }
}
