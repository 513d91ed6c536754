/*
 * Request callback for a RechargeActivity payment that re-enables the confirm button on every
 * outcome before it looks at the reply. A KQPayResponse with result code 1 toasts success,
 * dismisses the verification-code dialog, sets the OK result and finishes the activity. Any other
 * code reopens that dialog and toasts the server message. A request error puts the error text into
 * the dialog and reopens it.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.KQPayResponse;

class RechargeResultCallback implements IRequestResultCallback {
    final RechargeActivity activity;

    RechargeResultCallback(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        // The button is restored in the main color before the response is inspected, so the user
        // can send again whatever the outcome. The null check skips this when no button is set.
        if (this.activity.confirmButton != null) {
            this.activity.confirmButton.setTextColor(this.activity.getResources().getColor(R.color.main_color));
            this.activity.confirmButton.setEnabled(true);
        }
        // A success object of any other type only gets the button restored.
        if (object instanceof KQPayResponse) {
            KQPayResponse kqPayResponse = (KQPayResponse) object;
            if (kqPayResponse.getResultCode() == 1) {
                ToastUtil.showMessage(this.activity, "支付成功");
                if (this.activity.verifyCodeDialog != null) {
                    this.activity.verifyCodeDialog.dismiss();
                }
                // -1 is Activity.RESULT_OK; it is set before finish so the caller receives it.
                this.activity.setResult(-1);
                this.activity.finish();
            } else {
                // On a failed code the verification dialog is shown again so the user can retry,
                // with the server message toasted over it.
                if (this.activity.verifyCodeDialog != null) {
                    this.activity.verifyCodeDialog.show();
                }
                ToastUtil.showMessage(this.activity, kqPayResponse.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object object) {
        if (this.activity.confirmButton != null) {
            this.activity.confirmButton.setTextColor(this.activity.getResources().getColor(R.color.main_color));
            this.activity.confirmButton.setEnabled(true);
        }
        if (this.activity.verifyCodeDialog != null) {
            // The error object's toString text is put into the dialog before it is reopened, so
            // the error is visible when it appears.
            this.activity.verifyCodeDialog.showError(object.toString());
            this.activity.verifyCodeDialog.show();
        }
    }
}
