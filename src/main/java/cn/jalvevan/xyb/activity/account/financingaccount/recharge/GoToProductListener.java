/*
 * Button handler on the recharge success screen that clears the managed activity stack, opens the
 * product list with currentItem set to 1, and closes the success screen.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MyButtonView;

/*
 * 充值成功后跳到产品列表
 */
class GoToProductListener implements MyButtonView.ButtonClickCallback {

	final RechargeSuccessActivity activity;

	GoToProductListener(RechargeSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		Bundle bundle;
		activity.managerCommon.outManageStack();
		bundle = new Bundle();
		bundle.putInt("currentItem", 1);
		ActivityTools.skipActivity(activity, FinancProductActivity.class, bundle);
		// finish() runs after the start request, so the success screen is not left behind the
		// product list.
		activity.finish();
	}
}
