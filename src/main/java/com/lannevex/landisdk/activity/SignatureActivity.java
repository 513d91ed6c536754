/*
 * Collects the cardholder's handwritten signature for the current amount, saves it as a PNG in
 * app-private storage, and passes its path with the card data from the "info" extra to
 * TradeingActivity. onCreate shows a progress dialog that cannot be dismissed by the user. The
 * first readiness callback from the CalligraphyView closes it, and the same callback enables the
 * confirm button and shows or hides the tip. Confirm runs saveSignature on a worker thread. The
 * back button and the back key both ask before ending the trade through finishTrading.
 */
package com.lannevex.landisdk.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lannevex.landisdk.bean.DataFromCard;
import com.lannevex.landisdk.utils.ActivityUtil;
import com.lannevex.landisdk.utils.Resource;
import com.lannevex.landisdk.utils.Utils;
import com.lannevex.landisdk.views.CalligraphyView;
import com.lannevex.landisdk.views.TextClockView;

import java.io.FileOutputStream;

public class SignatureActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tv_trans_amount;
	private TextClockView tv_trans_time;

	public static final String FILE_NAME = "signature.png";
	public static final String SIGN_BITMAP = "sign_bitmap";
	public static final String TAG = "SignatureActivity";
	CalligraphyView signView;
	private Button sign_clean;
	Button sign_confirm;
	TextView sign_tip;
	String pinblock;
	private Bitmap mSignBitmap;
	DataFromCard dataDataFrom;
	ProgressDialog pd_loading;

	private String amount;
	private String orderNo;

	String filepath = null;

	/**
	 * Called by the signature view with whether a signature is present. Dismissing pd_loading here
	 * is what closes the dialog shown at the end of onCreate.
	 */
	private CalligraphyView.SignatureReady signatureListener = new CalligraphyView.SignatureReady() {
		@Override
		public void onSignatureReady(boolean isReady) {
			if (sign_confirm != null) {
				pd_loading.dismiss();
				sign_confirm.setEnabled(isReady);
				System.out.println("sign_confirm != null");
			}

			if (isReady) {
				System.out.println("sign_tip");
				sign_tip.setVisibility(View.GONE);
			} else {
				sign_tip.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resource.init(this);
		ConnectDeviceActivity.getInstance().addActivity(this);
		setContentView(Resource.getLayoutByName("activity_signature"));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The amount is turned into a string here and parsed back with Long.valueOf below, so
		// currAmount must hold a whole number.
		amount = ConnectDeviceActivity.currAmount + "";
		orderNo = ConnectDeviceActivity.orderNo;
		dataDataFrom = (DataFromCard) getIntent().getSerializableExtra("info");
		tv_trans_amount = (TextView) findViewById(Resource.getIdByName("cnepay_tv_trans_amount"));
		tv_trans_time = (TextClockView) findViewById(Resource.getIdByName("cnepay_tv_trans_time"));
		tv_trans_amount.setText("本次消费金额： " + Utils.amountLong2StrComma(Long.valueOf(amount)) + "元");

		signView = (CalligraphyView) findViewById(Resource.getIdByName("cnepay_signature_draw"));
		sign_clean = (Button) findViewById(Resource.getIdByName("cnepay_sign_clean"));
		sign_confirm = (Button) findViewById(Resource.getIdByName("cnepay_sign_confirm"));
		sign_tip = (TextView) findViewById(Resource.getIdByName("cnepay_tv_sign_tip"));
		signView.setOrderNo(orderNo + "");

		sign_clean.setOnClickListener(this);
		sign_confirm.setOnClickListener(this);
		// Confirm stays disabled until signatureListener reports a signature.
		sign_confirm.setEnabled(false);

		signView.setOnSignatureReadyListener(signatureListener);

		pd_loading = new ProgressDialog(this);
		pd_loading.setCancelable(false);
		// The user cannot cancel this dialog; it stays up until the first onSignatureReady call.
		pd_loading.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pd_loading.dismiss();
		// The listener is cleared before recycle so no readiness callback reaches this activity
		// after it is destroyed.
		signView.setOnSignatureReadyListener(null);
		signView.recycle();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("终止交易?").setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishTrading();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity; any other view routed here is handled as a back press.
		if (v == sign_clean) {
			signView.clear();
		} else if (v == sign_confirm) {
			saveSignature();
		} else {
			onBackPressed();
		}
	}

	/**
	 * Shows the progress dialog, then encodes the bitmap and starts the trading screen from a new
	 * thread.
	 */
	private void saveSignature() {
		pd_loading.setMessage("生成签名数据...");
		pd_loading.setCancelable(false);
		pd_loading.show();

		// 开启线程保存图片
		mSignBitmap = signView.getBitmap();

		new Thread() {
			public void run() {
				String filePath = null;
				FileOutputStream fos = null;

				try {
					Bitmap sign = signView.getBitmap();
					fos = openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
					if (fos != null) {
						sign.compress(Bitmap.CompressFormat.PNG, 100, fos);
						// filePath is set only after compress returns. If opening or writing
						// throws, it stays null and the next screen receives a null "filePath".
						filePath = getFileStreamPath(FILE_NAME).getAbsolutePath();
					}

				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					// 释放流
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// 下一步
				Bundle bundle = new Bundle();
				bundle.putString("filePath", filePath);
				bundle.putSerializable("info", dataDataFrom);
				ActivityUtil.next(SignatureActivity.this, TradeingActivity.class, bundle, -1);
				// Removes the signature screen once the trading screen has been started.
				finish();

			};
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The clock is stopped while paused and started again in onResume.
		if (tv_trans_time != null) {
			tv_trans_time.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (tv_trans_time != null) {
			tv_trans_time.start();
		}
	}

	/**
	 * Marks the result as canceled, exits the activities registered with ConnectDeviceActivity and
	 * closes the shared device. It then calls super.onBackPressed, so the confirmation dialog of
	 * this class is not shown a second time.
	 */
	final void finishTrading() {
		setResult(RESULT_CANCELED);
		ConnectDeviceActivity.getInstance().exit();
		BaseActivity.device.closeDevice();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirmation dialog directly; super.onKeyDown is not called for
		// any key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}
}
