/*
 * Shows the signed-in user's recommendation statistics. onCreate binds the views, sets the title
 * and posts the login user id to user/recommend/stat. The response arrives in
 * onGsonRequestSuccess, which fills the total, the first- and second-level amounts and
 * commissions, and the two user counts. Row clicks open the detail, registered-user and
 * investing-user screens, and the right text button opens FriendRecommendActivity with type 0.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.ShareDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.StatInfo;
import cn.jalvevan.xyb.volley.response.RecommendStatResponse;

import java.util.HashMap;
import java.util.Map;

public class RecommendationDetailActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
    /**
     * Holds the formatted total when it is non-zero; otherwise totalRevenueNoTxt is shown in its
     * place, so only one of the pair is visible after a successful response.
     */
    private TextView totalRevenueTxt;// 总收入
    private TextView totalRevenueNoTxt;// 总收入
    private TextView moneySumTxt1;// 一级收入
    private TextView earningsTxt1;// 一级收益
    private TextView moneySumTxt2;// 二级资金总额
    private TextView earningsTxt2;// 二级收益
    private TextView registerUserTxt;// 注册用户
    private TextView investmentUserTxt;//投资用户

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recommendation_detail);

        initViews();
        initData();
        // A launch extra "dialog" equal to 1000 shows the inherited mDialog right after setup; any
        // other value, or no extra at all (default 0), skips it.
        if (getIntent().getIntExtra("dialog", 0) == 1000) {
            mDialog.show();
        }
    }

    private void initViews() {
        showRightTextButton();
        setRightTextButton("邀请好友");

        // All three rows route to onClick, which picks the target screen by view id.
        findViewById(R.id.relative_register_user).setOnClickListener(this);
        findViewById(R.id.relative_investment_user).setOnClickListener(this);
        findViewById(R.id.deatil_relative).setOnClickListener(this);

        totalRevenueTxt = (TextView) findViewById(R.id.total_revenue_txt);
        totalRevenueNoTxt = (TextView) findViewById(R.id.total_revenue_no_txt);
        moneySumTxt1 = (TextView) findViewById(R.id.money_sum_txt1);
        earningsTxt1 = (TextView) findViewById(R.id.earnings_txt1);
        moneySumTxt2 = (TextView) findViewById(R.id.money_sum_txt2);
        earningsTxt2 = (TextView) findViewById(R.id.earnings_txt2);
        registerUserTxt = (TextView) findViewById(R.id.register_user_txt);
        investmentUserTxt = (TextView) findViewById(R.id.investment_user_txt);
    }

    private void initData() {
        setTopTitle("推荐明细");
        requestStat();
    }

    @Override
    protected void onRightTextButtonClick() {
        Bundle b = new Bundle();
        b.putInt("type", 0);
        ActivityTools.skipActivity(this, FriendRecommendActivity.class, b);
    }

    /**
     * Sends only the login user id; this activity is passed as the callback, so the result comes
     * back asynchronously to onGsonRequestSuccess.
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
        switch (v.getId()) {
            // 跳转到推荐明细详情
            case R.id.deatil_relative:
                ActivityTools.skipActivity(RecommendationDetailActivity.this, RecommendationInfoDetailActivity.class);
                break;
            // 注册用户
            case R.id.relative_register_user:
                ActivityTools.skipActivity(RecommendationDetailActivity.this,
                        RecommendationRegisterNumberActivity.class);
                break;
            // 投资用户
            case R.id.relative_investment_user:
                ActivityTools.skipActivity(RecommendationDetailActivity.this,
                        RecommendationInvestmentNumberDDActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * The base class calls this for its right image; here it only opens a share dialog.
     */
    @Override
    protected void onRightImageClick() {
        showShareDialog();
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(RecommendationDetailActivity.this);
        dialog.show();
        dialog.setShareListener(null);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof RecommendStatResponse) {
            RecommendStatResponse rep = (RecommendStatResponse) result;
            if (rep.getResultCode() == 1) {
                StatInfo serviceInfo = rep.stat;
                if (!TextUtils.isEmpty(serviceInfo.totalCommisionAmount)) {
                    // A numeric total of zero, such as "0.00", counts as no revenue and shows the
                    // placeholder view instead of the formatted amount; an empty string takes the
                    // same path in the else branch below.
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
                // Each empty amount shows a plain "0" without formatting. Non-empty amounts go
                // through AppUtils.formatMoney.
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
                // Counts get the 人 suffix by plain concatenation and no formatting, so a count of
                // 3 shows as "3人".
                registerUserTxt.setText(serviceInfo.registerNumber + "人");
                investmentUserTxt.setText(serviceInfo.investNumber + "人");
            }
        }
    }

    /**
     * Request failures are ignored, so the screen keeps its layout defaults.
     */
    @Override
    public void onGsonRequestError(Object result) {
    }
}
