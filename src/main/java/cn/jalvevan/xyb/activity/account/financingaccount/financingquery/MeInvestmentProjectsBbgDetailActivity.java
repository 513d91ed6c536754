/*
 * Shows one investment order's detail and lets the user redeem it or cancel a pending redemption.
 * onCreate binds the views, reads orderId and related extras from the launching intent, and posts
 * a detail request. The response lands in onGsonRequestSuccess, which fills the text fields, the
 * ten rate cells and the five stage blocks, and stores amount, rebackAmount, rebackId and
 * isReback. Those stored values drive the action button in onClick: redeem mode opens
 * BbgRansomActivity, and cancel mode asks for a trade password first. Both requests report back
 * through one callback, which tells them apart by response class.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BbgOrderInfo;
import cn.jalvevan.xyb.volley.response.BbgInvestDetailResponse;
import cn.jalvevan.xyb.volley.response.InvestRebackResponse;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and request callback, so every tapped view and both POST requests
 * route back into this one instance.
 */
public class MeInvestmentProjectsBbgDetailActivity extends BaseActivity implements View.OnClickListener,
        IRequestResultCallback {

    private TextView titleText; // 标题
    private TextView moneyText; // 投资金额
    private TextView refundDateText; // 到期时间
    private TextView refundTypeText; // 还款方式
    private TextView interestDayText; // 计息日
    private TextView investDateText; // 投资时间

    /**
     * Label of the action button inside backLayout; its text is switched between the redeem and
     * cancel wording whenever isReback changes.
     */
    private TextView backText;
    /**
     * Read from the intent only to be forwarded to MeInvestmentProjectsDetailOtherActivity; it
     * defaults to 0 when the extra is absent.
     */
    private int projectType;
    /**
     * Key of the order shown here; it is sent with the detail request and passed to the redemption
     * screen and both detail screens.
     */
    private String orderId;
    private String projectId;

    /**
     * Clickable container of the action button; it is hidden until a detail response arrives, so
     * the button cannot be used before isReback, amount and rebackId are set.
     */
    private RelativeLayout backLayout;
    /**
     * Panel with the pending redemption's principal and date; it is visible only while a
     * redemption can be cancelled (isReback false and state not 9).
     */
    private LinearLayout shuhuiLayout;

    private TextView principalText; // 本金
    private TextView timeText; // 时间
    private TextView interestText; // 利率

    /**
     * Marker shown only when the order state is 9; the action button and redemption panel are
     * hidden in that case.
     */
    private ImageView completedImage;

    /**
     * The five blocks in each of these groups form a timeline of five rate stages; for each stage,
     * either the First or the Second layout is visible, never both.
     */
    private RelativeLayout bbg8FirstLayout;
    private RelativeLayout bbg9FirstLayout;
    private RelativeLayout bbg10FirstLayout;
    private RelativeLayout bbg11FirstLayout;
    private RelativeLayout bbg12FirstLayout;

    private RelativeLayout bbg8SecondLayout;
    private RelativeLayout bbg9SecondLayout;
    private RelativeLayout bbg10SecondLayout;
    private RelativeLayout bbg11SecondLayout;
    private RelativeLayout bbg12SecondLayout;

    /**
     * Each image gets its _2 drawable when its stage is the current one and its _1 drawable
     * otherwise.
     */
    private ImageView bbg8Image;
    private ImageView bbg9Image;
    private ImageView bbg10Image;
    private ImageView bbg11Image;
    private ImageView bbg12Image;

    /**
     * Month bars: earlier stages get color_4B5, the current stage orange_color, and later stages
     * the light gray disabled color.
     */
    private RelativeLayout bbg8MonthLayout;
    private RelativeLayout bbg9MonthLayout;
    private RelativeLayout bbg10MonthLayout;
    private RelativeLayout bbg11MonthLayout;
    private RelativeLayout bbg12MonthLayout;

    /**
     * Ten rate cells filled in pairs: cells 1-2 show the base rate, 3-4 the second tier, 5-6 the
     * third, 7-8 the fourth and 9-10 the max rate.
     */
    private TextView firstRateText;
    private TextView secondRateText;
    private TextView thirdRateText;
    private TextView fourthRateText;
    private TextView fifthRateText;
    private TextView sixthRateText;
    private TextView seventhRateText;
    private TextView eighthRateText;
    private TextView ninthRateText;
    private TextView tenthRateText;

    /**
     * True means the button redeems; false means a redemption is pending and the button cancels
     * it. The server sets it on each detail response, and a successful cancel sets it to true.
     */
    private boolean isReback = false;

    /**
     * Id of the pending redemption from the last detail response; cancelReback sends it, so a
     * cancel is only meaningful after details have loaded.
     */
    private String rebackId;
    /**
     * Trade password passed to cancelReback; this class never assigns it in the shown methods, so
     * it must be set before cancelReback runs.
     */
    String tradePassword;
    /**
     * Recreated on every tap in cancel mode, including when identity is not verified and the
     * dialog is never shown.
     */
    PasswordInputDialog passwordDialog;
    /**
     * Order amount from the detail response; it stays 0 until a response arrives, and the redeem
     * branch refuses to open when it is not above 0.
     */
    private double amount;
    /**
     * Passed unchanged to BbgRansomActivity together with amount.
     */
    private double rebackAmount;
    /**
     * Request code for BbgRansomActivity; onActivityResult reloads the details only for this code,
     * not for the identity screen's code 21.
     */
    private int requestCode = 100;

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentViewWithTop(R.layout.activity_me_investment_bbg_detail);
        // Views must be bound before initData, because the detail request's callback writes
        // straight into these fields.
        bindViews();
        initData();
    }

    /**
     * Looks up every view once and keeps it in a field. Only back_layout, detail_linear and
     * project_detail_layout get click handlers, and all of them are handled by onClick.
     */
    private void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        // Hidden until onGsonRequestSuccess decides, from the order state, whether the action
        // button applies at all.
        backLayout.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.title_txt);
        moneyText = (TextView) findViewById(R.id.money_txt);
        refundDateText = (TextView) findViewById(R.id.out_txt);
        refundTypeText = (TextView) findViewById(R.id.hkfs_txt);
        interestDayText = (TextView) findViewById(R.id.jxr_txt);
        investDateText = (TextView) findViewById(R.id.tzsj_txt);
        backText = (TextView) findViewById(R.id.back_txt);
        shuhuiLayout = (LinearLayout) findViewById(R.id.shuhui_linear);

        principalText = (TextView) findViewById(R.id.benjin_txt);
        timeText = (TextView) findViewById(R.id.time_txt);
        interestText = (TextView) findViewById(R.id.lili_txt);

        firstRateText = (TextView) findViewById(R.id.txt1);
        secondRateText = (TextView) findViewById(R.id.txt2);
        thirdRateText = (TextView) findViewById(R.id.txt3);
        fourthRateText = (TextView) findViewById(R.id.txt4);
        fifthRateText = (TextView) findViewById(R.id.txt5);
        sixthRateText = (TextView) findViewById(R.id.txt6);
        seventhRateText = (TextView) findViewById(R.id.txt7);
        eighthRateText = (TextView) findViewById(R.id.txt8);
        ninthRateText = (TextView) findViewById(R.id.txt9);
        tenthRateText = (TextView) findViewById(R.id.txt10);

        bbg8FirstLayout = (RelativeLayout) findViewById(R.id.bbg8_1_relative);
        bbg9FirstLayout = (RelativeLayout) findViewById(R.id.bbg9_1_relative);
        bbg10FirstLayout = (RelativeLayout) findViewById(R.id.bbg10_1_relative);
        bbg11FirstLayout = (RelativeLayout) findViewById(R.id.bbg11_1_relative);
        bbg12FirstLayout = (RelativeLayout) findViewById(R.id.bbg12_1_relative);

        bbg8SecondLayout = (RelativeLayout) findViewById(R.id.bbg8_2_relative);
        bbg9SecondLayout = (RelativeLayout) findViewById(R.id.bbg9_2_relative);
        bbg10SecondLayout = (RelativeLayout) findViewById(R.id.bbg10_2_relative);
        bbg11SecondLayout = (RelativeLayout) findViewById(R.id.bbg11_2_relative);
        bbg12SecondLayout = (RelativeLayout) findViewById(R.id.bbg12_2_relative);

        bbg8Image = (ImageView) findViewById(R.id.bbg8_img);
        bbg9Image = (ImageView) findViewById(R.id.bbg9_img);
        bbg10Image = (ImageView) findViewById(R.id.bbg10_img);
        bbg11Image = (ImageView) findViewById(R.id.bbg11_img);
        bbg12Image = (ImageView) findViewById(R.id.bbg12_img);

        bbg8MonthLayout = (RelativeLayout) findViewById(R.id.bbg8_month_relative);
        bbg9MonthLayout = (RelativeLayout) findViewById(R.id.bbg9_month_relative);
        bbg10MonthLayout = (RelativeLayout) findViewById(R.id.bbg10_month_relative);
        bbg11MonthLayout = (RelativeLayout) findViewById(R.id.bbg11_month_relative);
        bbg12MonthLayout = (RelativeLayout) findViewById(R.id.bbg12_month_relative);

        completedImage = (ImageView) findViewById(R.id.ywc_img);

        // 跳转到详情
        findViewById(R.id.detail_linear).setOnClickListener(this);
        findViewById(R.id.project_detail_layout).setOnClickListener(this);
    }

    /**
     * Reads the three intent extras before sending the request, because requestInvestDetail sends
     * orderId and the click handlers forward all three.
     */
    private void initData() {
        setTopTitle("投资详情");
        projectType = getIntent().getIntExtra("projectType", 0);
        orderId = getIntent().getStringExtra("orderId");
        projectId = getIntent().getStringExtra("projectId");
        requestInvestDetail();
    }

    @Override
    public void onClick(final View v) {
        // The back_layout branch depends on isReback: in redeem mode it opens BbgRansomActivity
        // for a result, and otherwise it starts the cancel flow.
        switch (v.getId()) {
        case R.id.back_layout:
            if (isReback) {

                // Example: if no detail has arrived, amount is still 0, so a toast is shown and
                // the redemption screen is not opened.
                if (amount > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putDouble("amount", amount);
                    bundle.putDouble("rebackAmount", rebackAmount);
                    Intent intent = new Intent(MeInvestmentProjectsBbgDetailActivity.this, BbgRansomActivity.class);
                    intent.putExtras(bundle);
                    // Started for a result so that onActivityResult can refetch the details once
                    // the redemption screen returns data.
                    startActivityForResult(intent, requestCode);
                } else {
                    ToastUtil.showMessage(MeInvestmentProjectsBbgDetailActivity.this, "赎回金额要大于0");
                }
            } else { // 取消赎回
                // A stored preference flag that defaults to false, so a missing value sends the
                // user to identity verification first.
                boolean isIdentityAuth = mPreHelper.get("is_identity_auth", false);
                passwordDialog = new PasswordInputDialog(MeInvestmentProjectsBbgDetailActivity.this);
                if (!isIdentityAuth) {
                    Intent realName = new Intent(MeInvestmentProjectsBbgDetailActivity.this, RealNameActivity.class);
                    // Uses request code 21, which onActivityResult does not act on, so the user
                    // has to tap again after verifying.
                    startActivityForResult(realName, 21);
                } else {
                    // The listener gets this activity, so the password confirmation can reach this
                    // activity's cancelReback.
                    passwordDialog.setClickListener(new PasswordConfirmListener(MeInvestmentProjectsBbgDetailActivity.this));
                    passwordDialog.show();
                    passwordDialog.setTitle("交易密码");
                }
            }
            break;
        case R.id.detail_linear:
            // Opens the other detail screen with project type, order id and project id; no result
            // is expected.
            Bundle bundle = new Bundle();
            bundle.putInt("projectType", projectType);
            bundle.putString("orderId", orderId);
            bundle.putString("projectId", projectId);
            ActivityTools.skipActivity(MeInvestmentProjectsBbgDetailActivity.this, MeInvestmentProjectsDetailOtherActivity.class,
                    bundle);
            break;
        case R.id.project_detail_layout:
            // Reuses the bundle variable from the previous case, since a switch shares one scope;
            // here it carries orderId and a fixed order type.
            bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putString("orderType", "BBG");
            ActivityTools.skipActivity(MeInvestmentProjectsBbgDetailActivity.this, MeInvestmentProjectsDetailSsActivity.class,
                    bundle);
            break;
        default:
            break;
        }
    }

    /**
     * Posts userId and orderId. The boolean argument is passed as false, and the result comes back
     * to onGsonRequestSuccess as a BbgInvestDetailResponse.
     */
    private void requestInvestDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getLoginUserId());
        map.put("orderId", orderId);
        volleyManager.sendPostRequest("bbg/invest/detail?", BbgInvestDetailResponse.class, map, false, this);
    }

    /**
     * Posts userId, rebackId and tradePassword. The reply is an InvestRebackResponse, handled in
     * the first branch of onGsonRequestSuccess.
     */
    final void cancelReback() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getLoginUserId());
        map.put("rebackId", rebackId);
        map.put("tradePassword", tradePassword);
        volleyManager.sendPostRequest("bbg/invest/cancelReback?", InvestRebackResponse.class, map, false, MeInvestmentProjectsBbgDetailActivity.this);
    }

    @Override
    public <T> void onGsonRequestSuccess(final T response) {
        // Both requests share this callback, so the runtime type of the response decides which
        // branch handles it; other types are ignored.
        if (response instanceof InvestRebackResponse) {
            InvestRebackResponse rebackResponse = (InvestRebackResponse) response;
            // A result code of 1 counts as success. Any other code shows the server's message and
            // leaves isReback and the button unchanged.
            if (rebackResponse.getResultCode() == 1) {
                // After a successful cancel the screen switches to redeem mode locally without
                // refetching, so amount and rebackAmount keep their earlier values.
                isReback = true;
                backText.setText("赎回");
                shuhuiLayout.setVisibility(View.GONE);
                ToastUtil.showMessage(MeInvestmentProjectsBbgDetailActivity.this, "取消成功");
            } else {
                ToastUtil.showMessage(MeInvestmentProjectsBbgDetailActivity.this, rebackResponse.getMessage());
            }
        } else if (response instanceof BbgInvestDetailResponse) {
            BbgInvestDetailResponse investResponse = (BbgInvestDetailResponse) response;
            // When the result code is not 1, or the order is null, nothing on screen or in the
            // fields changes.
            if (investResponse.getResultCode() == 1) {
                BbgOrderInfo investDetail = investResponse.getOrder();

                if (investDetail != null) {
                    // These three fields are kept for the click handlers: amount and rebackAmount
                    // feed the redemption screen, and rebackId feeds cancelReback.
                    amount = investDetail.getAmount();
                    rebackAmount = investDetail.getRebackAmount();
                    rebackId = investDetail.getRebackId();
                    titleText.setText(investDetail.getTitle());
                    moneyText.setText(AppUtils.formatMoney(investDetail.getAmount() + ""));
                    refundDateText.setText(investDetail.getRefundDate());
                    refundTypeText.setText(investDetail.getRefundTypeStr());
                    interestDayText.setText(investDetail.getInterestDay());
                    investDateText.setText(investDetail.getInvestDate());

                    BigDecimal firstRate = investDetail.getBaseRate();
                    // Each tier adds paddRate once more to the base rate. Example: a base of 0.08
                    // and a paddRate of 0.01 give tiers of 0.09, 0.10 and 0.11, with maxRate
                    // supplied separately.
                    BigDecimal secondRate = firstRate.add(investDetail.getPaddRate());
                    BigDecimal thirdRate = secondRate.add(investDetail.getPaddRate());
                    BigDecimal fourthRate = thirdRate.add(investDetail.getPaddRate());
                    BigDecimal maxRate = investDetail.getMaxRate();
                    BigDecimal actualRate = investDetail.getActualRate();
                    // Rates arrive as fractions and are multiplied by 100 for display, so a max
                    // rate of 0.12 shows as 12 with whatever decimals formatDecimal applies.
                    interestText.setText("5个月后持续" + AppUtils.formatDecimal((maxRate.multiply(new BigDecimal(100))) + "") + "%");

                    firstRateText.setText(AppUtils.formatDecimal(firstRate.multiply(new BigDecimal(100)) + ""));
                    secondRateText.setText(AppUtils.formatDecimal(firstRate.multiply(new BigDecimal(100)) + ""));
                    thirdRateText.setText(AppUtils.formatDecimal(secondRate.multiply(new BigDecimal(100)) + ""));
                    fourthRateText.setText(AppUtils.formatDecimal(secondRate.multiply(new BigDecimal(100)) + ""));
                    fifthRateText.setText(AppUtils.formatDecimal(thirdRate.multiply(new BigDecimal(100)) + ""));
                    sixthRateText.setText(AppUtils.formatDecimal(thirdRate.multiply(new BigDecimal(100)) + ""));
                    seventhRateText.setText(AppUtils.formatDecimal(fourthRate.multiply(new BigDecimal(100)) + ""));
                    eighthRateText.setText(AppUtils.formatDecimal(fourthRate.multiply(new BigDecimal(100)) + ""));
                    ninthRateText.setText(AppUtils.formatDecimal(maxRate.multiply(new BigDecimal(100)) + ""));
                    tenthRateText.setText(AppUtils.formatDecimal(maxRate.multiply(new BigDecimal(100)) + ""));

                    // State 9 hides both the button and the redemption panel, and isReback is not
                    // updated in that case.
                    if (investDetail.getState() == 9) { // 已完成
                        backLayout.setVisibility(View.GONE);
                        shuhuiLayout.setVisibility(View.GONE);
                        completedImage.setVisibility(View.VISIBLE);
                    } else {
                        completedImage.setVisibility(View.GONE);
                        backLayout.setVisibility(View.VISIBLE);
                        // Mirrors the server flag so that onClick picks the matching branch on the
                        // next tap.
                        isReback = investDetail.isReback();
                        if (investDetail.isReback()) {
                            backText.setText("赎回");
                            shuhuiLayout.setVisibility(View.GONE);
                        } else {
                            backText.setText("取消赎回");
                            shuhuiLayout.setVisibility(View.VISIBLE);
                            // The panel's principal comes from the current redemption amount, not
                            // from amount.
                            principalText.setText(AppUtils.formatMoney(investDetail.getCurrRebackAmount() + ""));
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                // Expects refundDate to start with a year-month-day pattern. If
                                // parsing fails, the stack trace is printed, date stays null and
                                // timeText keeps its previous text.
                                date = simpleDateFormat.parse(investDetail.getRefundDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (date != null) {
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd");
                                // Shows only the month and day of the parsed refund date.
                                timeText.setText(simpleDateFormat2.format(date));
                            }

                        }
                    }

                    // 根据实际利率高亮对应的阶段
                    if (actualRate.compareTo(secondRate) == 0) {
                        // Second stage is current: its Second layout is shown and its First layout
                        // is hidden, the first stage is marked as passed and the last three stay
                        // gray.
                        bbg8FirstLayout.setVisibility(View.VISIBLE);
                        bbg9FirstLayout.setVisibility(View.GONE);
                        bbg10FirstLayout.setVisibility(View.VISIBLE);
                        bbg11FirstLayout.setVisibility(View.VISIBLE);
                        bbg12FirstLayout.setVisibility(View.VISIBLE);

                        bbg8SecondLayout.setVisibility(View.GONE);
                        bbg9SecondLayout.setVisibility(View.VISIBLE);
                        bbg10SecondLayout.setVisibility(View.GONE);
                        bbg11SecondLayout.setVisibility(View.GONE);
                        bbg12SecondLayout.setVisibility(View.GONE);

                        bbg8Image.setBackgroundResource(R.drawable.bbg8_1);
                        bbg9Image.setBackgroundResource(R.drawable.bbg9_2);
                        bbg10Image.setBackgroundResource(R.drawable.bbg10_1);
                        bbg11Image.setBackgroundResource(R.drawable.bbg11_1);
                        bbg12Image.setBackgroundResource(R.drawable.bbg12_1);

                        bbg8MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg9MonthLayout.setBackgroundColor(getResources().getColor(R.color.orange_color));
                        bbg10MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                        bbg11MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                        bbg12MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));

                    } else if (actualRate.compareTo(thirdRate) == 0) {
                        // Third stage is current, so the first two month bars show as passed.
                        bbg8FirstLayout.setVisibility(View.VISIBLE);
                        bbg9FirstLayout.setVisibility(View.VISIBLE);
                        bbg10FirstLayout.setVisibility(View.GONE);
                        bbg11FirstLayout.setVisibility(View.VISIBLE);
                        bbg12FirstLayout.setVisibility(View.VISIBLE);

                        bbg8SecondLayout.setVisibility(View.GONE);
                        bbg9SecondLayout.setVisibility(View.GONE);
                        bbg10SecondLayout.setVisibility(View.VISIBLE);
                        bbg11SecondLayout.setVisibility(View.GONE);
                        bbg12SecondLayout.setVisibility(View.GONE);

                        bbg8Image.setBackgroundResource(R.drawable.bbg8_1);
                        bbg9Image.setBackgroundResource(R.drawable.bbg9_1);
                        bbg10Image.setBackgroundResource(R.drawable.bbg10_2);
                        bbg11Image.setBackgroundResource(R.drawable.bbg11_1);
                        bbg12Image.setBackgroundResource(R.drawable.bbg12_1);

                        bbg8MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg9MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg10MonthLayout.setBackgroundColor(getResources().getColor(R.color.orange_color));
                        bbg11MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                        bbg12MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));

                    } else if (actualRate.compareTo(fourthRate) == 0) {
                        // Fourth stage is current, and only the max-rate stage is left gray.
                        bbg8FirstLayout.setVisibility(View.VISIBLE);
                        bbg9FirstLayout.setVisibility(View.VISIBLE);
                        bbg10FirstLayout.setVisibility(View.VISIBLE);
                        bbg11FirstLayout.setVisibility(View.GONE);
                        bbg12FirstLayout.setVisibility(View.VISIBLE);

                        bbg8SecondLayout.setVisibility(View.GONE);
                        bbg9SecondLayout.setVisibility(View.GONE);
                        bbg10SecondLayout.setVisibility(View.GONE);
                        bbg11SecondLayout.setVisibility(View.VISIBLE);
                        bbg12SecondLayout.setVisibility(View.GONE);

                        bbg8Image.setBackgroundResource(R.drawable.bbg8_1);
                        bbg9Image.setBackgroundResource(R.drawable.bbg9_1);
                        bbg10Image.setBackgroundResource(R.drawable.bbg10_1);
                        bbg11Image.setBackgroundResource(R.drawable.bbg11_2);
                        bbg12Image.setBackgroundResource(R.drawable.bbg12_1);

                        bbg8MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg9MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg10MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg11MonthLayout.setBackgroundColor(getResources().getColor(R.color.orange_color));
                        bbg12MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));

                    } else if (actualRate.compareTo(maxRate) == 0) {
                        // Max-rate stage is current, so all four earlier stages show as passed and
                        // none is gray.
                        bbg8FirstLayout.setVisibility(View.VISIBLE);
                        bbg9FirstLayout.setVisibility(View.VISIBLE);
                        bbg10FirstLayout.setVisibility(View.VISIBLE);
                        bbg11FirstLayout.setVisibility(View.VISIBLE);
                        bbg12FirstLayout.setVisibility(View.GONE);

                        bbg8SecondLayout.setVisibility(View.GONE);
                        bbg9SecondLayout.setVisibility(View.GONE);
                        bbg10SecondLayout.setVisibility(View.GONE);
                        bbg11SecondLayout.setVisibility(View.GONE);
                        bbg12SecondLayout.setVisibility(View.VISIBLE);

                        bbg8Image.setBackgroundResource(R.drawable.bbg8_1);
                        bbg9Image.setBackgroundResource(R.drawable.bbg9_1);
                        bbg10Image.setBackgroundResource(R.drawable.bbg10_1);
                        bbg11Image.setBackgroundResource(R.drawable.bbg11_1);
                        bbg12Image.setBackgroundResource(R.drawable.bbg12_2);

                        bbg8MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg9MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg10MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg11MonthLayout.setBackgroundColor(getResources().getColor(R.color.color_4B5));
                        bbg12MonthLayout.setBackgroundColor(getResources().getColor(R.color.orange_color));

                    } else {
                        // Fallback: the first stage is current and the other four stay gray. It
                        // also covers an actual rate equal to the base rate, or a rate matching no
                        // tier.
                        bbg8FirstLayout.setVisibility(View.GONE);
                        bbg9FirstLayout.setVisibility(View.VISIBLE);
                        bbg10FirstLayout.setVisibility(View.VISIBLE);
                        bbg11FirstLayout.setVisibility(View.VISIBLE);
                        bbg12FirstLayout.setVisibility(View.VISIBLE);

                        bbg8SecondLayout.setVisibility(View.VISIBLE);
                        bbg9SecondLayout.setVisibility(View.GONE);
                        bbg10SecondLayout.setVisibility(View.GONE);
                        bbg11SecondLayout.setVisibility(View.GONE);
                        bbg12SecondLayout.setVisibility(View.GONE);

                        bbg8Image.setBackgroundResource(R.drawable.bbg8_2);
                        bbg9Image.setBackgroundResource(R.drawable.bbg9_1);
                        bbg10Image.setBackgroundResource(R.drawable.bbg10_1);
                        bbg11Image.setBackgroundResource(R.drawable.bbg11_1);
                        bbg12Image.setBackgroundResource(R.drawable.bbg12_1);

                        bbg8MonthLayout.setBackgroundColor(getResources().getColor(R.color.orange_color));
                        bbg9MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                        bbg10MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                        bbg11MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                        bbg12MonthLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_button_disable_color));
                    }
                }

            }
        }
    }

    @Override
    public void onGsonRequestError(final Object error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, for example when the screen is closed without setting a result,
        // leaves the details as they are.
        if (data != null) {
            if (requestCode == this.requestCode) {
                // Refetches from the server so that the state, the button mode and the amounts
                // reflect the redemption made on the other screen.
                requestInvestDetail();
            }
        }
    }
}
