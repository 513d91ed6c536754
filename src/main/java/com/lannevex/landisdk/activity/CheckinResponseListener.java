/*
 * Handles the server's reply to the check-in request sent by ConnectDeviceActivity.request. A
 * successful reply becomes a POS record, and its amount and record are stored on the activity. If
 * the record carries a TPK or TAK, the activity loads keys before going on; otherwise the flow
 * goes straight to the card-swipe page. Failure codes either hand off to the KSN-binding flow,
 * show the already-bound dialog, or close the reader and finish the activity. A transport error
 * puts the page in its reconnect state.
 */
package com.lannevex.landisdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannevex.landisdk.http.Request;
import com.lannevex.landisdk.http.Response;
import com.lannevex.landisdk.utils.ActivityUtil;
import com.lannevex.landisdk.utils.LogUtils;
import com.lannevex.landisdk.utils.POS;
import com.lannevex.landisdk.utils.ToastUtil;

class CheckinResponseListener implements Request.ResponseListener<Response> {
    final ConnectDeviceActivity activity;

    CheckinResponseListener(ConnectDeviceActivity connectDeviceActivity) {
        activity = connectDeviceActivity;
    }

    @Override
    public void onResp(int requestId, final Response resp, Object... args) {
        if (resp.success) {
            LogUtils.d(resp + "");
            // POS.login builds the terminal record from the reply, and a null result is reported
            // as an unknown check-in error.
            POS pos = POS.login(resp);
            if (pos != null) {
                ConnectDeviceActivity.setCurrAmount(pos.amount);
                activity.setCurrPos(pos);
                boolean needUpdateIC = pos.needUpdateIC;
                // Either key being present routes through key loading, and KeyLoadHandler opens
                // the swipe page only after loading reports success.
                if (pos.tak != null || pos.tpk != null) {
                    activity.tryUpdateKey(pos, needUpdateIC);
                } else {

                    //跳转到刷卡页面
                    Bundle bundle = new Bundle();
                    bundle.putString("token", activity.token);
                    // The amount is the decimal text of the static long that was set from
                    // pos.amount just above.
                    bundle.putString("money", ConnectDeviceActivity.getCurrAmount() + "");

                    ToastUtil.shortShow(activity, "签到成功，跳转到刷卡页面");
                    ActivityUtil.next(activity, WaitSwiperActivity.class, bundle, 0);
                }

            } else {
                ToastUtil.shortShow(activity, "未知签到错误");
                activity.closeConnectDevice();
            }
        } else {
            if ("KSNNO_NOT_AVAILABLE".equals(resp.respCode)) {
                // The progress dialog is dismissed first so it does not sit over whatever UI the
                // KSN-not-bound listener shows.
                activity.connDialog.dismiss();
                activity.onKsnNotBound();
            } else if ("INVALID_MERCHANT".equals(resp.respCode)){
                activity.iconFailure.setVisibility(View.VISIBLE);
                activity.iconSuccess.setVisibility(View.GONE);
                activity.connDialog.dismiss();
                activity.onCreateDialog().show();
            } else {
                ToastUtil.shortShow(activity, "未知签到错误");
                // The close callback does nothing further, and the activity is finished right
                // after the close is requested.
                activity.reader.closeDevice(new CheckinCloseListener(this));
                activity.finish();
            }
        }
    }

    @Override
    public void onErr(int requestId, String errInfo, int exCode, Object... args) {
        // Gives the same failed-connection state as OpenDeviceCallback.openFail without its
        // dialog, and the label '重新连接' makes the next click reopen reConnInfo.
        ToastUtil.shortShow(activity, errInfo);
        activity.connDialog.dismiss();
        activity.listView.setVisibility(View.GONE);
        activity.stateText.setText("设备连接失败");
        activity.iconFailure.setVisibility(View.VISIBLE);
        activity.submitButton.setText("重新连接");
        activity.submitButton.setVisibility(Button.VISIBLE);
    }
}
