/*
 * Form for creating or editing the user's delivery address: recipient, mobile number,
 * province/city/county area and detail line. It is filled first from the mPreHelper cache, then a
 * "user/my?" request refreshes the cache and fills it again. The area row opens a picker under
 * request code 3, whose ProvinceInfo extras write codes and names into the shared address object.
 * The right title button validates the fields and posts them to "user/updateAddress?". On success
 * it finishes with RESULT_OK, which makes the caller reload.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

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
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.entity.my.MyUser;
import cn.jalvevan.xyb.volley.entity.my.UserAddress;
import cn.jalvevan.xyb.volley.entity.my.UserResponse;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人的地址信息
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback {

    EditTextLayout recipientsInput;
    EditTextLayout mobileInput;
    private TextView areaText;
    EditTextLayout detailInput;

    /**
     * The one model the form edits. fillForm and the profile response replace it, the area picker
     * and the save button change it, and submitAddress reads it.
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
        recipientsInput = (EditTextLayout) findViewById(R.id.editText_recipients);
        recipientsInput.setHint(getString(R.string.input_consignee_name));
        recipientsInput.setOnFocusChangeListener(new RecipientsFocusListener(this));

        mobileInput = (EditTextLayout) findViewById(R.id.editText_mobilePhone);
        // Caps the mobile field at 11 characters.
        mobileInput.setMaxLength(11);
        mobileInput.setNumeric(2);
        mobileInput.setHint(getString(R.string.input_phone_number));
        mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));

        bindClick(R.id.rl_address);
        areaText = (TextView) findViewById(R.id.tv_area);

        detailInput = (EditTextLayout) findViewById(R.id.editText_detail);
        detailInput.setHint(getString(R.string.input_detail_address));
        // The same 30-character limit is checked again on save.
        detailInput.setMaxLength(30);
        detailInput.setOnFocusChangeListener(new DetailFocusListener(this));
    }

    private void initData() {
        setTopTitle(getString(R.string.set_consignee_address));
        showRightTextButton();
        setRightTextButton(getString(R.string.save));

        // The cached address appears at once; loadUserInfo may later replace it through fillForm.
        fillForm();
        loadUserInfo();
    }

    private void fillForm() {
        // Treated as a new address only when the cached flag is false and no recipient is cached.
        // In that case a blank model is made and the inputs are left as they are, so a refill does
        // not clear typed text.
        if (!mPreHelper.get("isHaveAddr", false)&&mPreHelper.get("recipients", "").equals("")) {
            address = new UserAddress();
        } else {
            setTopTitle(getString(R.string.edit_consignee_address));
            address = new UserAddress();
            address.setRecipients(mPreHelper.get("recipients", ""));
            address.setMobilePhone(mPreHelper.get("mobilePhone", ""));
            address.setProvinceName(mPreHelper.get("provinceName", ""));
            address.setProvinceCode(mPreHelper.get("provinceCode",""));
            address.setCityName(mPreHelper.get("cityName",""));
            address.setCityCode(mPreHelper.get("cityCode",""));
            address.setCountyName(mPreHelper.get("countyName", ""));
            address.setCountyCode(mPreHelper.get("countyCode",""));
            address.setDetail(mPreHelper.get("detail", ""));

            recipientsInput.setText(address.getRecipients());
            recipientsInput.requestFocus();
            // Puts the cursor after the pre-filled recipient name.
            recipientsInput.setSelection(recipientsInput.getText().length());

            mobileInput.setText(address.getMobilePhone());
            areaText.setText(address.getProvinceName() + " " + address.getCityName() + " " + address.getCountyName());
            detailInput.setText(address.getDetail());
        }
    }

    @Override
    protected void onRightTextButtonClick() {
        String recipients = recipientsInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String area = areaText.getText().toString().trim();
        String detail = detailInput.getText().toString().trim();

        if (TextUtils.isEmpty(recipients)) {
            ToastUtil.showMessage(this, getString(R.string.input_consignee_name));
            return;
        } else if (recipients.length() > 10) {
            ToastUtil.showMessage(this, getString(R.string.consignee_not_most_10));
            return;
        } else {
            address.setRecipients(recipients);
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showMessage(this, getString(R.string.input_phone_number));
            return;
        } else if (!VerificationUtil.isMobileNO(mobile)) {
            ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
            return;
        } else {
            address.setMobilePhone(mobile);
        }

        if (TextUtils.isEmpty(area)) {
            ToastUtil.showMessage(this, getString(R.string.check_area));
            return;
        }

        if (TextUtils.isEmpty(detail)) {
            ToastUtil.showMessage(this, getString(R.string.input_detail_address));
            return;
        } else if (detail.length() > 30) {
            ToastUtil.showMessage(this, getString(R.string.detail_address_word));
            return;
        } else {
            // Stores the raw detail text, not the trimmed value that was checked.
            address.setDetail(detailInput.getText().toString());
            submitAddress();
        }
    }

    private void bindClick(int resId) {
        findViewById(resId).setOnClickListener(this);
    }

    private void submitAddress() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("recipients", address.getRecipients());
        params.put("mobilePhone", address.getMobilePhone());
        params.put("detail", address.getDetail());
        // Codes and names are sent as they sit in address: from the picker, the cache or the last
        // profile response.
        params.put("provinceCode", address.getProvinceCode());
        params.put("provinceName", address.getProvinceName());
        params.put("cityCode", address.getCityCode());
        params.put("cityName", address.getCityName());
        params.put("countyCode", address.getCountyCode());
        params.put("countyName", address.getCountyName());
        volleyManager.sendPostRequest("user/updateAddress?", UpdateUserInfoResponse.class, params, false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                // Request code 3 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, UserAddressProviceActivity.class), 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the picker's return whenever it carries data and the code is 3, whatever the
        // result code.
        if (data != null && requestCode == 3) {
            ProvinceInfo county = (ProvinceInfo) data.getSerializableExtra("county");
            ProvinceInfo city = (ProvinceInfo) data.getSerializableExtra("city");
            ProvinceInfo p = (ProvinceInfo) data.getSerializableExtra("pi");
            // Numeric codes are turned into strings by concatenating them with "".
            address.setProvinceCode(p.getCode()+"");
            address.setProvinceName(p.getName());
            address.setCityCode(city.getCode()+"");
            address.setCityName(city.getName());
            // The area label is rewritten only when a county is returned; otherwise the province
            // and city are stored but the label keeps its old text.
            if (county != null) {
                address.setCountyCode(county.getCode()+"");
                address.setCountyName(county.getName());
                areaText.setText(p.getName() + "  " + city.getName() + " " + county.getName());
            }
        }
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/my?", UserResponse.class, params, false, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof UpdateUserInfoResponse) {
            UpdateUserInfoResponse resp = (UpdateUserInfoResponse) response;
            if (resp.getResultCode() == 1) {
                AppUtils.hideSoftKeyboard(this);
                ToastUtil.showMessage(this, getString(R.string.save_success));
                // RESULT_OK tells AccountInfoActivity to re-fetch the profile.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                ToastUtil.showMessage(this, resp.getMessage());
            }
        } else if (response instanceof UserResponse) {
            UserResponse resp = (UserResponse) response;
            if (resp.getResultCode() == 1) {
                MyUser user = resp.getUser();
                // The flag is cached first. Then, if an address exists, the model and every cached
                // field are replaced and fillForm runs again, which overwrites anything typed
                // before the response arrived.
                mPreHelper.put("isHaveAddr", user.isHaveAddr());
                if (user.isHaveAddr()||mPreHelper.get("isHaveAddr", false)) {
                    address = resp.getUserAddress();
                    mPreHelper.put("userId", address.getUserId());
                    mPreHelper.put("recipients", address.getRecipients());
                    mPreHelper.put("provinceCode", address.getProvinceCode());
                    mPreHelper.put("cityCode", address.getCityCode());
                    mPreHelper.put("countyCode", address.getCountyCode());
                    mPreHelper.put("detail", address.getDetail());
                    mPreHelper.put("mobilePhone", address.getMobilePhone());
                    mPreHelper.put("provinceName", address.getProvinceName());
                    mPreHelper.put("cityName", address.getCityName());
                    mPreHelper.put("countyName", address.getCountyName());
                    fillForm();
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object tag) {
    }

}
