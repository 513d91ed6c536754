/*
 * Handles the withdrawal fee response for GetCashActivity. On result code 1 it writes the fee and
 * actual amount into the activity, shows the free amount, and opens a tip dialog whose confirm
 * button leads to the password dialog through CashConfirmClickListener. Other result codes and
 * request errors leave the screen unchanged.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.DrawMoneyFeeResponse;

class DrawMoneyFeeCallback implements IRequestResultCallback {
	
	final GetCashActivity activity;
	
	DrawMoneyFeeCallback(GetCashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		final DrawMoneyFeeResponse entity = (DrawMoneyFeeResponse) response;
		if (entity.getResultCode() == 1) {
			activity.drawMoneyFee = entity.getDrawMoneyFee();
			activity.actualAmount = entity.getActualAmount();
			
			activity.serviceFeeTxt.setText(AppUtils.formatMoney("" + entity.getFreeAmount()) + "元");
			
			CashTipDialog dialog = new CashTipDialog(activity);
			dialog.show();
			dialog.setAmounts(AppUtils.formatMoney("" + activity.money),
					AppUtils.formatMoney("" + activity.drawMoneyFee),
					AppUtils.formatMoney("" + activity.actualAmount));
			dialog.setOkListener(new CashConfirmClickListener(this)).setCancelListener(null);
		}
	}
	
	@Override
	public void onGsonRequestError(Object error) {
	}
	
}
