/*
 * Drives the card-swipe screen: it listens on the device manager's event bus, starts a swipe once
 * the device reports state 5, and moves to PIN entry when card info arrives. onStart registers for
 * events and then either replays the sticky EvDeviceReady or exits. A ready event starts the swipe
 * at once, or sets pendingSwipe so that the next state-5 event starts it. One progress dialog,
 * built in onViewCreated, shows progress, and cancelling it exits. onStop unregisters from the bus
 * and interrupts the device manager.
 */
package me.galterix.device.sdk.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.framework.device.IAudioDeviceInfo;
import me.galterix.framework.device.manager.Event.EvBatteryLow;
import me.galterix.framework.device.manager.Event.EvCardInfo;
import me.galterix.framework.device.manager.Event.EvDeviceReady;
import me.galterix.framework.device.manager.Event.EvICCardPlugin;
import me.galterix.framework.device.manager.Event.EvState;
import me.galterix.framework.device.manager.Event.EvSwipeReady;
import me.galterix.framework.device.manager.Event.EvSwipeRetry;

public class SwipeCardFragment extends BaseDeviceFragment 
implements DialogInterface.OnCancelListener {
	long amount;
	
	IAudioDeviceInfo device;
	
	int mode;
	
	ProgressDialog progressDialog;
	
	/**
	 * Set when the device was not yet in state 5 at ready time; the first later state-5 event
	 * clears it and starts the swipe exactly once.
	 */
	boolean pendingSwipe;
	
	public void onEventMainThread(EvSwipeReady event) {
		progressDialog.dismiss();
	}

	public void onEventMainThread(EvSwipeRetry event) {
		showToast("请重试刷卡");
	}

	public void onEventMainThread(EvICCardPlugin event) {
		progressDialog.setMessage("正在识别IC卡");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void onEventMainThread(EvBatteryLow event) {
		showToast("电量过低,请充电");
	}

	public void onEventMainThread(EvState event) {
		switch (event.state) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			handleState(event.state);
			break;
		// State 5 starts a swipe only if one was deferred, so repeated state-5 events do not
		// restart it.
		case 5:
			if (pendingSwipe) {
				pendingSwipe = false;
				deviceManager.startSwipe(amount, mode, 30000L);
			}
			break;
		default:
			break;
		}
	}
	
	public void onEventMainThread(EvDeviceReady event) {
		device = (IAudioDeviceInfo) event.devInfo;
		int devState = getDeviceState();
		if (devState == 5) {
			deviceManager.startSwipe(amount, mode, 30000L);
		} else {
			pendingSwipe = true;
		}
		progressDialog.setMessage("开启刷卡器,请稍后");
		progressDialog.show();
	}

	public void onEventMainThread(EvCardInfo event) {
		if (event.reason != null) {
			progressDialog.dismiss();
			showToast(event.reason.getMessage());
			// Exception code 7 gets a retry: the sticky ready event is replayed to start a fresh
			// swipe, and without one the screen exits.
			if (event.reason.getExceptionCode() == 7) {
				EvDeviceReady readyEvent = deviceManager.getEventBus()
						.getStickyEvent(EvDeviceReady.class);
				if (readyEvent != null) {
					onEventMainThread(readyEvent);
				} else {
					exit();
				}
			} else {
				exit();
			}
		} else {
			// Card info is stored on the activity before the PIN screen replaces this one, so it
			// outlives this fragment.
			mainActivity.setCardInfo(event.cardInfo);
			progressDialog.dismiss();
			showToast("刷卡成功,输入密码");
			replaceFragment(new PinInputFragment());
		}
	}
	
	private void exit() {
		goBack();
	}

	@Override
	public void onStop() {
		super.onStop();
		deviceManager.getEventBus().unregister(this);
		deviceManager.interrupt();
	}

	public void handleState(int state) {
		// any device state other than ready (5) ends the swipe
		switch (state) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		amount = mainActivity.getStartTime();
		mode = 0;
		// Not cancelable at first; EvICCardPlugin later makes it cancelable, and a cancel then
		// exits through onCancel.
		progressDialog = new ProgressDialog(mainActivity);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(ResourceUtils.getLayoutId("fragment_swipe_card"), container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		deviceManager.getEventBus().register(this);
		int state = getDeviceState();
		handleState(state);
		// States 0 to 4 have already exited inside handleState, so the rest of start is skipped.
		if (state >= 0 && state <= 4) {
			return;
		}
		EvDeviceReady readyEvent = deviceManager.getEventBus()
				.getStickyEvent(EvDeviceReady.class);
		if (readyEvent != null) {
			onEventMainThread(readyEvent);
		} else {
			exit();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		exit();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
