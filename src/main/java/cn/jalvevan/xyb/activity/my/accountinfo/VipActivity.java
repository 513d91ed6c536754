/*
 * Shows the logged-in user's VIP benefits and growth progress. onCreate inflates the layout, binds
 * every view field, fills the avatar and name from stored preferences, then posts one request for
 * the user's VIP data with this activity as the callback. onGsonRequestSuccess turns a successful
 * VipResponse into benefit texts, an expired badge, three level slots (left, current, next) with
 * icons and growth thresholds, and a percentage within the current level. It then places a small
 * marker on the progress bar. The arrays levelIcons and levelIconsSelected hold one drawable per
 * level, 1 to 8.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.Vip;
import cn.jalvevan.xyb.volley.entity.my.VipResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * vip页面
 */
public class VipActivity extends BaseActivity implements View.OnClickListener,
        IRequestResultCallback {

    // 头像
    private ImageView avatarView;
    // 昵称
    private TextView phoneText;
    // 积分比例
    private TextView scoreRateText;
    // 生日礼物
    private TextView birthdayText;
    // 服务费折扣
    private TextView serviceFeeText;
    // VIP特权
    private TextView privilegeText;
    // 成长值
    private TextView growthText;
    // 成长值进度条
    private ProgressBar progressBar;
    // 加息卡
    private TextView increaseCardText;
    // 周转有礼
    private TextView zzyText;
    // 首日发红
    private TextView sendRedText;
    // 幸运大抽奖
    private TextView luckyDrawText;
    // 服务费折扣
    private TextView serviceFeeDiscountText;
    // vip0等级
    private RelativeLayout vip0Layout;
    // 当前vip等级
    private RelativeLayout currentVipLayout;
    // 下一vip等级
    private RelativeLayout nextVipLayout;
    // vip0等级图标
    private ImageView vip0Icon;
    // 当前vip等级图标
    private ImageView currentVipIcon;
    // 下一vip等级图标
    private ImageView nextVipIcon;
    // 当前vip等级成长值
    private TextView currentVipText;
    // 下一vip等级成长值
    private TextView nextVipText;
    // 0-1vip等级成长值
    private TextView vip0Text;
    // 进度条背景
    private View progressBgView;
    // 进度位置标记
    private View progressView;
    // 进度条分段
    private View vip01View;
    // vip等级图标
    private int[] levelIcons = new int[] { R.drawable.v1_1, R.drawable.v2_1,
            R.drawable.v3_1, R.drawable.v4_1, R.drawable.v5_1, R.drawable.v6_1,
            R.drawable.v7_1, R.drawable.v8_1 };
    // 非当前vip等级图标
    private int[] levelIconsSelected = new int[] { R.drawable.v1_2,
            R.drawable.v2_2, R.drawable.v3_2, R.drawable.v4_2, R.drawable.v5_2,
            R.drawable.v6_2, R.drawable.v7_2, R.drawable.v8_2 };
    // 失效的图标
    private ImageView overdueIcon;
    // 失效的权益
    private TextView privilegeOutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews looks up views, and the views must be bound
        // before initData writes to them and fires the request whose callback fills them.
        setContentViewWithTop(R.layout.activity_vip_detail);

        bindViews();
        initData();
    }

    /**
     * Looks up every view field once. A missing id leaves its field null, and the first call on
     * that field then throws.
     */
    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_photo);
        phoneText = (TextView) findViewById(R.id.me_phone);
        scoreRateText = (TextView) findViewById(R.id.score_step_txt);
        birthdayText = (TextView) findViewById(R.id.birthday_txt);
        serviceFeeText = (TextView) findViewById(R.id.fwf_txt);
        growthText = (TextView) findViewById(R.id.tv_growth_value);
        privilegeText = (TextView) findViewById(R.id.vip_tq_txt);

        vip0Layout = (RelativeLayout) findViewById(R.id.rel_vip0);
        currentVipLayout = (RelativeLayout) findViewById(R.id.rel_current_vip);
        nextVipLayout = (RelativeLayout) findViewById(R.id.rel_next_vip);

        vip0Icon = (ImageView) findViewById(R.id.iv_vip0);
        currentVipIcon = (ImageView) findViewById(R.id.iv_current_vip);
        nextVipIcon = (ImageView) findViewById(R.id.iv_next_vip);

        currentVipText = (TextView) findViewById(R.id.tv_current_vip);
        nextVipText = (TextView) findViewById(R.id.tv_next_vip);
        vip01View = (View) findViewById(R.id.v_vip_01);
        vip0Text = (TextView) findViewById(R.id.tv_vip0);
        progressView = findViewById(R.id.v_pb);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBgView = findViewById(R.id.v_pb_bg);

        overdueIcon = (ImageView) findViewById(R.id.iv_overdue);
        increaseCardText = (TextView) findViewById(R.id.txt_jxq);
        zzyText = (TextView) findViewById(R.id.txt_zzy);
        sendRedText = (TextView) findViewById(R.id.txt_send_red);
        luckyDrawText = (TextView) findViewById(R.id.login_jf_txt);
        serviceFeeDiscountText = (TextView) findViewById(R.id.txt_server_fei);
        privilegeOutText = (TextView) findViewById(R.id.vip_tq_out);
    }

    private void initData() {
        setTopTitle("VIP权益");
        setBackGround(R.color.common_white_color);
        // An empty stored avatar URL leaves the layout's image in place; otherwise setUserPhoto
        // gets the URL with set_default_header.
        String portraitUrl = mPreHelper.get("portrait_url", "");
        if (!TextUtils.isEmpty(portraitUrl)) {
            setUserPhoto(avatarView, portraitUrl, R.drawable.set_default_header);
        }
        // 设置手机号码或昵称
        String phone = getLoginMobilePhone();
        // A non-empty stored nickname wins; only when it is empty is the login phone shown through
        // HelpUtil.
        if (mPreHelper.get("nick_name", "").length() > 0) {
            phoneText.setText(mPreHelper.get("nick_name", ""));
        } else {
            HelpUtil.SetTextPhone(phoneText, phone);
        }

        // The request is fired last so that every view it fills is already bound; the reply
        // arrives in onGsonRequestSuccess.
        requestVipInfo();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onRightImageClick() {
    }

    /**
     * 权益详情
     */
    private void openBenefitsDetail() {
        // The bundle keys url, title and type (1) are handed to the web view screen through
        // ActivityTools.
        Bundle bundle = new Bundle();
        bundle.putString("url", UrlConfig.vipUrl);
        bundle.putString("title", "权益详情");
        bundle.putInt("type", 1);
        ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
    }

    /**
     * vip信息
     */
    private void requestVipInfo() {
        // Only the logged-in user id is sent; the reply is parsed as VipResponse and delivered
        // back to this activity.
        Map<String, String> params = new HashMap<String, String>();
        // 设置用户id
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("vip/my?", VipResponse.class,
                params, false, this);
    }

    /**
     * Measures the view with unspecified width and height, so no parent size limits it, and
     * returns its natural width. As a side effect the view's own measured size is updated.
     */
    private int measureWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * A failed request changes nothing, so the page keeps what initData set.
     */
    @Override
    public void onGsonRequestError(Object volleyError) {

    }

    @Override
    public <T> void onGsonRequestSuccess(T t) {
        // Replies of any other type, or with a result code other than 1, are ignored.
        if ((t instanceof VipResponse)) {
            VipResponse resp = (VipResponse) t;
            if (resp.getResultCode() == 1) {
                Vip vip = resp.getVip();
                int vipLevel = vip.getVipLevel();
                // vip等级个数
                int listlen = levelIcons.length;
                growthText.setText("成长值 " + vip.getCurrGrow() + "分");
                privilegeText.setText("VIP" + vipLevel + "特权");
                scoreRateText.setText(vip.getScoreRate() + "倍");
                birthdayText.setText(vip.getBirthReward() + "元");
                // 是否过期
                if (vip.isExpired()) {
                    // The expired badge and its text are always shown or hidden together.
                    overdueIcon.setVisibility(View.VISIBLE);
                    privilegeOutText.setVisibility(View.VISIBLE);
                } else {
                    overdueIcon.setVisibility(View.GONE);
                    privilegeOutText.setVisibility(View.GONE);
                }
                // 加息卡
                increaseCardText.setText(AppUtils.formatDecimal(""
                        + vip.getIncreaseCard() * 100d) + "%");
                // 周转有礼
                zzyText.setText(vip.getZzy() + "次");
                // 首头发送红包
                sendRedText.setText(vip.getFirstDaySleepReward() + "元");
                // 幸运大抽奖
                luckyDrawText.setText(vip.getMaxLuckyDraw() + "次");

                // 服务费折扣
                serviceFeeDiscountText.setText(AppUtils.formatDecimal(""
                        + ArithUtils.mul(
                                Double.valueOf(Double.parseDouble(vip
                                        .getServiceFeeDiscount())), 100d))
                        + "%");

                // Level 0 has no progress. The current slot shows v1_2 at 0 points and the next
                // slot shows v2_2 with the vip2 threshold in ten-thousands: vip2 20000 gives 2.0
                // before formatDecimal. Only vip0Layout is highlighted, and the bar and marker are
                // hidden.
                if (vip.getVipLevel() == 0) {
                    currentVipIcon.setImageResource(R.drawable.v1_2);

                    currentVipLayout
                            .setBackgroundResource(R.drawable.vip_no_level_bg);
                    currentVipText.setText("0分");

                    nextVipIcon.setImageResource(R.drawable.v2_2);
                    nextVipLayout
                            .setBackgroundResource(R.drawable.vip_no_level_bg);
                    // Without vipGrows the next-level label keeps its layout text.
                    if (vip.getVipGrows() != null) {
                        nextVipText.setText(AppUtils.formatDecimal(""
                                + vip.getVipGrows().getVip2() / 10000d)
                                + "万分");
                    }

                    vip0Layout.setBackgroundResource(R.drawable.vip_level_bg);
                    vip01View.setBackgroundColor(getResources().getColor(
                            R.color.white_r60));
                    progressView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Levels above 0 show the bar; the level 8 check further down hides it again.
                    progressView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    vip01View.setBackgroundColor(getResources().getColor(
                            R.color.common_white_color));
                    // Next-level growth above 10000 is shown in ten-thousands, so 15000 becomes
                    // 1.5 before formatDecimal plus 万分. A value of 10000 or less stays in plain
                    // points, for example 5000分.
                    if (vip.getNextGrow() > 10000) {
                        nextVipText
                                .setText(AppUtils.formatDecimal(""
                                        + vip.getNextGrow() / 10000d) + "万分");
                    } else {
                        nextVipText.setText(vip.getNextGrow() + "分");
                    }

                    // pro is the percentage through the current level, truncated toward zero by
                    // the int cast. It stays 0 when vipGrows is missing, and then the two
                    // threshold labels keep their earlier text.
                    int pro = 0;
                    if (vip.getVipGrows() != null) {
                        // Level 1 starts from 0, so the share is currGrow over nextGrow: 300 of
                        // 1000 gives 30.
                        if (vip.getVipLevel() == 1) {
                            vip0Text.setText("0分");
                            currentVipText.setText("0分");
                            pro = (int) (((double) vip.getCurrGrow() / vip.getNextGrow()) * 100d);

                        } else if (vip.getVipLevel() == 2) {
                            // From level 2 up, vip0Text holds the threshold of the level below (0
                            // for level 2) and currentVipText holds that of the current level.
                            // Progress is measured from the current threshold.
                            vip0Text.setText("0分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip2() / 10000d)
                                    + "万分");

                            // Growth above the vip2 threshold is divided by the span of the level.
                            // With vip2 20000, nextGrow 50000 and currGrow 29000, 9000 / 30000 *
                            // 100 gives 30. Levels 3 to 7 repeat this with their own threshold.
                            pro = (int) (((double) (vip.getCurrGrow() - vip
                                    .getVipGrows().getVip2()) / (double) (vip
                                    .getNextGrow() - vip.getVipGrows()
                                    .getVip2())) * 100d);

                        } else if (vip.getVipLevel() == 3) {
                            vip0Text.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip2() / 10000d)
                                    + "万分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip3() / 10000d)
                                    + "万分");

                            pro = (int) (((double) (vip.getCurrGrow() - vip
                                    .getVipGrows().getVip3()) / (double) (vip
                                    .getNextGrow() - vip.getVipGrows()
                                    .getVip3())) * 100d);

                        } else if (vip.getVipLevel() == 4) {
                            vip0Text.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip3() / 10000d)
                                    + "万分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip4() / 10000d)
                                    + "万分");
                            pro = (int) (((double) (vip.getCurrGrow() - vip
                                    .getVipGrows().getVip4()) / (double) (vip
                                    .getNextGrow() - vip.getVipGrows()
                                    .getVip4())) * 100d);

                        } else if (vip.getVipLevel() == 5) {
                            vip0Text.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip4() / 10000d)
                                    + "万分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip5() / 10000d)
                                    + "万分");

                            pro = (int) (((double) (vip.getCurrGrow() - vip
                                    .getVipGrows().getVip5()) / (double) (vip
                                    .getNextGrow() - vip.getVipGrows()
                                    .getVip5())) * 100d);

                        } else if (vip.getVipLevel() == 6) {
                            vip0Text.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip5() / 10000d)
                                    + "万分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip6() / 10000d)
                                    + "万分");
                            pro = (int) (((double) (vip.getCurrGrow() - vip
                                    .getVipGrows().getVip6()) / (double) (vip
                                    .getNextGrow() - vip.getVipGrows()
                                    .getVip6())) * 100d);

                        } else if (vip.getVipLevel() == 7) {
                            vip0Text.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip6() / 10000d)
                                    + "万分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip7() / 10000d)
                                    + "万分");
                            pro = (int) (((double) (vip.getCurrGrow() - vip
                                    .getVipGrows().getVip7()) / (double) (vip
                                    .getNextGrow() - vip.getVipGrows()
                                    .getVip7())) * 100d);

                        } else if (vip.getVipLevel() == 8) {
                            // Level 8 labels the vip6 and vip7 thresholds and fixes pro at 100
                            // with no division.
                            vip0Text.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip6() / 10000d)
                                    + "万分");
                            currentVipText.setText(AppUtils.formatDecimal(""
                                    + vip.getVipGrows().getVip7() / 10000d)
                                    + "万分");
                            pro = 100;
                        }
                    }
                    // Above level 0, vip0Layout is never highlighted. Level 8, which equals the
                    // array length, highlights the right slot; every other level highlights the
                    // middle one.
                    vip0Layout.setBackgroundResource(R.drawable.vip_no_level_bg);
                    if (vip.getVipLevel() == levelIconsSelected.length) {
                        currentVipLayout
                                .setBackgroundResource(R.drawable.vip_no_level_bg);
                        nextVipLayout
                                .setBackgroundResource(R.drawable.vip_level_bg);
                    } else {
                        nextVipLayout
                                .setBackgroundResource(R.drawable.vip_no_level_bg);
                        currentVipLayout
                                .setBackgroundResource(R.drawable.vip_level_bg);
                    }

                    // Picks the three icons for the matching level i. Below the top level, the
                    // left slot shows the previous level's alternate icon (v0 for level 1), the
                    // middle slot the current level's main icon, and the right slot the next
                    // level's alternate icon; level 3 gives v2_2, v3_1, v4_2. At level 8 the icons
                    // shift left to v6_2, v7_2, v8_1. A level outside 1 to 8 matches no i and
                    // keeps the earlier icons.
                    for (int i = 1; i <= listlen; i++) {
                        if ((vip.getVipLevel() == i)
                                && (vip.getVipLevel() < levelIconsSelected.length)) {
                            if (vip.getVipLevel() > 1) {
                                vip0Icon.setImageResource(levelIconsSelected[i - 2]);
                                currentVipIcon.setImageResource(levelIcons[i - 1]);
                                nextVipIcon.setImageResource(levelIconsSelected[i]);
                            } else {
                                vip0Icon.setImageResource(R.drawable.v0);
                                currentVipIcon.setImageResource(levelIcons[i - 1]);
                                nextVipIcon.setImageResource(levelIconsSelected[i]);
                            }
                            break;
                        } else if ((vip.getVipLevel() == i)
                                && (vip.getVipLevel() == levelIconsSelected.length)) {
                            vip0Icon.setImageResource(levelIconsSelected[i - 3]);
                            currentVipIcon.setImageResource(levelIconsSelected[i - 2]);
                            nextVipIcon.setImageResource((levelIcons[i - 1]));
                            break;
                        }
                    }
                    // 设置进度条
                    progressBar.setProgress(pro);

                    // 判断是否为八级vip,进度条是否隐藏
                    
                    if (vip.getVipLevel() == 8) {
                        // At level 8 the bar and marker are hidden and the bar background turns
                        // plain white; other levels show both and use the translucent background.
                        progressView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        progressBgView.setBackgroundColor(getResources().getColor(R.color.common_white_color));

                    } else {
                        progressView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBgView.setBackgroundColor(getResources().getColor(R.color.white_r60));

                    }

                    // 获取进度条的长度
                    int progressWidth = progressBar.getWidth();
                    // The marker's natural width is compared with the bar's laid-out width. Until
                    // the bar has been laid out its getWidth is 0, so the remaining space is 0 and
                    // any marker with a positive width takes the right-align branch.
                    int progressBgWidth = measureWidth(progressView);

                    // 创建控件的参数宽高
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DensityUtils.dip2px(this, 6),
                            DensityUtils.dip2px(this, 6));
                    // 设置位置偏移量
                    if ((progressWidth - (progressWidth * pro / 100)) < progressBgWidth) {
                        // When the unfilled part of the bar is narrower than the marker, the
                        // marker is pinned to the right edge. For example, a 600 px bar at pro 99
                        // leaves 6 px, which is less than a 20 px marker.
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        if (pro > 0) {
                            // Otherwise the marker starts at the filled length plus 6 dp: a 600 px
                            // bar at pro 30 gives 180 px plus that offset. The integer math
                            // truncates the filled length.
                            params.leftMargin = (progressWidth * pro / 100) + DensityUtils.dip2px(this, 6);
                        } else {
                            // At 0 percent the marker sits at the bar's left edge with no offset.
                            params.leftMargin = 0;
                        }
                    }
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    // The params object is new, so vertical centering is added here, and setting
                    // it replaces any earlier rule or margin on the marker.
                    progressView.setLayoutParams(params);
                }
            }
        }
    }
}
