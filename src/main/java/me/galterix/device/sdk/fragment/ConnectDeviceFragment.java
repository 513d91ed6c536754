/*
 * First device screen. It drives the submit button from device state events and, once the device
 * is in state 5, posts a checkin request with the device KSN. The reply may start a key update or
 * an IC parameter init, or go straight on. EvWorkKey and EvICInit finish those steps, and each
 * successful path ends in openNextFragment, which swaps in the swipe-card screen. Cancelling the
 * progress dialog aborts the request, interrupts the device manager and restores the button.
 */
package me.galterix.device.sdk.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galterix.android.http.Request;

import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.device.sdk.net.DeviceRequest;
import me.galterix.device.sdk.utils.PosLoginInfo;
import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.framework.device.IAudioDeviceInfo;
import me.galterix.framework.device.beans.EncryptedDESKey;
import me.galterix.framework.device.manager.Event;

public class ConnectDeviceFragment extends BaseDeviceFragment implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Filled from the sticky or the live EvDeviceReady event; its KSN is sent with checkin.
     */
    IAudioDeviceInfo deviceInfo;
    /**
     * Created anew by each checkin call and shared with the listener and event handlers that later
     * update or close it.
     */
    ProgressDialog progressDialog;
    DeviceRequest checkinRequest;
    Button submitButton;
    /**
     * Lets a state-5 EvState event set the button only once. onStart and PopBackStackRunnable set
     * it back to true when a device is ready but not in state 5.
     */
    boolean initialStateShown = true;

    void initIc(PosLoginInfo helper) {
        // Both IC init and key update require state 5. Otherwise the dialog is cancelled, which
        // runs onCancel because this fragment is its cancel listener.
        if (deviceManager != null && getDeviceState() == 5) {
            deviceManager.initIC(helper.aids, helper.rids);
            progressDialog.setMessage("IC参数初始化...");
        } else {
            showToast("设备状态错误,请重试");
            progressDialog.cancel();
        }
    }

    final void updateKey(PosLoginInfo helper) {
        if (deviceManager != null && getDeviceState() == 5) {
            deviceManager.updateKey(null
                    , new EncryptedDESKey(helper.tdkKey), new EncryptedDESKey(helper.takKey));
            progressDialog.setMessage("密钥初始化...");
        } else {
            progressDialog.cancel();
            showToast("设备状态错误,请重试");
        }
    }

    final void openNextFragment() {
        progressDialog.dismiss();
        replaceFragment(new SwipeCardFragment());
    }

    final void handleKsnNotBound() {
        // Without a listener from the activity, an unbound KSN only re-enables the button. With
        // one, the listener gets an SdkCallback through which it can quit, resume or show a
        // dialog.
        ISdkManager.KsnNotBoundListener debugListener = mainActivity.getKsnListener();
        if (debugListener != null) {
            debugListener.onKsnNotBound(deviceInfo, new SdkCallback(this), mainActivity);
        }
    }

    private void checkin() {
        submitButton.setEnabled(false);
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setMessage("获取设备初始化数据");
        progressDialog.setCanceledOnTouchOutside(false);
        // Routes back-key cancellation of the dialog to onCancel; touches outside the dialog are
        // ignored.
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
        checkinRequest = DeviceRequest.create("/sdk/checkin", "POST");

        checkinRequest.setManagerDebug(true);

        checkinRequest.setParam("ksnNo", deviceInfo.getKSN());

        // The tradeZero parameter is sent only when true, so otherwise the request omits it.
        if (mainActivity.isTradeZero()) {
            checkinRequest.setParam("tradeZero", mainActivity.isTradeZero() + "");
        }

        Log.d("isTradeZero", mainActivity.isTradeZero() + "");

        checkinRequest.prepare();
        checkinRequest.send(new CheckinResponseListener(this));
    }

    final void resetSubmitButton() {
        submitButton.setEnabled(true);
        // Replays the current sticky state so the button matches the device again. A state-5 event
        // changes the button only while initialStateShown is true, so otherwise the button keeps
        // the enabled flag just set and its previous text.
        onEventMainThread(deviceManager.getEventBus().getStickyEvent(Event.EvState.class));
    }

    /**
     * Maps a state to button text and the enabled flag. State 3 instead asks the device manager to
     * fetch the device and leaves the button unchanged. Any value outside 0 to 5 shows the busy
     * text.
     */
    public void updateButtonForState(int state) {
        switch (state) {
            case 0:
            case 1:
                submitButton.setText("加载驱动中,请稍后");
                submitButton.setEnabled(false);
                break;
            case 2:
                submitButton.setText("请插入设备");
                submitButton.setEnabled(false);
                break;
            case 3:
                deviceManager.fetchDevice();
                break;
            case 4:
                submitButton.setText("设备校验中");
                submitButton.setEnabled(false);
                break;
            case 5:
                submitButton.setText("确定");
                submitButton.setEnabled(true);
                break;
            default:
                submitButton.setText("设备忙碌,请稍后");
                submitButton.setEnabled(false);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (checkinRequest != null) {
            checkinRequest.abort();
        }
        // This method also runs for the explicit cancel() calls in initIc, updateKey and the event
        // handlers, so those error paths end here too.
        deviceManager.interrupt();
        resetSubmitButton();
    }

    @Override
    public void onClick(View v) {
        // In state 3 a click fetches the device and disables the button until a later event; in
        // state 5 it starts checkin; other states ignore the click.
        if (getDeviceState() == 3) {
            deviceManager.fetchDevice();
            submitButton.setEnabled(false);
        } else if (getDeviceState() == 5) {
            checkin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base call is kept because it registers this fragment as the activity's content
        // fragment; the view it returns is discarded.
        return inflater.inflate(ResourceUtils.getLayoutId("fragment_connect_device"), container, false);
    }

    public void onEventMainThread(Event.EvBatteryLow event) {
        showToast("电量过低,请充电");

    }

    public void onEventMainThread(Event.EvConnected event) {
        deviceManager.fetchDevice();
        submitButton.setText("检验设备中");
    }

    public void onEventMainThread(Event.EvDeviceOutDated event) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void onEventMainThread(Event.EvDeviceReady event) {
        submitButton.setText("确定");
        submitButton.setEnabled(true);
        // A ready event stores the device and starts checkin immediately, without waiting for a
        // click.
        deviceInfo = (IAudioDeviceInfo) event.devInfo;
        checkin();
    }

    public void onEventMainThread(Event.EvFetchFail event) {
        showToast(event.reason.getMessage());
    }

    public void onEventMainThread(Event.EvICInit event) {
        if (event.reason != null) {
            showToast(event.reason.getMessage());
            progressDialog.cancel();
            resetSubmitButton();
        } else {
            PosLoginInfo helper = mainActivity.getHelper();
            // Clearing the lists on the shared login info means a later EvWorkKey will not run
            // initIc again.
            helper.aids = null;
            helper.rids = null;
            DeviceRequest request = DeviceRequest.create("/sdk/finishDownloadIcPublic", "POST");
            request.setParam("ksnNo", helper.ksnNo);
            request.prepare();
            // The finish notice is sent without a listener, so its reply and errors are not
            // handled here.
            request.send((Request.ResponseListener) null);
            showToast("IC初始化成功,跳转到刷卡界面");
            openNextFragment();

        }
    }

    public void onEventMainThread(Event.EvState event) {
        switch (event.state) {
            case 0:
            case 1:
            case 2:
            case 4:
                updateButtonForState(event.state);
                break;
            case 3:
                submitButton.setText("获取设备信息");
                submitButton.setEnabled(true);
                break;
            case 5:
                if (initialStateShown) {
                    initialStateShown = false;
                    updateButtonForState(5);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(Event.EvWorkKey event) {
        if (event.reason != null) {
            progressDialog.cancel();
            resetSubmitButton();
        } else {
            PosLoginInfo helper = mainActivity.getHelper();
            // Only trackKey is cleared; the aids and rids checked next are still whatever checkin
            // returned or IC init left.
            helper.trackKey = null;
            if (helper.aids != null || helper.rids != null) {
                initIc(helper);
            } else {
                showToast("密钥更新成功,跳转到刷卡界面");
                openNextFragment();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        deviceManager.getEventBus().register(this);
        Event.EvDeviceReady ev = deviceManager.getEventBus().getStickyEvent(Event.EvDeviceReady.class);

        if (ev != null) {
            deviceInfo = (IAudioDeviceInfo) ev.devInfo;
            if (getDeviceState() == 5) {
                submitButton.setText("确定");
                submitButton.setEnabled(true);
            } else {
                initialStateShown = true;
            }
        }
        // Runs after the ready check, so a state-3 device triggers fetchDevice and the other
        // states refresh the button.
        updateButtonForState(getDeviceState());
    }

    @Override
    public void onStop() {
        super.onStop();
        deviceManager.getEventBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        submitButton = (Button) view.findViewById(ResourceUtils.getIdId("submit_connect"));
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
    }
}
