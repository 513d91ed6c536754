/*
 * Handles the reply to an invest request made from InvestmentActivity. Any success callback first
 * dismisses the activity's password dialog. A DoInvestCcResponse with result code 1 then has its
 * dates and order fields, plus the activity's amount and product type, packed into a Bundle that
 * starts SuccessBuyActivity with request code 100. Other result codes show the server message as a
 * toast, and request errors are shown inside the still-open password dialog.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;

import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.DoInvestCcResponse;

    class InvestmentResultCallback implements  IRequestResultCallback{
        final   InvestmentActivity activity;

        InvestmentResultCallback(InvestmentActivity aty) {
            this.activity=aty;
        }

        @Override
        public <T> void onGsonRequestSuccess(T entity) {
            activity. passwordDialog.dismiss();
            if(entity instanceof DoInvestCcResponse) {
                DoInvestCcResponse repsonse=(DoInvestCcResponse)entity;
                // 1 is the only code treated as success; every other value falls through to the
                // toast branch.
                if(repsonse.getResultCode()==1) {
                    //跳转到下一个页面
                    Bundle bundle=new Bundle();
                    bundle.putString("startDate", repsonse.startDate);
                    bundle.putString("toAccountDate", repsonse.toAccountDate);
                    bundle.putString("orderDate", repsonse.orderDate);
                    bundle.putString("setMoney", activity.investAmount +"");
                    // Two product type keys are sent: "product_type" holds the activity's int,
                    // while "productType" below holds the response's string.
                    bundle.putInt("product_type", activity.productType);

                    bundle.putString("orderId", repsonse.getOrderId());
                    bundle.putString("productType", repsonse.getProductType());


                    Intent i=new Intent(activity,SuccessBuyActivity.class);
                    i.putExtras(bundle);

                    activity.startActivityForResult(i,100);
                }else{
                    ToastUtil.showMessage(activity, repsonse.getMessage());
                }
            }
        }

        @Override
        public void onGsonRequestError(Object error) {
            activity.passwordDialog.showError(error.toString());
        }
    }
