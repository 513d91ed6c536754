/*
 * Base for the device screens: onCreate takes the device manager from DeviceManager with the
 * application context, so subclasses must call super.onCreate before they use manager.
 */
package me.galterix.device.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.framework.device.manager.DeviceManager;
import me.galterix.framework.device.manager.IManager;

public class BaseActivity2 extends FragmentActivity {
	protected IManager manager;

	public void applyAnimations(FragmentTransaction ft) {
		// The four ids follow setCustomAnimations' order: enter and exit for the forward
		// transaction, then enter and exit when the back stack reverses it.
		ft.setCustomAnimations(ResourceUtils.getAnimId("fragment_slide_in_right"),
				ResourceUtils.getAnimId("fragment_slide_out_left"),
				ResourceUtils.getAnimId("fragment_slide_in_left"),
				ResourceUtils.getAnimId("fragment_slide_out_right"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.manager = DeviceManager.getInstance(getApplicationContext());
	}
}
