/*
 * PIN entry screen. It builds a PinPad from the number keys, the confirm, cancel and delete
 * buttons and six dot views, and receives the PinPad's promise through onResult. While
 * PinBlockCallback continues that promise and starts the signature activity, a progress dialog is
 * shown. The signature result is handled here: after a short delay it either opens the trading
 * screen or ends the payment. Device states 0 to 4, or no ready event at start, also end the
 * payment.
 */
package me.galterix.device.sdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galterix.device.sdk.utils.PinPad;
import me.galterix.device.sdk.utils.PinPad.PinCallback;
import me.galterix.device.sdk.utils.PinPad.TradeType;
import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.framework.device.IAudioDeviceInfo;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.manager.Event;
import me.galterix.promise.core.Promise;

public class PinInputFragment extends BaseDeviceFragment implements DialogInterface.OnCancelListener
        , PinCallback {

    PinPad pinPad;
    ProgressDialog progressDialog;
    public final int signRequestCode = 80;
    IAudioDeviceInfo deviceInfo;
    /**
     * Created in onCreateView, so the delayed runnables run on the thread that created the view.
     */
    Handler handler;

    final void cancelPayment() {
        // Calls the base goBack directly because this class overrides goBack to only reset the
        // pad; the base busy flag means repeated cancels ask the activity to close at most once.
        super.goBack();
    }

    /**
     * States 0 through 4 end the payment; 5 and any other value leave the screen open.
     */
    public void handleState(int state) {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                cancelPayment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Promise promise, Object result) {
        CardInfo cardInfo = (CardInfo) result;
        startSigning(promise, cardInfo);
    }

    public void startSigning(Promise promise, CardInfo cardInfo) {
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setMessage("签名...");
        // Not cancelable, so only the delayed runnables or onDetach close this dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        promise.then(new PinBlockCallback(this, cardInfo));
    }

    @Override
    public void goBack() {
        // Overridden so callers of goBack only clear the entered PIN instead of leaving; leaving
        // goes through cancelPayment.
        pinPad.reset();
    }

    @Override
    public boolean isReady() {
        // Shows the exit confirmation and returns true; leaving happens only if the positive
        // button is picked.
        new AlertDialog.Builder(mainActivity)
                .setMessage("退出交易?")
                .setNegativeButton("否", null)
                .setPositiveButton("退出", new ExitDialogListener(this))
                .show();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (signRequestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("sign_bitmap");
                Bundle args = new Bundle();
                args.putString("filePath", filePath);
                progressDialog.setMessage("签名完成");
                // The one-second delay keeps the finished message on screen before the swap.
                // Result codes other than OK and CANCELED are not handled, and the dialog stays
                // up.
                handler.postDelayed(new OpenSignFragmentRunnable(this, args), 1000);
                showToast("开始交易");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Interrupts the device, then waits 1.5 s before DismissRunnable ends the payment.
                deviceManager.interrupt();
                progressDialog.setMessage("交易已终止");
                handler.postDelayed(new DismissRunnable(this), 1500);
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelPayment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler();
        return inflater.inflate(ResourceUtils.getLayoutId("fragment_input_pass"), container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(Event.EvBatteryLow event) {
        showToast("电量过低,请充电");
    }

    public void onEventMainThread(Event.EvDeviceReady event) {
        deviceInfo = (IAudioDeviceInfo) event.devInfo;
    }

    public void onEventMainThread(Event.EvState event) {
        switch (event.state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                handleState(event.state);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        deviceManager.getEventBus().register(this);
        // Ends the payment at once if the current state is 0 to 4. Without a sticky ready event
        // there is no deviceInfo, and the payment is cancelled as well.
        handleState(getDeviceState());
        Event.EvDeviceReady ev = deviceManager.getEventBus().getStickyEvent(Event.EvDeviceReady.class);
        if (ev != null) {
            onEventMainThread(ev);
        } else {
            cancelPayment();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        deviceManager.getEventBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup rootLayout = (ViewGroup) view;
        TextView[] numViews = new TextView[10];
        ViewGroup numPadLayout = (ViewGroup) rootLayout.findViewById(ResourceUtils.getIdId("num_pad"));

        // The first three rows of num_pad hold keys 1 to 9: row i, cell j maps to digit i*3+j+1,
        // so row 1, cell 2 is key 6.
        for (int i = 0; i < 3; i++) {
            ViewGroup child = (ViewGroup) numPadLayout.getChildAt(i);
            for (int j = 0; j < 3; j++) {
                numViews[i * 3 + j + 1] = (TextView) child.getChildAt(j);
            }
        }

        ViewGroup lastLayout = (ViewGroup) numPadLayout.getChildAt(3);

        // The fourth row holds 0 in its middle cell and the delete button in its last cell.
        numViews[0] = (TextView) lastLayout.getChildAt(1);
        TextView confirmButton = (TextView) rootLayout.findViewById(ResourceUtils.getIdId("password_confirm"));
        TextView cancelButton = (TextView) rootLayout.findViewById(ResourceUtils.getIdId("password_cancel"));
        TextView cardName = (TextView) rootLayout.findViewById(ResourceUtils.getIdId("tvCard"));
        View deleteButton = lastLayout.getChildAt(2);
        TextView[] pinDots = new TextView[6];

        ViewGroup dotsLayout = (ViewGroup) rootLayout.findViewById(ResourceUtils.getIdId("password_input_viewgroup"));

        for (int i = 0; i < 6; i++) {
            // Dots sit at even child indices 0, 2, ... 10, with other views between them.
            pinDots[i] = (TextView) dotsLayout.getChildAt(i * 2);
        }

        pinPad = new PinPad(numViews, confirmButton, cancelButton, deleteButton, pinDots, TradeType.SALE, this, true);
        pinPad.setup(mainActivity.getCardInfo());
        cardName.setText(mainActivity.getCardInfo().getCardMaskNo());
    }
}
