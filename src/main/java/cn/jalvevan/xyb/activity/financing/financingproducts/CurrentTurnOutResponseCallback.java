/*
 * Handles the reply to a turn-out request. A TurnOutResponse with result code 1 stores
 * is_trade_password, opens SuccessCurrentBoxActivity in turn-out mode with the entered amount, and
 * then calls managerCommon.outManageStack(). Other codes show the server message. Errors are shown
 * in the still-open password dialog.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;

import cn.jalvevan.xyb.activity.financing.financinginvest.SuccessCurrentBoxActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.TurnOutResponse;

class CurrentTurnOutResponseCallback implements IRequestResultCallback {

	private final CurrentTurnOutActivity activity;

	CurrentTurnOutResponseCallback(CurrentTurnOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onGsonRequestSuccess(T resp) {
		// Closed for every successful reply, before the type or result code is checked.
		activity.passwordDialog.dismiss();
		if (resp instanceof TurnOutResponse) {
			TurnOutResponse response = (TurnOutResponse) resp;
			if (response.getResultCode() == 1) {
				activity.mPreHelper.put("is_trade_password", true);
				Intent intent = new Intent(activity, SuccessCurrentBoxActivity.class);
				intent.putExtra("count", activity.amountInput.getText().toString().trim());
				// isTurnOut set to true is what tells the shared success screen that this came
				// from a turn-out, not a change-into.
				intent.putExtra("isTurnOut", true);
				activity.startActivity(intent);
				// Called only after the success screen has been started.
				activity.managerCommon.outManageStack();
			} else {
				ToastUtil.showMessage(activity, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object resp) {
		// The dialog stays open on error, so the user can retry with the error text visible.
		activity.passwordDialog.showError(resp.toString());
	}
}
