/*
 * Shows the user's recommendation income summary. onCreate binds the views, shows the stored role
 * name when there is one, and posts the login user id to user/recommend/stat. onGsonRequestSuccess
 * then fills the total, the first- and second-level amounts and commissions, and the user counts.
 * Seven rows route through one onClick to the investment, user-list, detail and three ranking
 * screens, and the right text button opens FriendRecommendActivity with type 0.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MessageDialog2;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.StatInfo;
import cn.jalvevan.xyb.volley.response.RecommendStatResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐收益明细
 */
public class RecommendationIncomeActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
    /**
     * Shown only when a non-empty role_name is stored in preferences; hidden otherwise.
     */
    private RelativeLayout roleRelative;// 角色提醒
    private TextView roleNameTxt;// 角色名称
    private TextView totalRevenueTxt;// 总收入
    /**
     * Shown in place of totalRevenueTxt when the total is empty or parses to zero, so exactly one
     * of the pair is visible after a successful response.
     */
    private TextView totalRevenueNoTxt;// 总收入
    private TextView registerUserTxt;// 注册用户
    private TextView investmentUserTxt;// 投资用户
    private TextView incomeRankTxt;// 收益排名
    private TextView userRankTxt;// 注册用户排名
    private TextView investmentRankTxt;// 投资用户排名
    private TextView moneySumTxt1;// 一级资金额
    private TextView earningsTxt1;// 一级收益
    private TextView moneySumTxt2;// 二级资金总额
    private TextView earningsTxt2;// 二级收益

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recommendation_income);

        initViews();
        initData();
        // Shows the inherited mDialog when the launching intent carries "dialog" = 1000; without
        // the extra, the default 0 skips it.
        if (getIntent().getIntExtra("dialog", 0) == 1000) {
            mDialog.show();
        }
    }

    private void initViews() {
        showRightTextButton();
        setRightTextButton("邀请好友");
        // Every row registers this activity as its listener, so all navigation goes through the id
        // switch in onClick.
        findViewById(R.id.relative_investment).setOnClickListener(this);
        findViewById(R.id.relative_register_user).setOnClickListener(this);
        findViewById(R.id.relative_user_rank).setOnClickListener(this);
        findViewById(R.id.relative_investment_rank).setOnClickListener(this);
        findViewById(R.id.relative_income_rank).setOnClickListener(this);
        findViewById(R.id.relative_investment_user).setOnClickListener(this);
        findViewById(R.id.relative_shouyi).setOnClickListener(this);

        roleRelative = (RelativeLayout) findViewById(R.id.role_relative);
        roleNameTxt = (TextView) findViewById(R.id.role_name_txt);
        totalRevenueTxt = (TextView) findViewById(R.id.total_revenue_txt);
        totalRevenueNoTxt = (TextView) findViewById(R.id.total_revenue_no_txt);
        registerUserTxt = (TextView) findViewById(R.id.register_user_txt);
        investmentUserTxt = (TextView) findViewById(R.id.investment_user_txt);
        incomeRankTxt = (TextView) findViewById(R.id.income_rank_txt);
        userRankTxt = (TextView) findViewById(R.id.user_rank_txt);
        investmentRankTxt = (TextView) findViewById(R.id.investment_rank_txt);
        moneySumTxt1 = (TextView) findViewById(R.id.money_sum_txt1);
        earningsTxt1 = (TextView) findViewById(R.id.earnings_txt1);
        moneySumTxt2 = (TextView) findViewById(R.id.money_sum_txt2);
        earningsTxt2 = (TextView) findViewById(R.id.earnings_txt2);
    }

    /**
     * Sets the title and the role row from local data first, then requests the server figures,
     * which fill the rest of the screen later.
     */
    private void initData() {
        setTopTitle("推荐明细");

        // Reads the role name from the inherited preference helper with an empty default, so a
        // missing key hides the role row.
        String roleName = mPreHelper.get("role_name", "");
        if (!TextUtils.isEmpty(roleName)) {
            roleRelative.setVisibility(View.VISIBLE);
            roleNameTxt.setText(roleName);
        } else {
            roleRelative.setVisibility(View.GONE);
        }

        requestStat();
    }

    @Override
    protected void onRightTextButtonClick() {
        Bundle b = new Bundle();
        b.putInt("type", 0);
        ActivityTools.skipActivity(this, FriendRecommendActivity.class, b);
    }

    /**
     * The activity itself is the callback, so the response comes back to onGsonRequestSuccess
     * below; this class sends no other request.
     */
    private void requestStat() {
        Map<String, String> params = new HashMap<String, String>();
        // 用户Id
        params.put("userId", getLoginUserId());
        VolleyManager.getInstance(this).sendPostRequest("user/recommend/stat?", RecommendStatResponse.class, params,
                false, this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the detail screen, the investing-user row here opens
        // RecommendationInvestmentNumberActivity.
        switch (v.getId()) {
            // 跳转到邀请投资
            case R.id.relative_investment:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this, RecommendationInvestmentActivity.class);
                break;
            // 注册用户
            case R.id.relative_register_user:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this, RecommendationRegisterNumberActivity.class);
                break;
            // 投资用户
            case R.id.relative_investment_user:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this,
                        RecommendationInvestmentNumberActivity.class);
                break;
            // 跳转到推荐明细详情
            case R.id.relative_shouyi:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this, RecommendationInfoDetailActivity.class);
                break;
            // 收益排名
            case R.id.relative_income_rank:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this,
                        RecommendationEarningsRankActivity.class);
                break;
            // 注册用户排名
            case R.id.relative_user_rank:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this, RecommendationRegisterRankActivity.class);
                break;
            // 投资用户排名
            case R.id.relative_investment_rank:
                ActivityTools.skipActivity(RecommendationIncomeActivity.this,
                        RecommendationInvestmentRankActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-button message dialog labelled 我知道了 with no click listener; the dialog is shown
     * before its text is set.
     */
    private void showMessageDialog(String messge) {
        MessageDialog2 dialog = new MessageDialog2(RecommendationIncomeActivity.this);
        dialog.show();
        dialog.setMessage(messge);
        dialog.setOkText("我知道了");
        dialog.setOkListener((View.OnClickListener) null);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof RecommendStatResponse) {
            RecommendStatResponse rep = (RecommendStatResponse) result;
            if (rep.getResultCode() == 1) {
                StatInfo serviceInfo = rep.stat;

                if (!TextUtils.isEmpty(serviceInfo.totalCommisionAmount)) {
                    // Parsing means zero in any spelling, such as "0" or "0.00", shows the
                    // no-revenue view, while a non-zero value like "1234.5" is passed as the
                    // original string to AppUtils.formatMoney.
                    if (Double.parseDouble(serviceInfo.totalCommisionAmount) == 0) {
                        totalRevenueNoTxt.setVisibility(View.VISIBLE);
                        totalRevenueTxt.setVisibility(View.GONE);
                    } else {
                        totalRevenueNoTxt.setVisibility(View.GONE);
                        totalRevenueTxt.setVisibility(View.VISIBLE);
                        totalRevenueTxt.setText(AppUtils.formatMoney(serviceInfo.totalCommisionAmount));
                    }
                } else {
                    totalRevenueNoTxt.setVisibility(View.VISIBLE);
                    totalRevenueTxt.setVisibility(View.GONE);
                }
                // An empty amount shows a plain "0" and bypasses AppUtils.formatMoney. Only
                // non-empty values are formatted.
                if (!TextUtils.isEmpty(serviceInfo.firstAmount)) {
                    moneySumTxt1.setText(AppUtils.formatMoney(serviceInfo.firstAmount));
                } else {
                    moneySumTxt1.setText("0");
                }
                if (!TextUtils.isEmpty(serviceInfo.firstCommision)) {
                    earningsTxt1.setText(AppUtils.formatMoney(serviceInfo.firstCommision));
                } else {
                    earningsTxt1.setText("0");
                }
                if (!TextUtils.isEmpty(serviceInfo.secondAmount)) {
                    moneySumTxt2.setText(AppUtils.formatMoney(serviceInfo.secondAmount));
                } else {
                    moneySumTxt2.setText("0");
                }
                if (!TextUtils.isEmpty(serviceInfo.secondCommision)) {
                    earningsTxt2.setText(AppUtils.formatMoney(serviceInfo.secondCommision));
                } else {
                    earningsTxt2.setText("0");
                }
                // Counts get the 人 suffix by string concatenation, so 12 becomes "12人"; unlike the
                // amounts, they are not checked for emptiness.
                registerUserTxt.setText(serviceInfo.registerNumber + "人");
                investmentUserTxt.setText(serviceInfo.investNumber + "人");
            }
        }
    }

    /**
     * Errors are ignored; the summary keeps its layout defaults and the role row keeps what
     * initData set.
     */
    @Override
    public void onGsonRequestError(Object result) {
    }
}
