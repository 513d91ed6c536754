/*
 * Asks ReceiveStateActivity for a confirm dialog with the service text, a button label and action
 * code 1, the same code DialOrWeChatClickListener treats as dialing.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.view.View;

class ServiceCallClickListener implements View.OnClickListener {

    final ReceiveStateActivity activity;

    ServiceCallClickListener(ReceiveStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog("安和客服电话：400-000-0000\n服务时间：工作日9:00-18:00", "拨打", 1);
    }

}
