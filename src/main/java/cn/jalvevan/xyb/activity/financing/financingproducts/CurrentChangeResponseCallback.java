/*
 * Handles the reply to a change-into request for CurrentChangeInfoActivity. A ChangeInfoResponse
 * with result code 1 stores is_trade_password as true and opens SuccessCurrentBoxActivity with the
 * entered amount. Other codes show the server message as a toast. Errors are shown inside the
 * password dialog.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;

import cn.jalvevan.xyb.activity.financing.financinginvest.SuccessCurrentBoxActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.ChangeInfoResponse;

class CurrentChangeResponseCallback implements IRequestResultCallback {
	private final CurrentChangeInfoActivity activity;

	CurrentChangeResponseCallback(CurrentChangeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onGsonRequestSuccess(T resp) {
		// Closed for every successful reply, whatever its type, so any message after this point
		// appears as a toast.
		activity.passwordDialog.dismiss();
		if (resp instanceof ChangeInfoResponse) {
			ChangeInfoResponse response = (ChangeInfoResponse) resp;
			if (response.getResultCode() == 1) {
				activity.mPreHelper.put("is_trade_password", true);
				Intent intent = new Intent(activity, SuccessCurrentBoxActivity.class);
				// The count is the invest field's text, trimmed; for example " 500 " is sent as
				// "500".
				intent.putExtra("count", activity.investCountEdit.getText().toString().trim());
				activity.startActivity(intent);
			} else {
				ToastUtil.showMessage(activity, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object resp) {
		// On error the dialog is not dismissed; it stays open and shows the error text.
		activity.passwordDialog.showError(resp.toString());
	}
}
