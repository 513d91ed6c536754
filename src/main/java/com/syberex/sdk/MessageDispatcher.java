/*
 * Runs on the main looper and turns numeric codes posted by the SDK's worker threads into dialog
 * updates, toasts and calls on the app's registered listeners. Each case reads the HXPos static
 * listener fields when the message is handled, so a listener left null just drops that event. The
 * payload is in msg.obj, as a String or a byte array, or in arg1/arg2, depending on the code.
 */
package com.syberex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

// 主线程消息分发，将各类事件转交给应用注册的回调。
class MessageDispatcher extends Handler {
	MessageDispatcher() {
		// Binding to the main looper lets background threads post here while dialogs and listeners
		// run on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {

		String str = null;
		switch (msg.what) {

		case 4:
			str = (String) msg.obj;
			// Code 4 carries progress text: "close" and "fail" both dismiss the dialog, and any
			// other string replaces its message.
			if (str.equals("close")) {
				HXPos.instance.progressDialog.dismiss();
			} else if (str.equals("fail")) {
				HXPos.instance.progressDialog.dismiss();
			} else {
				HXPos.instance.progressDialog.setMessage(str);
			}
			break;

		case 0:
			if (HXPos.posEvent != null && HXPos.tracing == false && HXPos.stopRequested == false) {
				byte[] msgdata = (byte[]) msg.obj;
				// While paused, bytes 1 and 2 of a reply of three or more bytes also go to
				// handleReply before the app sees the data.
				if (HXPos.paused && msgdata.length > 2) {
					HXPos.getInstance().handleReply(msgdata[1],
							msgdata[2]);
				}
				HXPos.posEvent.onData(0, (byte[]) msg.obj);
			}
			break;
		case 2:

			if (HXPos.posEvent != null) {
				str = (String) msg.obj;
				HXPos.posEvent.onText(str);
			}

			break;

		case 7:
			if (HXPos.dataCallback != null) {
				HXPos.dataCallback.onPlayEnd();
			}
			break;

		case 8:
			if (HXPos.dataCallback != null) {
				str = (String) msg.obj;
				HXPos.dataCallback.onMessage(str);
			}
			break;

		case 9:

			if (HXPos.sendListener != null)
				HXPos.sendListener.onProgress(msg.arg1);

			break;

		case 10:

			if (HXPos.sendListener != null)
				HXPos.sendListener.onProgress(msg.arg1, msg.arg2);
			break;
		case 11:

			if (HXPos.stateListener != null)
				HXPos.stateListener.onState(msg.arg1);

			break;
		case 12:
			if (HXPos.posEvent != null) {
				HXPos.posEvent.onData(1, null);
			}
			break;
		case 20:
			if (HXPos.posEvent != null) {
				HXPos.posEvent.onReady(true);
			}
			break;
		case 21:
			if (HXPos.posEvent != null) {
				HXPos.posEvent.onReady(false);
			}
			break;
		case 25:
			if (HXPos.startRecordFailListener != null) {
				HXPos.startRecordFailListener.onFail();
			}
			break;
		case 22:
			Toast.makeText(HXPos.getInstance().context, "保存录音完成",
					Toast.LENGTH_SHORT).show();
			break;
		case 24: 
			if (HXPos.readCardListener != null) {
				str = (String) msg.obj;
				HXPos.readCardListener.onReadFail(str);
			}
			break;
		case 1004:
			HXPos.getInstance().release();
			break;
		case 1003:
			try {
				if (HXPos.instance != null) {
					HXPos.instance.showAdjustDialog();
				}
			} catch (Exception e) {

			}

			break;
		default:
			break;
		}
	}
}
