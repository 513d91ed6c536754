/*
 * Waits for a card swipe or insertion for the amount in the "money" extra. initData passes that
 * amount to waitSwiper. waitSwiper pads it to 12 digits, fills a PosTransactionInfo with today's
 * date, the current time and a fixed serial number, hands it to EMVSwiperDriverAdatper and starts
 * the card read through service. The close button and the back key both exit the registered
 * activities and close the device.
 */
package com.lannevex.landisdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevex.landisdk.R;
import com.lannevex.landisdk.adapter.EMVSwiperDriverAdatper;
import com.lannevex.landisdk.bean.PosTransactionInfo;
import com.lannevex.landisdk.bean.T_TRANS_OBJECT;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WaitSwiperActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle;
	private Button btnClose;

	private String money;
	private T_TRANS_OBJECT srTxnObject = new T_TRANS_OBJECT();
	double amt;
	String strAMT;
	int newamt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_swipe_card);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.include_layout);
		tvTitle = (TextView) title.findViewById(R.id.tvTitle);
		btnClose = (Button) title.findViewById(R.id.btnClose);
	}

	private void initData() {
		tvTitle.setText("请刷(插)银行卡");
		money = getIntent().getStringExtra("money");
		waitSwiper(money);
		ConnectDeviceActivity.getInstance().addActivity(this);
	}

	private void initListener() {
		btnClose.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ConnectDeviceActivity.getInstance().exit();
	}

	@Override
	public void onClick(View v) {
		// The close button is matched by view id.
		if (v.getId() == R.id.btnClose) {
			
			ConnectDeviceActivity.getInstance().exit();
			device.closeDevice();
		}

	}

	/** Android 返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConnectDeviceActivity.getInstance().exit();
			device.closeDevice();
		}
		return false;
	}

	/**
	 * 刷卡入口
	 * 
	 * @param amt
	 */
	private void waitSwiper(String amt) {
		strAMT = amt;

		// The amount must be a string of digits within int range, or parseInt throws
		// NumberFormatException. For example, "1500" gives 1500, which %012d turns into
		// "000000001500".
		newamt = Integer.parseInt(strAMT);

		strAMT = String.format("%012d", newamt);
		// 应该是金额的额length=12位
		PosTransactionInfo tranInfo = new PosTransactionInfo();
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		tranInfo.transType = 1;

		// Every transaction started here uses the same serial number, "000001".
		tranInfo.stanNUM = "000001";
		tranInfo.transAmt = strAMT;

		tranInfo.transDate = formatter.format(now);

		// The date and the time are both taken from the same Date, so they describe one instant.
		tranInfo.transTime = new SimpleDateFormat("HHmmss").format(now);

		EMVSwiperDriverAdatper.getInstance(WaitSwiperActivity.this).setTransactionInfo(tranInfo);
		// The same 12-digit amount string given to the adapter is passed to service, with
		// baseContext cast to BaseActivity.
		service.startSwipeOrInsertCard(1, strAMT, (BaseActivity) baseContext);
	}
}
