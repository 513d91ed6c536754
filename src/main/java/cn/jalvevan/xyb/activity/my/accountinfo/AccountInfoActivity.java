/*
 * Shows the logged-in user's profile (masked phone, nickname, sex, birthday, VIP level, avatar and
 * delivery address) and sends each edit to a separate screen. On create it first paints the values
 * cached in mPreHelper, then posts "user/my?". In onGsonRequestSuccess it writes the returned user
 * and address fields back into mPreHelper and re-reads them into the views, so the cache and the
 * screen stay in step. Every editor is started for a result, and a RESULT_OK return triggers the
 * same reload. An avatar change runs from the chooser dialog to the camera or gallery, then the
 * system crop into cropFile, then a file upload whose response stores the new portrait URL.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.BitmapUtil;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.FileUtil;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.common.utils.SelectImageUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.BottomListDialog;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.MyUser;
import cn.jalvevan.xyb.volley.entity.my.UserAddress;
import cn.jalvevan.xyb.volley.entity.my.UserResponse;
import cn.jalvevan.xyb.volley.response.UpdateUserInfoResponse;
import cn.jalvevan.xyb.volley.response.UploadResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

    /**
     * Request codes that onActivityResult uses to tell results apart, so each must stay distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_NICKNAME = 4;
    private static final int REQUEST_SEX = 5;
    private static final int REQUEST_BIRTHDAY = 6;
    private static final int REQUEST_ADDRESS = 7;
    /**
     * Package-private, unlike its neighbours, so other classes in this package can reach it. A
     * REQUEST_CAMERA result crops Uri.fromFile(cameraFile), so it must already name the photo the
     * camera wrote.
     */
    File cameraFile;
    /**
     * Replaced by startCrop with a new file before each crop launch; the REQUEST_CROP branch
     * uploads whatever path it then holds.
     */
    private File cropFile;

    private TextView phoneText;
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView vipText;
    private TextView addressText;
    private TextView recipientsText;
    private TextView mobilePhoneText;
    private TextView detailText;
    private RelativeLayout addressDetailLayout;

    private ImageView photoImage;
    private SelectImageUtil imageSelector;

    BottomListDialog chooserDialog;
    private String avatarTitle = "头像";
    private String[] avatarOptions = {"拍照", "从相册选择"};
    private String portraitPath;
    private String portraitUrl;

    private int[] vipIcons = {R.drawable.vip0, R.drawable.vip1, R.drawable.vip2, R.drawable.vip3, R.drawable.vip4,
            R.drawable.vip5, R.drawable.vip6, R.drawable.vip7, R.drawable.vip8};

    /**
     * Last address taken from a successful "user/my?" response whose user reports an address.
     */
    private UserAddress userAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithTop(R.layout.activity_accountinfo);

        // initViews must run first, because initData writes into the views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        photoImage = (ImageView) findViewById(R.id.photo_img);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        vipText = (TextView) findViewById(R.id.tv_vip);

        addressText = (TextView) findViewById(R.id.tv_address);
        recipientsText = (TextView) findViewById(R.id.tv_recipients);
        mobilePhoneText = (TextView) findViewById(R.id.tv_mobilePhone);
        detailText = (TextView) findViewById(R.id.tv_detail);

        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_vip).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        addressDetailLayout = (RelativeLayout) findViewById(R.id.rl_addressdetail);
        addressDetailLayout.setOnClickListener(this);
        findViewById(R.id.rl_loginout).setOnClickListener(this);
    }

    private void initData() {
        setTopTitle(getString(R.string.user_info));

        // Cached values are shown at once, so the screen is filled while the refresh request is
        // still in flight.
        portraitUrl = mPreHelper.get("portrait_url", "");
        if (!TextUtils.isEmpty(portraitUrl)) {
            setUserPhoto(photoImage, portraitUrl, R.drawable.set_default_header);
        }

        if (!TextUtils.isEmpty(getLoginMobilePhone())) {
            // Masks the middle of the login number, e.g. "13812345678" becomes "138" + "****" +
            // "5678"; substring(7) needs at least seven characters.
            phoneText.setText(getLoginMobilePhone().substring(0, 3) + "****"
                    + getLoginMobilePhone().substring(7, getLoginMobilePhone().length()));
        }
        nicknameText.setText(mPreHelper.get("nick_name", ""));
        sexText.setText(mPreHelper.get("sex", ""));
        birthdayText.setText(DateUtil.getZhDay(mPreHelper.get("birthday", "")));
        int vipLevel = mPreHelper.get("vip_level", 0);
        vipText.setText(getString(R.string.vip_detail) + vipLevel);

        // The address block is made visible only when the cache says an address exists; otherwise
        // the layout's own visibility stands until the response arrives.
        if (mPreHelper.get("isHaveAddr", false)) {
            addressDetailLayout.setVisibility(View.VISIBLE);
            addressText.setText(getString(R.string.account_edit));
            recipientsText.setText(mPreHelper.get("recipients", ""));
            mobilePhoneText.setText(mPreHelper.get("mobilePhone", ""));
            detailText.setText(mPreHelper.get("provinceName", "") + mPreHelper.get("cityName", "")
                    + mPreHelper.get("countyName", "") + mPreHelper.get("detail", ""));
        }

        loadUserInfo();
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        // The response comes back through onGsonRequestSuccess, because this activity is passed as
        // the callback.
        volleyManager.sendPostRequest("user/my?", UserResponse.class, params, false, false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        noClearPreHelper.get("user_lock" + getLoginUserId(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header:
                showAvatarChooser();
                break;
            case R.id.rl_nickname:
                Bundle bundle1 = new Bundle();
                bundle1.putString("nickname", nicknameText.getText().toString().trim());
                Intent intent = new Intent(this, NickNameActivity.class);
                intent.putExtras(bundle1);
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            case R.id.rl_sex:
                Bundle bundle2 = new Bundle();
                // The editor gets both the numeric sex code from the cache and the displayed text.
                bundle2.putInt("sexInt", mPreHelper.get("sexInt", 0));
                bundle2.putString("sex", sexText.getText().toString().trim());
                Intent intent2 = new Intent(this, SexActivity.class);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, REQUEST_SEX);
                break;
            case R.id.rl_birthday:
                Bundle bundle3 = new Bundle();
                // Passes the raw cached birthday, not the formatted text in birthdayText.
                bundle3.putString("birthday", mPreHelper.get("birthday", ""));
                Intent intent3 = new Intent(this, BirthdayActivity.class);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, REQUEST_BIRTHDAY);
                break;
            case R.id.rl_vip:
                com.umeng.a.g.b(this, "event_my_vip");
                ActivityTools.skipActivity(this, VipActivity.class);
                break;
            case R.id.rl_address:
            // Both the address row and the detail block open the same editor under
            // REQUEST_ADDRESS.
            case R.id.rl_addressdetail:
                startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.rl_loginout:
                showLogoutDialog(getString(R.string.is_or_exit_login), getString(R.string.sure));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so a cancelled camera, gallery or crop step stops the
        // avatar flow with no upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // A size of 150 asks the crop screen for a 150×150 square.
                    startCrop(Uri.fromFile(cameraFile), 150);
                    break;
                case REQUEST_GALLERY:
                    // A gallery result without data carries no image Uri, so nothing is cropped.
                    if(data!=null){
                        startCrop(data.getData(), 150);
                    }
                    break;
                case REQUEST_CROP:
                    portraitPath = cropFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(portraitPath)) {
                        uploadAvatar();
                    }
                    break;
                // The four editor returns all re-fetch the profile, which refreshes both the cache
                // and the labels.
                case REQUEST_NICKNAME:
                    loadUserInfo();
                    break;
                case REQUEST_SEX:
                    loadUserInfo();
                    break;
                case REQUEST_BIRTHDAY:
                    loadUserInfo();
                    break;
                case REQUEST_ADDRESS:
                    loadUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    private void bindClick(int resId) {
        findViewById(resId).setOnClickListener(this);
    }

    private void showLogoutDialog(String title, String right) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.show();
        dialog.setContent(title);
        dialog.setConfirmText(right);
        // Confirm is handled by LogoutClickListener; cancel gets a null listener.
        dialog.setConfirmListener(new LogoutClickListener(this)).setCancelListener((View.OnClickListener) null);
    }

    //选择头像
    private void showAvatarChooser() {
        PhotoSourceClickListener photoClickListener = new PhotoSourceClickListener(this);
        chooserDialog = new BottomListDialog(this, avatarTitle, avatarOptions, photoClickListener);
        chooserDialog.show();
    }

    /**
     * Builds the system crop intent: a 1:1 aspect, size×size output and JPEG format. It creates
     * AppConfig.picDir first so the output file has a directory. It sets both return-data and
     * EXTRA_OUTPUT, but only the file in cropFile is read when REQUEST_CROP returns.
     */
    private void startCrop(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        FileUtil.makeDir(AppConfig.picDir);
        // The file name is the current millisecond time, so each crop gets a new file under
        // picDir.
        String cropPath = AppConfig.picDir + File.separator + System.currentTimeMillis() + ".jpg";
        cropFile =  new File(cropPath);
        LogUtil.info("zzx","cropFile=="+cropFile);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void uploadAvatar() {
        Map<String, File> params = new HashMap<String, File>();
        // The cropped image is sent under the multipart field "file".
        params.put("file", new File(portraitPath));
        volleyManager.uploadFileRequest("user/portrait/upload?", getLoginUserId(), UploadResponse.class, params, true, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap held in SelectImageUtil's static field when this screen is
        // destroyed.
        BitmapUtil.recyleBitmap(SelectImageUtil.selectBitmap);
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // One callback serves the profile, upload and update requests, so the branch is chosen by
        // the response's runtime type.
        if (response instanceof UserResponse) {
            UserResponse resp = (UserResponse) response;
            // Only result code 1 is treated as success; any other code leaves the cache and the
            // views unchanged.
            if (resp.getResultCode() == 1) {
                MyUser user = resp.getUser();
                mPreHelper.put("is_trade_password", user.isTradePassword());
                mPreHelper.put("is_identity_auth", user.isIdentityAuth());
                mPreHelper.put("is_bank_saved", user.isBankSaved());
                mPreHelper.put("portrait_url", user.getUrl());
                mPreHelper.put("xyb_lianmen", user.getBonusState());
                mPreHelper.put("role_name", user.getRoleName());
                mPreHelper.put("vip_level", user.getVipLevel());
                // intValue() drops any fractional part of the score before it is cached.
                mPreHelper.put("my_score", user.getScore().intValue());
                mPreHelper.put("birthday", user.getBirthDate());
                mPreHelper.put("sex", user.getSexStr());
                mPreHelper.put("sexInt", user.getSex());
                mPreHelper.put("nick_name", user.getNickName());
                mPreHelper.put("isHaveAddr", user.isHaveAddr());
                mPreHelper.put("user_email", user.getEmail());
                mPreHelper.put("is_email_auth", user.isEmailAuth());
                mPreHelper.put("is_new_user", user.isNewUser);
                if (!TextUtils.isEmpty(user.getUrl())) {
                    setUserPhoto(photoImage, user.getUrl(), R.drawable.set_default_header);
                }
                if (!TextUtils.isEmpty(getLoginMobilePhone())) {
                    phoneText.setText(getLoginMobilePhone().substring(0, 3) + "****"
                            + getLoginMobilePhone().substring(7, getLoginMobilePhone().length()));
                }
                nicknameText.setText(mPreHelper.get("nick_name", ""));
                sexText.setText(mPreHelper.get("sex", ""));
                birthdayText.setText(DateUtil.getZhDay(mPreHelper.get("birthday", "")));
                int vipLevel = mPreHelper.get("vip_level", 0);
                vipText.setText(getString(R.string.vip_detail) + vipLevel);
                // The address block is hidden only when both the server flag and the cached flag
                // are false.
                if (!user.isHaveAddr() && !mPreHelper.get("isHaveAddr", false)) {
                    addressDetailLayout.setVisibility(View.GONE);
                    addressText.setText(getString(R.string.p_set));
                } else {
                    addressDetailLayout.setVisibility(View.VISIBLE);
                    addressText.setText(getString(R.string.account_edit));
                    // Each address field is cached before the labels are rebuilt from the cache,
                    // the same way initData builds them.
                    userAddress = resp.getUserAddress();
                    mPreHelper.put("userId", userAddress.getUserId());
                    mPreHelper.put("recipients", userAddress.getRecipients());
                    mPreHelper.put("provinceCode", userAddress.getProvinceCode());
                    mPreHelper.put("cityCode", userAddress.getCityCode());
                    mPreHelper.put("countyCode", userAddress.getCountyCode());
                    mPreHelper.put("detail", userAddress.getDetail());
                    mPreHelper.put("mobilePhone", userAddress.getMobilePhone());
                    mPreHelper.put("provinceName", userAddress.getProvinceName());
                    mPreHelper.put("cityName", userAddress.getCityName());
                    mPreHelper.put("countyName", userAddress.getCountyName());
                    recipientsText.setText(mPreHelper.get("recipients", ""));
                    mobilePhoneText.setText(mPreHelper.get("mobilePhone", ""));
                    detailText.setText(mPreHelper.get("provinceName", "") + mPreHelper.get("cityName", "")
                            + mPreHelper.get("countyName", "") + mPreHelper.get("detail", ""));
                }
            }
        } else if (response instanceof UploadResponse) {
            UploadResponse resp = (UploadResponse) response;
            // On success the new URL goes into the field, the cache and the avatar view; on
            // failure only the server's message is shown.
            if (resp.getResultCode() == 1) {
                portraitUrl = resp.url;
                mPreHelper.put("portrait_url", resp.url);
                setUserPhoto(photoImage, portraitUrl, R.drawable.set_default_header);
                ToastUtil.showMessage(this, getString(R.string.image_upload_success));
            } else {
                ToastUtil.showMessage(this, resp.getMessage());
            }
        } else if (response instanceof UpdateUserInfoResponse) {
            UpdateUserInfoResponse resp = (UpdateUserInfoResponse) response;
            // A successful update re-fetches the profile so the labels show the saved values.
            if (resp.getResultCode() == 1) {
                AppUtils.hideSoftKeyboard(this);
                ToastUtil.showMessage(this, getString(R.string.save_success));
                loadUserInfo();
            } else {
                ToastUtil.showMessage(this, resp.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object tag) {
    }

    private void updateBirthday(String birthday) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("nickName", "");
        params.put("sex", "");
        params.put("birthDate", birthday);

        volleyManager.sendPostRequest("user/updateUserInfo?", UpdateUserInfoResponse.class, params, false, this);
    }

}
