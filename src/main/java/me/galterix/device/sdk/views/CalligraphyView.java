package me.galterix.device.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The pad the cardholder signs on: the Bluetooth SDK's pad (com.lannevex.landisdk.views), under the
 * names this SDK calls.
 */
public class CalligraphyView extends com.lannevex.landisdk.views.CalligraphyView {

	public interface SignatureStateListener {
		void onSignStateChanged(boolean isSigned);
	}

	public CalligraphyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSignatureStateListener(final SignatureStateListener listener) {
		setOnSignatureReadyListener(listener == null ? null : new SignatureReady() {
			@Override
			public void onSignatureReady(boolean isSigned) {
				listener.onSignStateChanged(isSigned);
			}
		});
	}

	public void release() {
		recycle();
	}

	public Bitmap getSignatureBitmap() {
		return getBitmap();
	}
}
