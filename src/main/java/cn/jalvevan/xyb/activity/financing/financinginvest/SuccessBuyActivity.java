/*
 * The purchase-success screen. It reads the order, amount and product details from the launching
 * Intent and chooses which date rows and headline to show based on product type, interest type and
 * the transfer flag. It then schedules a task for two seconds later. requestOrderReward posts the
 * order to invest/getOrderReword, and onGsonRequestSuccess shows the gift-money and points totals
 * with their breakdown texts. Every exit (the done button, the back key, the left button, the
 * invest button) goes through closeWithResult, except the select_ok path, which opens the
 * investment list instead.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.MeInvestmentProjectsActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.InvestOrderRewordResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>标题： 投资成功显示界面</p>
 */
public class SuccessBuyActivity extends BaseActivity implements View.OnClickListener,
        IRequestResultCallback {

    /**
     * moneyOkText holds the success headline, timeText and time2Text hold the two dates in the
     * upper rows, and orderDateText holds the order date passed in by the caller.
     */
    private TextView moneyOkText, timeText, time2Text, orderDateText;
    /** 面额整块布局 */
    private RelativeLayout firstRowLayout, secondRowLayout, thirdRowLayout;
    /** 起息时间 */
    private TextView startInterestText;
    private Button investButton;
    // 礼金券
    private TextView lijinAmountText;
    // 积分
    private TextView jifenAmountText;
    // 首次投资礼金说明提示
    private TextView firstLijinDescText;
    // 激活礼金说明提示
    private TextView doingsLijinDescText;
    // 红包礼金说明提示
    private TextView redLijinDescText;
    // 积分说明提示
    private TextView tzScoreDescText;
    // 有礼金券时的可操作区域布局
    private LinearLayout lijinLayout;
    // 无礼金券时的可操作区域布局
    private RelativeLayout noLijinLayout;

    /**
     * orderId and productType come from the Intent and are sent back to the server in
     * requestOrderReward.
     */
    private String orderId = "";
    private String productType = "";
    private String setMoney;
    private int investType;
    /**
     * Together with investType, this flag chooses the layout when the product type code is not 1.
     */
    private boolean isCreditRights = false;
    /** 有礼金时置为false */
    boolean showNoReward = true;

    /**
     * delayMillis is the 2000 ms wait before autoCloseTask runs.
     */
    int delayMillis = 2000, rewardCount;
    /**
     * The handler posts autoCloseTask on the main thread, and onDestroy removes it so it cannot
     * run after the screen is gone.
     */
    Handler handler = new Handler();
    /** 延时2秒执行的任务 */
    Runnable autoCloseTask = new RepeatingRefreshTask(this);

    private int productTypeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentViewWithTop is used instead of setContentView because the top bar set up in
        // initViews comes from BaseActivity.
        setContentViewWithTop(R.layout.activity_success_buy);
        initViews();
        initData();
    }

    private void initViews() {
        // The left button is hidden and disabled, so the user leaves through the done text button,
        // the back key or the on-screen buttons.
        hideLeftLayout();
        setLeftEnable(false);
        showRightButton();
        setRightTextButton("完成");
        findViewById(R.id.select_ok).setOnClickListener(this);
        moneyOkText = (TextView) findViewById(R.id.money_ok_txt);
        timeText = (TextView) findViewById(R.id.time_txt);
        time2Text = (TextView) findViewById(R.id.time2_txt);
        orderDateText = (TextView) findViewById(R.id.orderDate_txt);
        firstRowLayout = (RelativeLayout) findViewById(R.id.relative1);
        secondRowLayout = (RelativeLayout) findViewById(R.id.relative2);
        thirdRowLayout = (RelativeLayout) findViewById(R.id.relative3);
        startInterestText = (TextView) findViewById(R.id.tv_start_interest);
        investButton = (Button) findViewById(R.id.btn_invest);
        investButton.setOnClickListener(this);
        lijinAmountText = (TextView) findViewById(R.id.tv_lijin_amount);
        jifenAmountText = (TextView) findViewById(R.id.tv_jifen_amount);
        firstLijinDescText = (TextView) findViewById(R.id.first_lijin_desc);
        doingsLijinDescText = (TextView) findViewById(R.id.doings_lijin_desc);
        redLijinDescText = (TextView) findViewById(R.id.red_lijin_desc);
        tzScoreDescText = (TextView) findViewById(R.id.tz_score_desc);
        lijinLayout = (LinearLayout) findViewById(R.id.linear_lijin);
        noLijinLayout = (RelativeLayout) findViewById(R.id.linear_no_lijin);
    }

    @Override
    protected void onRightImageClick() {
        super.onRightImageClick();
        closeWithResult();
    }

    @Override
    protected void onRightTextButtonClick() {
        // Both the right image and the right text button end in closeWithResult, so they behave
        // the same way.
        super.onRightImageClick();
        closeWithResult();
    }

    private void initData() {
        // Reaching this screen marks the payment password as set in preferences.
        mPreHelper.put("is_trade_password", true);
        setTopTitle(getString(R.string.invest_success));
        // Any extra that is missing comes back as null, or as the default value shown for int and
        // boolean extras.
        orderId = getIntent().getStringExtra("orderId");
        LogUtil.info("devlog", "orderId1111==" + orderId);
        productType = getIntent().getStringExtra("productType");
        setMoney = getIntent().getStringExtra("setMoney"); // 投资多少钱
        // 投资类型 0-满标计息 1-当日计息
        investType = getIntent().getIntExtra("invest_type", 0);
        // 是否是债权转让的
        isCreditRights = getIntent().getBooleanExtra("isCreditRights", false);
        // The default headline covers the product-type-1 and full-scale branches. The other
        // branches overwrite it with their own prefix.
        moneyOkText.setText(getString(R.string.purchase_success)
                + AppUtils.formatTwoDecimals(setMoney)
                + getString(R.string.money_unit_yuan));

        orderDateText.setText(getIntent().getStringExtra("orderDate"));
        productTypeCode = getIntent().getIntExtra("product_type", 0);

        // invest_type 1 means same-day interest. Any other value, including the default 0, gets
        // the full-scale text.
        if (investType == 1) {
            startInterestText.setText(getString(R.string.same_day_interest));
        } else {
            startInterestText.setText(getString(R.string.full_scale_interest));
        }
        // Product type 1 shows the first two rows filled with the startDate and toAccountDate
        // extras taken as they are.
        if (productTypeCode == 1) {
            firstRowLayout.setVisibility(View.VISIBLE);
            secondRowLayout.setVisibility(View.VISIBLE);
            thirdRowLayout.setVisibility(View.GONE);
            timeText.setText(getIntent().getStringExtra("startDate")); // 起息日
            time2Text.setText(getIntent().getStringExtra("toAccountDate"));
        } else {

            // When the product is not type 1, only same-day interest uses the first two rows, and
            // only when it is not a debt transfer.
            if (investType == 1) {
                // 债权转让
                if (isCreditRights) {
                    firstRowLayout.setVisibility(View.GONE);
                    secondRowLayout.setVisibility(View.GONE);
                    thirdRowLayout.setVisibility(View.VISIBLE);
                    moneyOkText.setText("成功投资债权转让"
                            + AppUtils.formatTwoDecimals(setMoney)
                            + getString(R.string.money_unit_yuan));
                    // For a debt transfer the third row is shown, and timeText is still set to
                    // today.
                    timeText.setText(DateUtil.getDay(new Date()));
                } else {// 当日计息
                    firstRowLayout.setVisibility(View.VISIBLE);
                    secondRowLayout.setVisibility(View.VISIBLE);
                    thirdRowLayout.setVisibility(View.GONE);
                    moneyOkText.setText("成功投资步步高" + AppUtils.formatTwoDecimals(setMoney)
                            + getString(R.string.money_unit_yuan));
                    timeText.setText(DateUtil.getDay(new Date()));
                    // The second date is today shifted through DateUtil.getSysDate with the
                    // arguments 0, 1, 0, so it is derived from today rather than taken from the
                    // Intent.
                    time2Text.setText(DateUtil.getSysDate("yyyy-MM-dd",
                            DateUtil.getDay(new Date()), 0, 1, 0));
                }
            } else {
                // 满标计息
                firstRowLayout.setVisibility(View.GONE);
                // Full-scale interest shows only the third row, and timeText and time2Text are
                // left unset.
                secondRowLayout.setVisibility(View.GONE);
                thirdRowLayout.setVisibility(View.VISIBLE);
            }

        }

        // Runs after every layout branch, so the task is always scheduled once per onCreate.
        handler.postDelayed(autoCloseTask, delayMillis);
    }

    /**
     * 获取返回礼金券，积分，并展示积分详情
     */
    final void requestOrderReward() {
        // The request uses the orderId and productType read in initData, so initData must have run
        // before this is called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("orderId", orderId);
        params.put("productType", productType);
        volleyManager
                .sendPostRequest("invest/getOrderReword?",
                        InvestOrderRewordResponse.class, params, false,
                        SuccessBuyActivity.this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        // Only reward replies are handled, and a resultCode other than 1 shows the server message.
        if (result instanceof InvestOrderRewordResponse) {
            InvestOrderRewordResponse response = (InvestOrderRewordResponse) result;
            if (response.getResultCode() == 1) {
                double activeReward = response.getActiveReward();
                double firstReward = response.getFirstReward();
                double unfreezeReward = response.getUnfreezeReward();
                int score = response.getScore();
                // The gift-money total is the sum of the three parts. For example, active 5, first
                // 10 and unfreeze 0 give 15, shown as the formatted 15 followed by 元礼金.
                double couponReward = activeReward + firstReward
                        + unfreezeReward;

                // The reward layout replaces the no-reward layout only when the total is above
                // zero, and showNoReward becomes false at that point.
                if (couponReward > 0) {
                    showNoReward = false;
                    lijinLayout.setVisibility(View.VISIBLE);
                    noLijinLayout.setVisibility(View.GONE);
                }

                // 礼金
                if (couponReward > 0) {
                    lijinAmountText.setVisibility(View.VISIBLE);
                    lijinAmountText.setText(AppUtils.formatMoney(couponReward
                            + "")
                            + "元礼金");
                } else {
                    lijinAmountText.setVisibility(View.GONE);
                }

                // Points are handled separately from gift money, so a reply with points but no
                // gift money keeps the no-reward layout while still showing the points text.
                if (score > 0) {
                    jifenAmountText.setVisibility(View.VISIBLE);
                    jifenAmountText.setText(score + "积分");
                } else {
                    jifenAmountText.setVisibility(View.GONE);
                }

                // 首次投资礼金
                if (firstReward > 0) {
                    // Each part's description is shown only when that part is above zero. With
                    // first 10, active 5 and unfreeze 0, the first and active descriptions appear
                    // and the red-packet one is hidden.
                    firstLijinDescText.setVisibility(View.VISIBLE);
                    String str = getResources().getString(
                            R.string.first_lijin_desc);
                    firstLijinDescText.setText(String.format(str,
                            AppUtils.formatMoney(firstReward + "")));
                } else {
                    firstLijinDescText.setVisibility(View.GONE);
                }

                // 激活礼金
                if (activeReward > 0) {
                    doingsLijinDescText.setVisibility(View.VISIBLE);
                    String str = getResources().getString(
                            R.string.doings_lijin_desc);
                    doingsLijinDescText.setText(String.format(str,
                            AppUtils.formatMoney(activeReward + "")));
                } else {
                    doingsLijinDescText.setVisibility(View.GONE);
                }

                // 红包
                if (unfreezeReward > 0) {
                    redLijinDescText.setVisibility(View.VISIBLE);
                    String str = getResources().getString(
                            R.string.red_lijin_desc);
                    redLijinDescText.setText(String.format(str,
                            AppUtils.formatMoney(unfreezeReward + "")));
                } else {
                    redLijinDescText.setVisibility(View.GONE);
                }

                // 积分说明
                if (score > 0) {
                    // The score is passed to the format as a string.
                    tzScoreDescText.setVisibility(View.VISIBLE);
                    String str = getResources().getString(R.string.tz_score_desc);
                    tzScoreDescText.setText(String.format(str, score + ""));
                } else {
                    tzScoreDescText.setVisibility(View.GONE);
                }

            } else {
                // A failed reply leaves every reward view in its layout state.
                ToastUtil.showMessage(SuccessBuyActivity.this,
                        response.getMessage());
            }
        }
    }

    /**
     * Errors are ignored, so the reward views keep their layout state.
     */
    @Override
    public void onGsonRequestError(Object errorObject) {

    }

    @Override
    protected void onDestroy() {
        // The pending task is removed before the base teardown, so it cannot run on a destroyed
        // activity.
        handler.removeCallbacks(autoCloseTask);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 完成
            case R.id.select_ok:
                // The done button leaves the managed stack, opens the investment list, and closes
                // without setting a result.
                managerCommon.outManageStack();
                ActivityTools.skipActivity(this,
                        MeInvestmentProjectsActivity.class);
                finish();
                break;
            // The invest button exits like the back key, returning RESULT_OK.
            case R.id.btn_invest:
                closeWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLeftIconButtonClick(Button leftBtn) {
        closeWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (it returns true), so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets RESULT_OK with an empty Intent, leaves the managed activity stack, and then finishes,
     * so the caller always sees success when the screen closes this way.
     */
    private void closeWithResult() {
        setResult(RESULT_OK, new Intent());
        managerCommon.outManageStack();
        finish();
    }
}
