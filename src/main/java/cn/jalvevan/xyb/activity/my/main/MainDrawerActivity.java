/*
 * Hosts MainFragment in the frame_main container beside a side drawer. The drawer shows a
 * logged-in or a logged-out panel, built from isLogin and values stored in mPreHelper. Each
 * onResume locks the drawer for guests, refreshes the avatar and, when logged in, posts a
 * "user/my?" request. A successful response writes profile fields into mPreHelper and redraws the
 * panel. Drawer entries that need a login start LoginActivity for a result, and onActivityResult
 * uses the request code to continue to the screen that was asked for.
 */
package cn.jalvevan.xyb.activity.my.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.alliance.MyAllianceActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.common.main.MainFragment;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.financing.main.FinancingFragment;
import cn.jalvevan.xyb.activity.my.aboutus.main.AboutUsActivity;
import cn.jalvevan.xyb.activity.my.accountinfo.AccountInfoActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.AccountSafeActivity;
import cn.jalvevan.xyb.activity.my.alliance.AllianceActivity;
import cn.jalvevan.xyb.activity.my.customer.FinancingContactAcitivity;
import cn.jalvevan.xyb.activity.my.customer.XsdContactActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.activity.my.xsdborrow.XSDMainActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.RandomUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.my.MyUser;
import cn.jalvevan.xyb.volley.entity.my.UserAddress;
import cn.jalvevan.xyb.volley.entity.my.UserResponse;

import com.umeng.a.g;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧边栏主界面
 */
@SuppressLint("NewApi")
public class MainDrawerActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

    private RelativeLayout leftRoot = null;

    private RelativeLayout safeRel, unionRel, xsdRel, newHandRel, aboutRel, leftTopRel, loginRel, noLoginRel;

    private TextView phoneTv, financingQQTv, borrowQQTv;

    private Button registerBtn;

    private ImageView headerIv;

    public DrawerLayout mDrawerLayout = null;

    private FragmentManager fragmentManager;

    /**
     * Static, so it is shared by every instance of this activity. The first back press sets it,
     * and mHandler clears it 2000 ms later.
     */
    static boolean isExit = false;

    private View financingQQView, borrowQQView;

    /**
     * LOGIN_REQUEST (1) is used by the register button. The other login detours pass the literal
     * codes 101, 103 and 105, which onActivityResult matches one by one.
     */
    private static final int LOGIN_REQUEST = 1, REGISTER_REQUEST = 1003;
    /**
     * Refreshed from the stored "is_new_user" flag each time the logged-in panel is drawn.
     */
    private static boolean isNewUser = false;

    /**
     * Nine drawables in order vip0 to vip8, so a level from 0 to 8 maps straight to its array
     * index.
     */
    private int[] vipLevel = {R.drawable.vip0, R.drawable.vip1, R.drawable.vip2, R.drawable.vip3, R.drawable.vip4,
                              R.drawable.vip5, R.drawable.vip6, R.drawable.vip7, R.drawable.vip8};

    private RelativeLayout rl_set_xsd_kf, rl_set_lckf;

    /**
     * Any message resets the exit flag. exit() posts message 0 with a 2000 ms delay, which sets
     * the length of the double-press window.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    /**
     * hasLoginToken runs before the views are built, so a stale login is dropped before initComp
     * reads isLogin to pick the panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        hasLoginToken();
        initComp();
        initFragment();
    }

    private void hasLoginToken() {
        // The "" default makes a missing token look like an empty one, so both cases count as no
        // token.
        String loginToken = mPreHelper.get("login_token", "");

        // A user marked logged in but with no stored login token is logged out, which opens
        // this activity again.
        if (isLogin() && loginToken.length() <= 0) {
            logoutAndLaunchMainActivity();
        }

    }

    /**
     * baseActivity is set before the transaction is committed. replace swaps out whatever fragment
     * frame_main already holds.
     */
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        MainFragment mainFragment = new MainFragment();
        mainFragment.baseActivity = this;
        fragmentManager.beginTransaction().replace(R.id.frame_main, mainFragment).commit();
    }

    /**
     * Finds each drawer view and registers this activity as its click listener. Each QQ entry
     * registers both its view and its text, so tapping either one starts the chat.
     */
    private void initComp() {
        leftRoot = (RelativeLayout) findViewById(R.id.left_root);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        registerBtn = (Button) findViewById(R.id.btn_register);
        registerBtn.setOnClickListener(this);

        safeRel = (RelativeLayout) findViewById(R.id.rl_set_safe);
        safeRel.setOnClickListener(this);

        unionRel = (RelativeLayout) findViewById(R.id.rl_set_union);
        unionRel.setOnClickListener(this);

        xsdRel = (RelativeLayout) findViewById(R.id.rl_set_xsd);
        xsdRel.setOnClickListener(this);

        newHandRel = (RelativeLayout) findViewById(R.id.rl_set_new);
        newHandRel.setOnClickListener(this);

        aboutRel = (RelativeLayout) findViewById(R.id.rl_set_about);
        aboutRel.setOnClickListener(this);

        leftTopRel = (RelativeLayout) findViewById(R.id.rl_left_top);
        leftTopRel.setOnClickListener(this);

        headerIv = (ImageView) findViewById(R.id.iv_header);
        headerIv.setOnClickListener(this);

        phoneTv = (TextView) findViewById(R.id.tv_phone);

        loginRel = (RelativeLayout) findViewById(R.id.rl_login);
        noLoginRel = (RelativeLayout) findViewById(R.id.rl_no_login);

        rl_set_xsd_kf = (RelativeLayout) findViewById(R.id.rl_set_xsd_kf);
        rl_set_xsd_kf.setOnClickListener(this);

        rl_set_lckf = (RelativeLayout) findViewById(R.id.rl_set_lckf);
        rl_set_lckf.setOnClickListener(this);

        financingQQView = findViewById(R.id.view_set_financing_qq);
        financingQQView.setOnClickListener(this);
        financingQQTv = (TextView) findViewById(R.id.tv_set_financing_qq);
        financingQQTv.setOnClickListener(this);

        borrowQQView = findViewById(R.id.view_set_borrow_qq);
        borrowQQView.setOnClickListener(this);
        borrowQQTv = (TextView) findViewById(R.id.tv_set_borrow_qq);
        borrowQQTv.setOnClickListener(this);

        loginBeforeAndAfter();
    }

    /**
     * Called from initComp, after a login result and after a successful profile request, so the
     * panel always matches the latest stored values.
     */
    private void loginBeforeAndAfter() {
        if (isLogin()) {
            loginRel.setVisibility(View.VISIBLE);
            noLoginRel.setVisibility(View.GONE);

            String url = mPreHelper.get("portrait_url", "");
            if (!TextUtils.isEmpty(url)) {
                // An empty or missing portrait URL falls back to the default header image.
                setUserPhoto(headerIv, url, R.drawable.set_default_header);
            } else {
                headerIv.setImageResource(R.drawable.set_default_header);
            }

            if (mPreHelper.get("nick_name", "").length() > 0) {
                phoneTv.setText(mPreHelper.get("nick_name", ""));
            } else {
                // Shows the phone number with its middle hidden: "13812345678" becomes "138" +
                // "****" + "5678". This keeps the first three characters and everything from index
                // 7 onward, so the stored phone needs at least seven characters.
                phoneTv.setText(getLoginMobilePhone().substring(0, 3) + "****" + getLoginMobilePhone().substring(7,
                        getLoginMobilePhone().length()));
            }

            mPreHelper.get("is_trade_password", false);// 是否设置交易密码
            mPreHelper.get("is_bank_saved", false);// 是否绑定银行卡
            mPreHelper.get("is_identity_auth", false);// 是否已经验证身份证号

            if (mPreHelper.get("user_email", "").length() > 0) {
            }
            isNewUser = mPreHelper.get("is_new_user", false);
        } else {
            loginRel.setVisibility(View.GONE);
            noLoginRel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is handled here; every other key code goes to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Back returns false after exit() has run. Every other key goes to the default
            // handling.
            consume = false;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * On the first press it sets isExit, shows a toast and schedules the reset. A second press
     * within 2000 ms calls launchHome. Once the reset runs, the next press starts the cycle again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_exit_application_again),
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            launchHome();
        }
    }

    /**
     * Acts only when data is non-null. Each branch sets the static FinancingFragment.shouldRefresh
     * flag, then resumes the action that needed a login. This callback runs before onResume, which
     * then fetches the profile again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Return from the register button: only the drawer panel is redrawn.
            if (requestCode == LOGIN_REQUEST) {
                FinancingFragment.shouldRefresh = true;
                loginBeforeAndAfter();
            } else if (requestCode == 101) {
                FinancingFragment.shouldRefresh = true;
                startActivity(new Intent(this, AccountSafeActivity.class));
                FinancingFragment.shouldRefresh = true;
            } else if (requestCode == 103) {
                FinancingFragment.shouldRefresh = true;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getString(R.string.username), getLoginMobilePhone());
                map.put(getString(R.string.user_id), getLoginUserId());
                map.put(getString(R.string.phone_number), getLoginMobilePhone());
                map.put(getString(R.string.event_time), getString(R.string.loan));
                map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
                g.a(this, "event_profile_borrow", map);
                Intent intent = new Intent(this, XSDMainActivity.class);
                startActivity(intent);
            } else if (requestCode == 104) {
                FinancingFragment.shouldRefresh = true;
                Intent intent = new Intent(this, AccountInfoActivity.class);
                startActivity(intent);
            } else if (requestCode == 105) {
                FinancingFragment.shouldRefresh = true;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getString(R.string.username), getLoginMobilePhone());
                map.put(getString(R.string.user_id), getLoginUserId());
                map.put(getString(R.string.phone_number), getLoginMobilePhone());
                map.put(getString(R.string.event_time), getString(R.string.account_xyblm));
                map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
                g.a(this, "event_profile_alliance", map);
                if (mPreHelper.get("xyb_lianmen", 0) == 2) {
                    mPreHelper.get("role_name", "");
                    ActivityTools.skipActivity(MainDrawerActivity.this, MyAllianceActivity.class);

                } else {
                    ActivityTools.skipActivity(MainDrawerActivity.this, AllianceActivity.class);

                }

            }
        }
    }

    /**
     * The drawer is unlocked only for a logged-in user. For guests it stays closed and cannot be
     * swiped open.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isLogin()) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Redraws the avatar on every resume, so a portrait URL stored while another screen was
        // open shows up here.
        String url = mPreHelper.get("portrait_url", "");
        if (!TextUtils.isEmpty(url)) {
            setUserPhoto(headerIv, url, R.drawable.set_default_header);
        } else {
            headerIv.setImageResource(R.drawable.set_default_header);
        }

        if (isLogin()) {
            // The profile response arrives later in onGsonRequestSuccess and redraws the panel
            // there.
            getUser_2();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // No break here: rl_left_top falls through to iv_header, and both open
            // AccountInfoActivity without a login check.
            case R.id.rl_left_top:

            case R.id.iv_header:
                startActivity(new Intent(this, AccountInfoActivity.class));
                break;
            // Opens LoginActivity with LOGIN_REQUEST, so on return onActivityResult only redraws
            // the panel.
            case R.id.btn_register:
                Intent intent2 = new Intent(this, LoginActivity.class);
                startActivityForResult(intent2, LOGIN_REQUEST);
                break;

            case R.id.rl_set_safe:

                // Guests are sent to LoginActivity with code 101, and onActivityResult opens the
                // safety screen after they log in.
                if (isLogin()) {
                    g.b(this, "event_my_accountsafeset");
                    Intent intent = new Intent(this, AccountSafeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent1, 101);
                }

                break;
            case R.id.rl_set_union:

                // The logged-in path mirrors the 105 branch of onActivityResult. Guests go through
                // login with code 105 instead.
                if (isLogin()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.username), getLoginMobilePhone());
                    map.put(getString(R.string.user_id), getLoginUserId());
                    map.put(getString(R.string.phone_number), getLoginMobilePhone());
                    map.put(getString(R.string.event_time), getString(R.string.account_xyblm));
                    map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
                    g.a(this, "event_profile_alliance", map);
                    if (mPreHelper.get("xyb_lianmen", 0) == 2) {
                        mPreHelper.get("role_name", "");
                        ActivityTools.skipActivity(MainDrawerActivity.this, MyAllianceActivity.class);

                    } else {
                        ActivityTools.skipActivity(MainDrawerActivity.this, AllianceActivity.class);

                    }
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent1, 105);
                }
                break;

            case R.id.rl_set_xsd:

                // Guests go to LoginActivity with code 103. After login, the 103 branch builds the
                // same map and opens XSDMainActivity.
                if (isLogin()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.username), getLoginMobilePhone());
                    map.put(getString(R.string.user_id), getLoginUserId());
                    map.put(getString(R.string.phone_number), getLoginMobilePhone());
                    map.put(getString(R.string.event_time), getString(R.string.loan));
                    map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
                    g.a(this, "event_profile_borrow", map);
                    Intent intent = new Intent(this, XSDMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 103);
                }

                break;
            case R.id.rl_set_xsd_kf:
                Intent kfIntent = new Intent(this, XsdContactActivity.class);
                startActivity(kfIntent);

                break;

            case R.id.rl_set_new:
                g.b(this, "event_my_new");
                // Guests are sent as user id "0". The guide URL is userGuideUrl + id + "&v=" +
                // VERSION; for id 42 that is userGuideUrl + "42&v=" + VERSION.
                String userId = isLogin() ? getLoginUserId() : "0";

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", UrlConfig.userGuideUrl + userId + "&v=" + XybApplication.getInstance().VERSION);
                intent.putExtra("title", getString(R.string.new_user_task));
                intent.putExtra("is_new", true);
                startActivity(intent);
                break;
            case R.id.rl_set_lckf:
                Intent intent1 = new Intent(this, FinancingContactAcitivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_set_about:
                g.b(this, "event_my_aboutus");
                ActivityTools.skipActivity(MainDrawerActivity.this, AboutUsActivity.class);
                break;
            case R.id.view_set_financing_qq:
            case R.id.view_set_borrow_qq:
            case R.id.tv_set_financing_qq:
            case R.id.tv_set_borrow_qq:
                g.b(this, "event_side_bar_qq");
                String qq = "1000000001";// 理财经理qq

                // 借款客服在多个号码中随机选一个
                if (v.getId() == R.id.tv_set_borrow_qq || v.getId() == R.id.view_set_borrow_qq) {
                    String[] QQs = {"1000000002", "1000000003", "1000000004", "1000000005", "1000000006"};
                    // Passes bounds 0 and QQs.length - 1, which is 4 for these five entries, and
                    // uses the result as the array index.
                    qq = QQs[RandomUtil.getRandom(0, QQs.length - 1)];
                }

                // Opens an ACTION_VIEW intent on the mqqwpa scheme. If no installed app handles
                // it, startActivity throws, and the catch shows a toast instead of crashing.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showMessage(this, getString(R.string.no_qq_apk));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Returns without sending anything when no user id is stored. Passing this as the callback
     * routes the result to onGsonRequestSuccess or onGsonRequestError.
     */
    private void getUser_2() {
        if (TextUtils.isEmpty(getLoginUserId())) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        VolleyManager.getInstance(this).sendPostRequest("user/my?", UserResponse.class, params, false, false, this);

    }

    /**
     * Only a UserResponse with result code 1 is applied. Any other response or code leaves the
     * stored values untouched.
     */
    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof UserResponse) {
            UserResponse userResponse = (UserResponse) response;
            if (userResponse.getResultCode() == 1) {

                MyUser myUser = userResponse.getUser();
                mPreHelper.put("is_trade_password", myUser.isTradePassword());
                mPreHelper.put("is_identity_auth", myUser.isIdentityAuth());
                mPreHelper.put("is_bank_saved", myUser.isBankSaved());
                mPreHelper.put("portrait_url", myUser.getUrl());

                // The stored "xyb_lianmen" value decides between MyAllianceActivity and
                // AllianceActivity, both in onClick and in onActivityResult.
                mPreHelper.put("xyb_lianmen", myUser.getBonusState());
                mPreHelper.put("role_name", myUser.getRoleName());
                mPreHelper.put("vip_level", myUser.getVipLevel());
                mPreHelper.put("my_score", myUser.getScore().intValue());
                mPreHelper.put("birthday", myUser.getBirthDate());
                mPreHelper.put("sex", myUser.getSexStr());
                mPreHelper.put("sexInt", myUser.getSex());
                mPreHelper.put("nick_name", myUser.getNickName());
                mPreHelper.put("isHaveAddr", myUser.isHaveAddr());
                mPreHelper.put("user_email", myUser.getEmail());
                mPreHelper.put("is_email_auth", myUser.isEmailAuth());
                // Stored here and read back into the static isNewUser by loginBeforeAndAfter.
                mPreHelper.put("is_new_user", myUser.isNewUser);
                // 已设置地址信息时，保存地址信息
                if (myUser.isHaveAddr() || mPreHelper.get("isHaveAddr", false)) {
                    UserAddress userAddress = userResponse.getUserAddress();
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
                }

                // Redraws the panel from the values just written: nickname or masked phone, avatar
                // and new-user flag.
                loginBeforeAndAfter();
            }
        }
    }

    /**
     * Errors are ignored, so the panel keeps showing the previously stored values.
     */
    @Override
    public void onGsonRequestError(Object errorResponse) {

    }

}
