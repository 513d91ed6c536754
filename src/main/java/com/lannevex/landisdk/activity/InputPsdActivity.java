/*
 * Shows a title-less password-entry screen and registers it with ConnectDeviceActivity's instance.
 * The close button, the back key and onDestroy each call that instance's exit(). Only the back key
 * also closes the inherited device connection.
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

public class InputPsdActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvTitle;
	private Button btnClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_password);
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		// The title text and close button are looked up inside the included title layout, so both
		// ids must exist in that layout.
		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.include_layout);
		tvTitle=(TextView)rlTitle.findViewById(R.id.tvTitle);
		btnClose=(Button)rlTitle.findViewById(R.id.btnClose);
     }
	
	private void initData() {
		tvTitle.setText("请输入密码");
		//将活动添加到栈管理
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
		//结束应用程序
		ConnectDeviceActivity.getInstance().exit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnClose) {
			//结束应用程序
			ConnectDeviceActivity.getInstance().exit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//结束应用程序
			ConnectDeviceActivity.getInstance().exit();
			//关闭设备连接
			device.closeDevice();
		}
		// Returning false reports the key as not handled, and super.onKeyDown is never called
		// here.
		return false;
	}
}
