/*
 * Hosts the device trade flow in fragments. onCreate reads the trade flags from the launching
 * intent, adds ConnectDeviceFragment to the content container, and loads the HXPOS driver through
 * the inherited manager. Fragments use the public getters and setters to share the login helper,
 * card info, start time and order number. They end the screen through finishConfirmed,
 * finishCancelled, finishTrade or setResultArgs. Back presses go to the current content fragment
 * unless a back stack entry named "dialog" is on top. The activity receives event bus events only
 * between onStart and onStop.
 */
package me.galterix.device.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.galterix.device.sdk.fragment.BaseDeviceFragment;
import me.galterix.device.sdk.fragment.ConnectDeviceFragment;
import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.device.sdk.utils.Logger;
import me.galterix.device.sdk.utils.PosLoginInfo;
import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.device.sdk.utils.Utils;
import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.manager.Event;

public class MainActivity extends BaseActivity2 {
	/**
	 * Static, so it can be set before the activity is created. The weak reference does not keep
	 * the listener alive, so getKsnListener returns null once the listener is collected.
	 */
	private static WeakReference ksnListener;
	private FragmentManager fragmentManager;
	private int contentViewId;
	private BaseDeviceFragment contentFragment;
	private PosLoginInfo helper;
	private boolean tradeZero;
	private String orderNo;
	private CardInfo cardInfo;
	private long startTime;

	// Lays the view out at screen width and renders it into a JPEG stream.
	ByteArrayOutputStream captureView(View view) {
		ByteArrayOutputStream out = null;
		int[] screen = Utils.getScreen(this);
		// Width is measured exactly at the screen width and height is unspecified, so the height
		// follows the content. Layout at the origin then gives draw its bounds.
		view.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		view.measure(View.MeasureSpec.makeMeasureSpec(screen[0], 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		view.layout(0, 0, w, h);
		Logger.i("MainActivity", w + "  " + h);
		// A view with zero width or height yields null instead of a stream.
		if (w > 0 && h > 0) {
			// RGB_565 has no alpha, so the canvas is filled with a solid colour before the view is
			// drawn over it.
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(b);
			canvas.drawColor(-2368547);
			view.draw(canvas);
			if (b != null) {
				out = new ByteArrayOutputStream();
				// JPEG at quality 60. The bitmap can be recycled right after this, because the
				// stream already holds the encoded bytes.
				b.compress(Bitmap.CompressFormat.JPEG, 60, out);
				b.recycle();
			}
		}
		return out;
	}

	public static void setKsnListener(ISdkManager.KsnNotBoundListener listener) {
		ksnListener = new WeakReference(listener);
	}

	private void showConnectFragment() {
		// Added without a back stack entry and stored as contentFragment, so back presses reach it
		// through goBack.
		this.contentFragment = new ConnectDeviceFragment();
		this.fragmentManager.beginTransaction().add(this.contentViewId, this.contentFragment, "ConnectDevice").commit();
	}

	final String getSdcardPath() {
		// Stays null unless external storage is mounted.
		String sdcardpath = null;
		String sdstatus = Environment.getExternalStorageState();

		if (sdstatus.equals(Environment.MEDIA_MOUNTED)) {

			File sdcarddir = Environment.getExternalStorageDirectory();
			sdcardpath = sdcarddir.toString();
		}
		return sdcardpath;
	}

	public int getContentViewId() {
		return this.contentViewId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void showVoucher(Bundle data) {
		Logger.i("MainActivity", "drawVoucher");
		ViewGroup voucher = (ViewGroup) View.inflate(this, ResourceUtils.getLayoutId("layout_draw_voucher"), null);
		// Each key of the "data" map must be an id name in the voucher layout, and its value
		// becomes that TextView's text. The "signature" entry is an image file path.
		HashMap<String, CharSequence> dataMap = (HashMap) data.getSerializable("data");
		String signatureFile = data.getString("signature");

		if (dataMap != null) {
			for (String name : dataMap.keySet()) {
				int id = ResourceUtils.getIdId(name);
				TextView textView = (TextView) voucher.findViewById(id);
				textView.setText(dataMap.get(name));
			}
		}
		ImageView signatureIv = (ImageView) voucher.findViewById(ResourceUtils.getIdId("voucher_signature"));
		// Decoding the signature, rendering and writing the file all happen on this thread, not on
		// the caller's.
		VoucherSaveThread saveThread = new VoucherSaveThread(this, signatureIv, signatureFile, voucher);

		saveThread.start();
	}

	public void setContentFragment(BaseDeviceFragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	public void setHelper(PosLoginInfo helper) {
		this.helper = helper;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public PosLoginInfo getHelper() {
		return this.helper;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public boolean isTradeZero() {
		return tradeZero;
	}

	public ISdkManager.KsnNotBoundListener getKsnListener() {
		return (ISdkManager.KsnNotBoundListener) ksnListener.get();
	}

	/**
	 * Cancelled result with no data. The screen slides out to the bottom with no enter animation.
	 */
	public void finishCancelled() {
		setResult(0);
		finish();
		overridePendingTransition(0, ResourceUtils.getAnimId("slide_out_to_bottom"));
	}

	public void setResultArgs(Bundle args) {
		// Sets an OK result with the given extras but does not finish. A later finishTrade keeps
		// whatever result was set last.
		setResult(-1, new Intent().putExtras(args));
	}

	public void finishTrade() {
		finish();
		overridePendingTransition(0, ResourceUtils.getAnimId("slide_out_to_bottom"));
	}

	public void finishConfirmed() {
		setResult(-1);
		finish();
		overridePendingTransition(0, ResourceUtils.getAnimId("slide_out_to_bottom"));
	}

	/**
	 * With an empty back stack, this stops pending device work and leaves through the default back
	 * handling, skipping this class's override. Otherwise the inclusive pop from the bottom entry
	 * clears the whole stack: with three entries, all three are removed.
	 */
	public void closeCurrent() {
		if (this.fragmentManager.getBackStackEntryCount() == 0) {
			this.manager.interrupt();
			super.onBackPressed();
			overridePendingTransition(0, ResourceUtils.getAnimId("slide_out_to_bottom"));
		} else {
			this.fragmentManager
					.popBackStack(this.fragmentManager.getBackStackEntryAt(0).getId(), 1);
		}
	}

	@Override
	public void onBackPressed() {
		// The count check short-circuits, so getBackStackEntryAt is never called on an empty
		// stack. A "dialog" entry on top is popped by the default handling; anything else is left
		// to the content fragment.
		int count = this.fragmentManager.getBackStackEntryCount();
		if (count <= 0 || !"dialog".equals(this.fragmentManager
				.getBackStackEntryAt(this.fragmentManager.getBackStackEntryCount() - 1).getName())) {
			if (this.contentFragment != null) {
				Log.d(this.contentFragment.getClass().getSimpleName(), "->onBackPressed");
				this.contentFragment.goBack();
				return;
			}
			super.onBackPressed();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate assigns manager, which loadDriver below needs. No fragment is restored: the
		// connect screen is built anew below, and the bind prompts hold the trade's live callbacks.
		super.onCreate(null);
		setContentView(ResourceUtils.getLayoutId("device_activity_main"));
		// -1 is MATCH_PARENT in both dimensions, so the window fills the screen.
		getWindow().setLayout(-1, -1);
		this.contentViewId = ResourceUtils.getIdId("fragment_content");
		this.fragmentManager = getSupportFragmentManager();
		Intent receivedIntent = getIntent();
		// Missing extras give false and null.
		this.tradeZero = receivedIntent.getBooleanExtra("isTradeZero", false);
		this.orderNo = receivedIntent.getStringExtra("orderNo");
		showConnectFragment();
		this.manager.loadDriver(DeviceType.HXPOS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is cleared and dropped here, so getHelper returns null after destroy.
		if (helper != null) {
			helper.clear();
			helper = null;
		}
	}

	/**
	 * Delivered through the event bus registered in onStart when a low battery event is posted; it
	 * only logs.
	 */
	public void onEventMainThread(Event.EvBatteryLow batteryLow) {
		Logger.i("MainActivity", "电源电量低");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so events arrive only while the activity is started.
		this.manager.getEventBus().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.manager.getEventBus().unregister(this);
	}
}
