/*
 * Edits and saves the user's delivery address: recipient, mobile number, region and street detail.
 * When the cached "isHaveAddr" flag is set, initData prefills a UserAddress from cached fields;
 * otherwise it starts empty. Tapping the region row opens a province picker, and its result writes
 * the codes and names into the same UserAddress. The save button validates the fields in order,
 * then posts the whole address to "user/updateAddress?". A result code of 1 closes the page with
 * RESULT_OK.
 */
package cn.jalvevan.xyb.activity.my.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.entity.my.UserAddress;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置收货地址页
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener,
		IRequestResultCallback {
	/**
	 * 收货人信息
	 */
	private EditTextLayout recipientsLayout;
	/**
	 * 手机号码
	 */
	private EditTextLayout mobileLayout;
	/**
	 * 区域
	 */
	private TextView areaText;
	/**
	 * 详细地址
	 */
	private EditTextLayout detailLayout;

	/**
	 * One object collects values from three places: the prefilled cache, the picker result and the
	 * validated inputs. submitAddress sends exactly what it holds.
	 */
	private UserAddress address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_address);
		initViews();
		initData();
	}

	private void initViews() {
		recipientsLayout = (EditTextLayout) findViewById(R.id.editText_recipients);
		recipientsLayout.setEditTextColor(getResources().getColor(R.color.auxiliary_weak));
		recipientsLayout.setHint("请输入收货人姓名");
		recipientsLayout
				.setOnFocusChangeListener(new RecipientsFocusListener(this));
		mobileLayout = (EditTextLayout) findViewById(R.id.editText_mobilePhone);
		// An 11-character limit with a numeric input mode, matching the length the mobile check
		// expects.
		mobileLayout.setMaxLength(11);
		mobileLayout.setNumeric(2);
		mobileLayout.setEditTextColor(getResources().getColor(R.color.auxiliary_weak));
		mobileLayout.setHint("请输入手机号码");
		mobileLayout
				.setOnFocusChangeListener(new MobileFocusListener(this));
		// The region is picked, not typed; this row opens the picker.
		setClickListenerById(R.id.rl_address);
		areaText = (TextView) findViewById(R.id.tv_area);
		detailLayout = (EditTextLayout) findViewById(R.id.editText_detail);	
		detailLayout.setEditTextColor(getResources().getColor(R.color.auxiliary_weak));	
		detailLayout.setHint("请输入详细地址");
		// The input limit matches the 30-character check on save.
		detailLayout.setMaxLength(30);
		detailLayout.setOnFocusChangeListener(new DetailFocusListener(this));
	}

	private void initData() {
		setTopTitle("设置收货地址");
		showRightTextButton();
		setRightTextButton("保存");
		// Without the flag nothing is prefilled, and every UserAddress field stays unset until the
		// picker or the save step writes it.
		boolean isHaveAddr = mPreHelper.get(
				"isHaveAddr", false);
		if (isHaveAddr) {
//			有收货地址时，读取收货地址并显示
			setTopTitle("编辑收货人地址");
			// Each cached field defaults to an empty string when missing, so the region text can
			// be two spaces even with the flag set.
			address = new UserAddress();
			address.setRecipients(mPreHelper.get(
					"recipients", ""));
			address.setMobilePhone(mPreHelper.get(
					"mobilePhone", ""));
			address.setProvinceName(mPreHelper.get(
					"provinceName", ""));
			address.setProvinceCode(mPreHelper.get(
					"provinceCode", ""));
			address.setCityName(mPreHelper.get(
					"cityName", ""));
			address.setCityCode(mPreHelper.get(
					"cityCode", ""));
			address.setCountyName(mPreHelper.get(
					"countyName", ""));
			address.setCountyCode(mPreHelper.get(
					"countyCode", ""));
			address.setDetail(mPreHelper.get(
					"detail", ""));
			recipientsLayout.setText(address.getRecipients());
			// Focuses the name field with the cursor after its prefilled text.
			recipientsLayout.requestFocus();
			recipientsLayout.setSelection(recipientsLayout
					.getText().length());
			mobileLayout.setText(address.getMobilePhone());
			areaText.setText(address.getProvinceName() + " "
					+ address.getCityName() + " " + address.getCountyName());
			detailLayout.setText(address.getDetail());
		} else {
//			 没有地址时新建
			 address = new UserAddress();
		}
	}

	@Override
	protected void onRightTextButtonClick() {
//		保存收货人的地址
		String recipients = recipientsLayout.getText()
				.toString().trim();
		String mobile = mobileLayout.getText().toString().trim();
		String area = areaText.getText().toString().trim();
		String detail = detailLayout.getText().toString().trim();
		// Checks run in a fixed order: name present and at most 10 characters, mobile present and
		// valid, region present, detail present and at most 30 characters. The first failure shows
		// its own message and stops, so the request is sent only when all pass.
		if (TextUtils.isEmpty(recipients)) {
			ToastUtil.showMessage(AddressActivity.this, "请输入收货人姓名");
		} else {
			if (recipients.length()>10) {
				ToastUtil.showMessage(AddressActivity.this, "收货人姓名最多10个字数");
			} else {
				// The name and mobile are written into address as each passes, so they stay
				// updated even when a later check fails.
				address.setRecipients(recipients);
				if (TextUtils.isEmpty(mobile)) {
					ToastUtil.showMessage(AddressActivity.this, "请输入手机号码");
				} else {
					if (VerificationUtil.isMobileNO(mobile)) {
						address.setMobilePhone(mobile);
						if (TextUtils.isEmpty(area)) {
							ToastUtil.showMessage(AddressActivity.this, "请选择所在区域");
						} else {
							if (TextUtils.isEmpty(detail)) {
								ToastUtil.showMessage(AddressActivity.this, "请输入详细地址");
							} else {
								if (detail.length()>30) {
									ToastUtil.showMessage(AddressActivity.this,"详细地址最多30个字数");
								} else {
									// Reads the field again, without the trim used for the checks
									// above.
									address.setDetail(detailLayout
											.getText().toString());
									submitAddress();
								}
							}
						}
					} else {
						ToastUtil.showMessage(AddressActivity.this, "手机号码不正确");
					}
				}
			}	
		}
	}

	private void setClickListenerById(int id) {
		findViewById(id).setOnClickListener(this);
	}

	// 提交收货人信息
	private void submitAddress() {
		Map<String, String> params = new HashMap<String, String>();
		// Region codes and names come from the cache or the picker, never from the visible region
		// text.
		params.put("userId", getLoginUserId());
		params.put("recipients", address.getRecipients());
		params.put("mobilePhone", address.getMobilePhone());
		params.put("detail", address.getDetail());
		params.put("provinceCode", address.getProvinceCode());
		params.put("provinceName", address.getProvinceName());
		params.put("cityCode", address.getCityCode());
		params.put("cityName", address.getCityName());
		params.put("countyCode", address.getCountyCode());
		params.put("countyName", address.getCountyName());
		VolleyManager.getInstance(this).sendPostRequest(
				"user/updateAddress?",
				UpdateUserInfoResponse.class, params, false, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
//		选择所在区域
		case R.id.rl_address:
			Intent intent = new Intent(this,
					UserAddressProviceActivity.class);
			// Request code 3 is the one onActivityResult checks for.
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	// 选择所在地区的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent with request code 3 is applied; a picker that returns no data leaves
		// the address unchanged.
		if (data != null) {
			if (requestCode == 3) {
				ProvinceInfo county = (ProvinceInfo) data
						.getSerializableExtra("county");
				ProvinceInfo city = (ProvinceInfo) data
						.getSerializableExtra("city");
				ProvinceInfo pi = (ProvinceInfo) data
						.getSerializableExtra("pi");
				// The province and city extras are dereferenced directly, so the picker must
				// always supply both.
				address.setProvinceCode(pi.getCode() + "");
				address.setProvinceName(pi.getName());
				address.setCityCode(city.getCode() + "");
				address.setCityName(city.getName());
				// Without a county, the county fields keep their earlier values and the region
				// text is not refreshed.
				if (county != null) {
					address.setCountyCode(county.getCode() + "");
					address.setCountyName(county.getName());
					areaText.setText(pi.getName() + "  "
							+ city.getName() + " " + county.getName());
				}
			}
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof UpdateUserInfoResponse) {
			UpdateUserInfoResponse birthResp = (UpdateUserInfoResponse) response;
			if (birthResp.getResultCode() == 1) {
				// On success the keyboard is hidden, RESULT_OK is returned and the page
				// closes. Any other result code shows the server message and keeps the form open.
				AppUtils.hideSoftKeyboard(AddressActivity.this);
				ToastUtil.showMessage(AddressActivity.this, "保存成功");
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(AddressActivity.this,
						birthResp.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// A network or parse failure only shows the failure message; the form stays filled in for
		// another try.
		ToastUtil.showMessage(AddressActivity.this, "保存失败");
	}
}
