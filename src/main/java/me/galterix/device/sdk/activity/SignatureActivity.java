/*
 * Screen where the cardholder signs for a purchase. onCreate shows the amount from the intent,
 * wires the clear and confirm buttons, and shows a progress dialog that SignatureChangeListener
 * dismisses on the first state report from the signature view. Confirm stays disabled until the
 * view reports a signature. Pressing it shows a progress dialog and runs SignTaskLauncher as a
 * Promise whose result goes to SignResultCallback. Back asks for confirmation before exitCancelled
 * ends with a cancelled result. While started, the activity watches the manager's event bus for
 * device loss.
 */
package me.galterix.device.sdk.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import me.galterix.promise.core.Promise;
import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.device.sdk.utils.Utils;
import me.galterix.device.sdk.views.CalligraphyView;
import com.lannevex.landisdk.views.TextClockView;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.manager.Event;

public class SignatureActivity extends BaseActivity2 implements View.OnClickListener {
	private String amount = "0";
	private TextView amountView;
	private TextClockView clockView;
	/**
	 * Package-private, like tipView, progressDialog and signatureView, so SignatureChangeListener
	 * can reach them.
	 */
	Button confirmButton;
	private Button cleanButton;
	TextView tipView;
	private CardInfo cardInfo;
	ProgressDialog progressDialog;
	private String orderNo;
	CalligraphyView signatureView;
	private CalligraphyView.SignatureStateListener signatureListener = new SignatureChangeListener(this);

	private void submitSignature() {
		this.progressDialog.setMessage("生成签名数据...");
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		Promise.create(new SignTaskLauncher(this)).then(new SignResultCallback(this));
	}

	final void exitCancelled() {
		// Calls the superclass back handling to finish without showing the confirmation prompt
		// that this class's onBackPressed adds.
		setResult(0);
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The cancel button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this).setMessage("终止交易?").setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new ExitDialogListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		if (v == this.cleanButton) {
			this.signatureView.clear();
		} else if (v == this.confirmButton) {
			submitSignature();
		} else {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId("device_activity_signature"));
		// 1024 is the fullscreen window flag, which hides the status bar.
		getWindow().setFlags(1024, 1024);
		this.amount = getIntent().getStringExtra("amount");
		this.orderNo = getIntent().getStringExtra("orderNo");
		this.amountView = (TextView) findViewById(ResourceUtils.getIdId("cnepay_tv_trans_amount"));
		this.clockView = (TextClockView) findViewById(ResourceUtils.getIdId("cnepay_tv_trans_time"));
		// The amount extra must be an integer string; Long.valueOf throws if it is missing or not
		// numeric.
		this.amountView.setText(
				"本次消费金额： " + Utils.amountLong2StrComma(Long.valueOf(this.amount).longValue()) + "元");
		this.signatureView = (CalligraphyView) findViewById(ResourceUtils.getIdId("cnepay_signature_draw"));
		this.cleanButton = (Button) findViewById(ResourceUtils.getIdId("cnepay_sign_clean"));
		this.confirmButton = (Button) findViewById(ResourceUtils.getIdId("cnepay_sign_confirm"));
		this.tipView = (TextView) findViewById(ResourceUtils.getIdId("cnepay_tv_sign_tip"));
		this.signatureView.setOrderNo("" + this.orderNo);
		this.cleanButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		// Disabled until SignatureChangeListener reports a signature.
		this.confirmButton.setEnabled(false);
		this.signatureView.setSignatureStateListener(this.signatureListener);
		// Shown with no message and not cancelable. It blocks the screen until the signature
		// view's first state callback dismisses it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.progressDialog.dismiss();
		// The listener is detached before release so that the view keeps no reference back to this
		// activity.
		this.signatureView.setSignatureStateListener(null);
		this.signatureView.release();
	}

	public void onEventMainThread(Event.EvDevceLost evDevceLost) {
		// Acts only for card type 1. The isFinishing check keeps an activity that is already
		// ending from being cancelled a second time.
		if (this.cardInfo != null && this.cardInfo.getCardType() == 1 && !isFinishing()) {
			Toast.makeText(this, "设备已断开，交易终止", 0).show();
			exitCancelled();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The clock runs only between onResume and onPause.
		if (this.clockView != null) {
			this.clockView.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.clockView != null) {
			this.clockView.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.manager.getEventBus().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.manager.getEventBus().unregister(this);
	}
}
