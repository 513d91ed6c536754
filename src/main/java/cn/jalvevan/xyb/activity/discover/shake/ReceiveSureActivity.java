/*
 * Confirms a prize claim by showing the price and a delivery address, and posts the claim once an
 * address is known. onCreate reads the prize log id and paints any address cached in mPreHelper.
 * Every onResume then posts the pre-apply and user-info requests. Their replies reach
 * onGsonRequestSuccess in either order, and each overwrites the address field, the cache and the
 * button state. The address row opens AddressActivity for a result, and a successful apply
 * finishes the activity, returning to the prize list, which reloads on resume.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountinfo.AddressActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.UserAddress;
import cn.jalvevan.xyb.volley.entity.my.UserResponse;
import cn.jalvevan.xyb.volley.response.ApplySkqBeforeResponse;
import cn.jalvevan.xyb.volley.response.ApplySkqResponse;

import java.util.HashMap;
import java.util.Map;

public class ReceiveSureActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback{
	private RelativeLayout addressLayout;
	private TextView addressText;
	private TextView priceText;
	private Button receiveButton;
	
	/**
	 * Last address delivered by either response, and submitApply sends nothing while it is null.
	 */
	private UserAddress address;
	/**
	 * Replaced by the intent extra in restoreSavedAddress and sent with both the pre-apply and the
	 * apply request.
	 */
	private String prizeLogId = "";
	
	/**
	 * Request code for AddressActivity, matched in onActivityResult.
	 */
	private static final int REQUEST_ADDRESS = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_receive_sure);
		initViews();
		// Must run after initViews because it writes to receiveButton and addressText.
		restoreSavedAddress();
	}

	private void initViews() {
		setTopTitle("确认领取");
		
		addressLayout = (RelativeLayout)findViewById(R.id.rel_address);
		addressLayout.setOnClickListener(this);
		addressText = (TextView)findViewById(R.id.tv_address);
		
		receiveButton = (Button)findViewById(R.id.btn_receive);
		receiveButton.setOnClickListener(this);
		
		priceText = (TextView)findViewById(R.id.tv_price);
	}
	
	/**
	 * Paints the last cached address so the screen is filled before any reply. The button is
	 * enabled only when isHaveAddr is true and the cached recipient name is non-empty; otherwise
	 * both branches grey it out and show the prompt. The cache keys are the same ones
	 * onGsonRequestSuccess writes.
	 */
	private void restoreSavedAddress(){
		prizeLogId = getIntent().getStringExtra("prizeLogId");
		if(mPreHelper.get("isHaveAddr", false)){
			receiveButton.setBackgroundResource(R.drawable.blue_btn_selector);
			receiveButton.setEnabled(true);
			// Applied before the recipient check, so the else branch below has to reset the style
			// to false.
			updateAddressStyle(true);
			if(!mPreHelper.get("recipients", "").equals("")){
				addressText.setText("收货人："+mPreHelper.get("recipients", "")+"  "+mPreHelper.get("mobilePhone", "")+"\n"
							 +"收货地址："+mPreHelper.get("provinceName", "")+mPreHelper.get("cityName", "")+
										   mPreHelper.get("countyName", "")+mPreHelper.get("detail", ""));
			}else{
				receiveButton.setBackgroundResource(R.drawable.btn_hui_selector);
				receiveButton.setEnabled(false);
				updateAddressStyle(false);
				addressText.setText("请填写收货地址");
			}
		}else{
			receiveButton.setBackgroundResource(R.drawable.btn_hui_selector);
			receiveButton.setEnabled(false);
			updateAddressStyle(false);
			addressText.setText("请填写收货地址");
		}
		
	}
	/**
	 * With true, the row height wraps the two-line address text at 14 sp. With false, it is a
	 * fixed 48 dp row holding the one-line prompt at 16 sp. Padding is 14 dp top and bottom either
	 * way, converted with DensityUtils.dip2px.
	 */
	private void updateAddressStyle(boolean flag){
		if(flag){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addressLayout.setLayoutParams(params);
			addressLayout.setPadding(0, (int)DensityUtils.dip2px(this, 14), 0, (int)DensityUtils.dip2px(this, 14));
			addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}else{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)DensityUtils.dip2px(this, 48));
			addressLayout.setLayoutParams(params);
			addressLayout.setPadding(0, (int)DensityUtils.dip2px(this, 14), 0, (int)DensityUtils.dip2px(this, 14));
			addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancel, refetches the user, so an address added on
		// AddressActivity replaces the shown one.
		if(requestCode == REQUEST_ADDRESS){
			requestUserInfo();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on each resume, including the return from AddressActivity.
		requestPreApply();
		requestUserInfo();
	}
	
	private void requestUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        BaseActivity.volleyManager.sendPostRequest("user/my?", UserResponse.class, params, false, false, this);
    }
	
	private void requestPreApply(){
		Map<String, String> params = new HashMap<>();
		params.put("userId", getLoginUserId());
		params.put("prizeLogId", prizeLogId);
		BaseActivity.volleyManager.sendPostRequest("shaker/mpos/preApply?", ApplySkqBeforeResponse.class, params, false, this);
	}
	
	/**
	 * Guarded by address, so only an address taken from a server reply is posted, never the cached
	 * fields alone.
	 */
	private void submitApply(){
		if(address != null){
			Map<String, String> params = new HashMap<>();
			params.put("userId", getLoginUserId());
			params.put("prizeLogId", prizeLogId);
			params.put("recipients", address.getRecipients());//收货人
			params.put("provinceCode", address.getProvinceCode());//省份ID
			params.put("cityCode", address.getCityCode());//城市ID
			params.put("countyCode", address.getCountyCode());//区/县ID
			params.put("detail", address.getDetail());//详细地址
			params.put("mobilePhone", address.getMobilePhone());//收货人电话
			params.put("provinceName", address.getProvinceName());//省份名称
			params.put("cityName", address.getCityName());//城市名称
			params.put("countyName", address.getCountyName());//区/县名称
			BaseActivity.volleyManager.sendPostRequest("shaker/mpos/apply?", ApplySkqResponse.class, params, false, this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_address:
			Intent addressIntent = new Intent(this, AddressActivity.class);
			startActivityForResult(addressIntent, REQUEST_ADDRESS);
			break;
		case R.id.btn_receive://确认领取
			submitApply();
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if(result instanceof UserResponse){
			UserResponse response = (UserResponse) result;
			// The prompt is shown only when both the server user and the cached isHaveAddr flag
			// report no address. If either reports one, the reply's address is used and cached.
			if(!response.getUser().isHaveAddr() && !mPreHelper.get("isHaveAddr", false)){
				receiveButton.setBackgroundResource(R.drawable.btn_hui_selector);
				receiveButton.setEnabled(false);
				updateAddressStyle(false);
				addressText.setText("请填写收货地址");
				return ;
			}
			// Caching here lets restoreSavedAddress show this address the next time the screen
			// opens.
			address = response.getUserAddress();
			
			mPreHelper.put("userId", address.getUserId());//用户的ID
			mPreHelper.put("recipients", address.getRecipients());//收货人
			mPreHelper.put("provinceCode", address.getProvinceCode());//省份ID
			mPreHelper.put("cityCode", address.getCityCode());//城市ID
			mPreHelper.put("countyCode", address.getCountyCode());//区/县ID
			mPreHelper.put("detail", address.getDetail());//详细地址
			mPreHelper.put("mobilePhone", address.getMobilePhone());//收货人电话
			mPreHelper.put("provinceName", address.getProvinceName());//省份名称
			mPreHelper.put("cityName", address.getCityName());//城市名称
			mPreHelper.put("countyName", address.getCountyName());//区/县名称
			
			receiveButton.setBackgroundResource(R.drawable.blue_btn_selector);
			receiveButton.setEnabled(true);
			updateAddressStyle(true);
			addressText.setText("收货人："+mPreHelper.get("recipients", "")+"  "+mPreHelper.get("mobilePhone", "")+"\n"
				     +"收货地址："+mPreHelper.get("provinceName", "")+mPreHelper.get("cityName", "")+
				    			   mPreHelper.get("countyName", "")+mPreHelper.get("detail", ""));
		}else if(result instanceof ApplySkqBeforeResponse){
			ApplySkqBeforeResponse response = (ApplySkqBeforeResponse)result;
			if(response.getResultCode() == 1){
				// The price is turned into a string and passed through AppUtils.formatMoney before
				// the label is built.
				priceText.setText("原价"+ AppUtils.formatMoney(response.getPrice()+"")+"元");
				address = response.getUserAddress();
				// With no address the button is disabled, but addressText and the row style stay
				// as they were.
				if(address == null){
					receiveButton.setBackgroundResource(R.drawable.btn_hui_selector);
					receiveButton.setEnabled(false);
					return ;
				}
				
				// Both phone and recipient must be non-null to enable the claim. The text below is
				// read back from the cache just written.
				if(address.getMobilePhone() != null && address.getRecipients()!=null){
					receiveButton.setBackgroundResource(R.drawable.blue_btn_selector);
					receiveButton.setEnabled(true);
					
					mPreHelper.put("userId", address.getUserId());//用户的ID
					mPreHelper.put("recipients", address.getRecipients());//收货人
					mPreHelper.put("provinceCode", address.getProvinceCode());//省份ID
					mPreHelper.put("cityCode", address.getCityCode());//城市ID
					mPreHelper.put("countyCode", address.getCountyCode());//区/县ID
					mPreHelper.put("detail", address.getDetail());//详细地址
					mPreHelper.put("mobilePhone", address.getMobilePhone());//收货人电话
					mPreHelper.put("provinceName", address.getProvinceName());//省份名称
					mPreHelper.put("cityName", address.getCityName());//城市名称
					mPreHelper.put("countyName", address.getCountyName());//区/县名称
					
					if(!mPreHelper.get("isHaveAddr", false) && address.getRecipients() == null){
						receiveButton.setBackgroundResource(R.drawable.btn_hui_selector);
						receiveButton.setEnabled(false);
						updateAddressStyle(false);
						addressText.setText("请填写收货地址");
					}else{
						receiveButton.setBackgroundResource(R.drawable.blue_btn_selector);
						receiveButton.setEnabled(true);
						updateAddressStyle(true);
						addressText.setText("收货人："+mPreHelper.get("recipients", "")+"  "+mPreHelper.get("mobilePhone", "")+"\n"
							     +"收货地址："+mPreHelper.get("provinceName", "")+mPreHelper.get("cityName", "")+
							    			   mPreHelper.get("countyName", "")+mPreHelper.get("detail", ""));
					}
					
				}else{
					// A partial address disables the claim but keeps the current text.
					receiveButton.setBackgroundResource(R.drawable.btn_hui_selector);
					receiveButton.setEnabled(false);
				}
			}
		}else if(result instanceof ApplySkqResponse){
			ApplySkqResponse response = (ApplySkqResponse)result;
			// Only result code 1 closes the screen. Other codes leave it open with no message.
			if(response.getResultCode() == 1){
				finish();
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
		
	}

}
