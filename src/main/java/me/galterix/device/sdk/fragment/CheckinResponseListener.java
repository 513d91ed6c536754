/*
 * Handles the reply to the checkin request sent by ConnectDeviceFragment. A successful reply is
 * parsed into login info, which is stored on the activity. The next step is then chosen: a key
 * update when either key is present, else IC parameter init when AIDs or RIDs are present, else
 * the swipe-card screen. Failures show a toast, dismiss the progress dialog and re-enable the
 * submit button. The reply code for an unbound KSN goes to the activity's KSN listener instead.
 */
package me.galterix.device.sdk.fragment;

import com.galterix.android.http.Request;

import me.galterix.device.sdk.net.DeviceResponse;
import me.galterix.device.sdk.utils.PosLoginInfo;

class CheckinResponseListener implements Request.ResponseListener {

    final ConnectDeviceFragment fragment;

    CheckinResponseListener(ConnectDeviceFragment fragment) {
        this.fragment = fragment;
    }

    public void handleCheckinResponse(int index, DeviceResponse resp, Object... extras) {
        if (resp.success) {
            PosLoginInfo loginInfo = PosLoginInfo.parseLoginInfo(resp, fragment.deviceManager);
            if (loginInfo != null) {
                fragment.mainActivity.setStartTime(loginInfo.amount);
                fragment.mainActivity.setHelper(loginInfo);
                // Keys take priority. The aids/rids check runs again after the EvWorkKey event, so
                // a reply carrying both does the key update first and the IC init second.
                if (loginInfo.takKey != null || loginInfo.tdkKey != null) {
                    fragment.updateKey(loginInfo);
                } else if (loginInfo.aids != null || loginInfo.rids != null) {
                    fragment.initIc(loginInfo);
                } else {
                    fragment.openNextFragment();
                }

            } else {
                fragment.showToast("未知签到错误");
                fragment.progressDialog.dismiss();
                fragment.resetSubmitButton();
            }

        } else {
            if ("KSNNO_NOT_AVAILABLE".equals(resp.respCode)) {
                fragment.handleKsnNotBound();
                fragment.resetSubmitButton();
            } else {
                fragment.showToast(resp.respMsg);
                fragment.resetSubmitButton();
            }
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onErr(int index, String reason, int code, Object... extras) {
        fragment.showToast(reason);
        fragment.progressDialog.dismiss();
        fragment.resetSubmitButton();
    }

    @Override
    public void onResp(int index, Object response, Object[] extras) {
        handleCheckinResponse(index, (DeviceResponse) response, extras);
    }
}
