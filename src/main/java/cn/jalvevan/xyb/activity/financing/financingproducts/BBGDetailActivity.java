/*
 * Product detail screen for a BBGProduct handed over as the serializable "bbgProduct" extra.
 * initViews binds the views and turns the first character of the target label into a RedLinkSpan.
 * Only when a product is present does it fill the title, rate range, progress, amounts, invest
 * button state and two texts describing the monthly rising rate. onClick toggles four collapsible
 * rule sections and their icons, and sends the investment record row either to login or to
 * BBGInvestRecordAcitvity. Without the extra, the views keep their layout defaults and the invest
 * button gets no listener.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.volley.entity.BBGProduct;

/**
 * 项目详情
 */

public class BBGDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    TextView rateView;
    TextView progressTextView;
    TextView investRateView;
    TextView targetView; //投资标的
    TextView interestDescView;//计息规则
    TextView incomeCardRuleView;//收益规则
    TextView amountView;//起购金额
    TextView periodView;//期限
    TextView repaymentView;//还款方式
    ProgressBar progressBar;
    ImageView incomeOpenIcon;
    ImageView transferOpenIcon;
    ImageView exitOpenIcon;
    ImageView safeOpenIcon;
    LinearLayout incomeRuleLayout;
    LinearLayout transferRuleLayout;
    LinearLayout exitRuleLayout;
    LinearLayout safeRuleLayout;
    /**
     * Null when the "bbgProduct" extra is missing; initViews and the record click both check for
     * that before using it.
     */
    BBGProduct product;
    /**
     * Bound only when product is non-null.
     */
    private MyButtonView investButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        managerCommon.pushManageActivity(this);
        setContentViewWithTop(R.layout.activity_bbg_detail);
        initViews();

    }
    private void initViews(){
        setTopTitle(getString(R.string.project_detail));
        product=(BBGProduct)getIntent().getSerializableExtra("bbgProduct");
        titleView=(TextView)findViewById(R.id.tv_bbg_title);
        rateView=(TextView)findViewById(R.id.tv_bbg_rate);
        progressTextView =(TextView)findViewById(R.id.tv_invest_progress);
        investRateView=(TextView)findViewById(R.id.tv_invest_rate);
        progressBar=(ProgressBar)findViewById(R.id.pb_invest);
        incomeOpenIcon=(ImageView)findViewById(R.id.iv_income_open);
        incomeOpenIcon.setOnClickListener(this);
        transferOpenIcon=(ImageView)findViewById(R.id.iv_zhuan_open);
        transferOpenIcon.setOnClickListener(this);
        exitOpenIcon=(ImageView)findViewById(R.id.iv_exit_open);
        exitOpenIcon.setOnClickListener(this);
        safeOpenIcon=(ImageView)findViewById(R.id.iv_safe_open);
        safeOpenIcon.setOnClickListener(this);
        incomeRuleLayout=(LinearLayout)findViewById(R.id.linear_income_rule);
        transferRuleLayout=(LinearLayout)findViewById(R.id.linear_zhuan_rule);
        exitRuleLayout=(LinearLayout)findViewById(R.id.linear_exit_rule);
        safeRuleLayout=(LinearLayout)findViewById(R.id.linear_safe_rule);
        //投资记录
        findViewById(R.id.rl_record).setOnClickListener(this);
        targetView=(TextView)findViewById(R.id.tv_target);
        amountView=(TextView)findViewById(R.id.qtje_money_txt);
        periodView=(TextView)findViewById(R.id.tzqx_time_txt);
        repaymentView=(TextView)findViewById(R.id.hkfs_txt);
        //投资标的更改成能点击的span
        SpannableString projectSpan = new SpannableString(targetView.getText());
        // The span covers only character 0, so the layout text must be at least one character long
        // or setSpan throws.
        projectSpan.setSpan(new RedLinkSpan(this), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(projectSpan);

        if(product!=null){
            amountView.setText(AppUtils.formatMoney(product.getMinBidAmount() + "")+"元");
            // investProgress is a fraction and the int cast truncates, e.g. 0.456 gives 45.6 and
            // then 45.
            int percent=(int) (product.getInvestProgress()*100);
            //初始化标的进度
            progressBar.setProgress(percent);
            titleView.setText(product.getTitle());
            // Shows base to max as percents, e.g. baseRate 0.06 and maxRate 0.1 give 6.0 and 10.0
            // before formatDecimal.
            rateView.setText(AppUtils.formatDecimal(product.getBaseRate()*100+"")+"-"+AppUtils.formatDecimal(product.getMaxRate()*100+""));
            progressTextView.setText(getString(R.string.sheng)+AppUtils.formatMoney(product.getRestAmount()+"")+getString(R.string.money_unit_yuan));
            investRateView.setText(getString(R.string.sold)+AppUtils.formatMoney(product.getSoldAmount()+"")+"元");
            //投资按钮View
            investButton = (MyButtonView) findViewById(R.id.invest_layout);
            // The same listener is attached whether or not the product is sold out; only the text
            // and drawable set below differ.
            investButton.setOnClickListener(new BBGInvestClickListener(this));
            // Any rest amount above 0 offers investing, while 0 or less marks the product sold
            // out; both branches leave the button visible.
            if(product.getRestAmount()>0){
                investButton.setVisibility(View.VISIBLE);
                investButton.setButtonText("立即投资");
                investButton.setDrawableRes(6);
            }
            else {
                investButton.setVisibility(View.VISIBLE);
                investButton.setButtonText("已售罄");
                investButton.setDrawableRes(7);
            }

            interestDescView=(TextView)findViewById(R.id.tv_interest_desc);
            // The monthly step is written as a fixed 1% rather than taken from the product.
            interestDescView.setText("• 当日计息，" + AppUtils.formatDecimal(product.getBaseRate() * 100 + "") + "%起息，逐月涨"
                    + "1%，最高"
                    + AppUtils.formatDecimal(product.getMaxRate() * 100 + "") + "%");
            incomeCardRuleView=(TextView)findViewById(R.id.tv_income_card_rule);
            String staStr="预期年化收益率"+AppUtils.formatDecimal(product.getBaseRate()*100+"")+"%起步，按自然月逐月递增"+"+1%"+"的收益率，"+AppUtils.formatDecimal(product.getMaxRate()*100+"")+"%封顶。\n";
            // The worked example adds 1, 2 and 3 points to the base percent, e.g. base 0.06 gives
            // 6, 7, 8 and 9 for months one to four, then the max from month five on.
            staStr+="举个例子：存入一个月的预期年化收益率"+AppUtils.formatDecimal(product.getBaseRate()*100+"")+"%，二个月"
                    +AppUtils.formatDecimal(ArithUtils.add(product.getBaseRate()*100,1.0)+"")+"%，三个月"
                    +AppUtils.formatDecimal(ArithUtils.add(product.getBaseRate() * 100, 2.0) + "")+"%，四个月"
                    +AppUtils.formatDecimal(ArithUtils.add(product.getBaseRate()*100,3.0)+"")+"%，五个月及更长时间保持"
                    +AppUtils.formatDecimal(product.getMaxRate()*100+"")+"%。";
            incomeCardRuleView.setText(staStr);

        }
    }
    /**
     * Screen width in pixels minus twice the value DensityUtils.dip2px returns for 25, one margin
     * for each side.
     */
    private int getContentWidth() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        width = width - DensityUtils.dip2px(this, 25) * 2;
        return width;
    }
    private int measureTextWidth(TextView v) {
        // UNSPECIFIED specs let the view measure without a limit, so the result is the width its
        // current text asks for.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredWidth();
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_record:
                // A logged-out tap only opens LoginActivity with request code 1.
                if(!isLogin()) {
                    Intent intent = new Intent(BBGDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else if(product!=null){
                    Intent i=new Intent(this,BBGInvestRecordAcitvity.class);
                    // projectId is passed as a string.
                    i.putExtra("projectId",product.getProjectId()+"");
                    startActivity(i);
                }
                break;
            case R.id.iv_income_open:
                // GONE expands the section and shows the zhankai icon; VISIBLE and INVISIBLE both
                // collapse it to GONE with the shouqi icon, so each tap leaves one of two states.
                if (incomeRuleLayout.getVisibility() == View.GONE) {
                    incomeOpenIcon.setImageResource(R.drawable.zhankai);
                    incomeRuleLayout.setVisibility(View.VISIBLE);
                } else if (incomeRuleLayout.getVisibility() == View.VISIBLE) {// 如果现在是已经打开的就收起
                    incomeOpenIcon.setImageResource(R.drawable.shouqi);
                    incomeRuleLayout.setVisibility(View.GONE);
                } else {// 如果不是已经打开的就关闭显示打开图标
                    incomeOpenIcon.setImageResource(R.drawable.shouqi);
                    incomeRuleLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_zhuan_open:
                // Same toggle as the income section, for the transfer rules.
                if (transferRuleLayout.getVisibility() == View.GONE) {
                    transferOpenIcon.setImageResource(R.drawable.zhankai);
                    transferRuleLayout.setVisibility(View.VISIBLE);
                } else if (transferRuleLayout.getVisibility() == View.VISIBLE) {// 如果现在是已经打开的就收起
                    transferOpenIcon.setImageResource(R.drawable.shouqi);
                    transferRuleLayout.setVisibility(View.GONE);
                } else {// 如果不是已经打开的就关闭显示打开图标
                    transferOpenIcon.setImageResource(R.drawable.shouqi);
                    transferRuleLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_exit_open:
                // Same toggle, for the exit rules.
                if (exitRuleLayout.getVisibility() == View.GONE) {
                    exitOpenIcon.setImageResource(R.drawable.zhankai);
                    exitRuleLayout.setVisibility(View.VISIBLE);
                } else if (exitRuleLayout.getVisibility() == View.VISIBLE) {// 如果现在是已经打开的就收起
                    exitOpenIcon.setImageResource(R.drawable.shouqi);
                    exitRuleLayout.setVisibility(View.GONE);
                } else {// 如果不是已经打开的就关闭显示打开图标
                    exitOpenIcon.setImageResource(R.drawable.shouqi);
                    exitRuleLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_safe_open:
                // Same toggle, for the safety rules.
                if (safeRuleLayout.getVisibility() == View.GONE) {
                    safeOpenIcon.setImageResource(R.drawable.zhankai);
                    safeRuleLayout.setVisibility(View.VISIBLE);
                } else if (safeRuleLayout.getVisibility() == View.VISIBLE) {// 如果现在是已经打开的就收起
                    safeOpenIcon.setImageResource(R.drawable.shouqi);
                    safeRuleLayout.setVisibility(View.GONE);
                } else {// 如果不是已经打开的就关闭显示打开图标
                    safeOpenIcon.setImageResource(R.drawable.shouqi);
                    safeRuleLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
