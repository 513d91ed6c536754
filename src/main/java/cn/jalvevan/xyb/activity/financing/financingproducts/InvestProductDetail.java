/*
 * Shows the detail page of one invest product. loadData fills the screen right away from a
 * CcProduct passed in the "productInfo" extra, if there is one. It then always posts a request for
 * fresh data, keyed by that product's id or by the "projectId" extra. A successful reply replaces
 * product and calls fillProductInfo again. fillProductInfo is the only method that writes product
 * fields into the views and wires the invest button, so it can run once or twice for each screen.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.financing.CcProduct;
import cn.jalvevan.xyb.volley.response.WeekDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class InvestProductDetail extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
    private TextView tvProductName;
    private TextView tvInvestCount;
    private TextView tvProductRate;
    private TextView tvTimeContent;
    private TextView tvTimeLimitDesc;
    private TextView tvTimeExitDesc;
    private TextView tvInvestProgress;
    private TextView tvProgressBar;
    private TextView tvInterestDate;

    private TextView tvSafe;
    private TextView tvInterestType;
    private TextView tvRedeemType;

    private TextView tvMinBidAmount;//起投金额
    private TextView tvPeriods;//投资期限
    private TextView tvRefundType;//还款方式

    private ProgressBar investProgressBar;
    private RelativeLayout recordLayout;
    private LinearLayout investCountLayout;

    private MyButtonView investButton;

    boolean isWeek = false;  //intent传入的isWeek标记

    /**
     * Null until the intent extra or a server reply supplies it; onClick and requestProductInfo
     * both check it before use.
     */
    CcProduct product = null;
    String projectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        managerCommon.pushManageActivity(this);
        setContentViewWithTop(R.layout.activity_regular_detail);
        initViews();
        loadData();
    }

    private void initViews() {
        isWeek = getIntent().getBooleanExtra("isWeek", false);
        setTopTitle(getString(R.string.project_detail));
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvInvestCount = (TextView) findViewById(R.id.tv_invest_count);
        investCountLayout = (LinearLayout) findViewById(R.id.invest_count_linear);
        // The remaining-count row starts hidden and is shown only when fillProductInfo finds a
        // product of type ZZY.
        investCountLayout.setVisibility(View.GONE);

        tvProductRate = (TextView) findViewById(R.id.tv_product_rate);
        tvTimeContent = (TextView) findViewById(R.id.tv_time_content);
        tvTimeLimitDesc = (TextView) findViewById(R.id.tv_time_limit_01_desc);
        tvTimeExitDesc = (TextView) findViewById(R.id.tv_time_exit_desc);
        tvInvestProgress = (TextView) findViewById(R.id.tv_invest_progress);
        tvProgressBar = (TextView) findViewById(R.id.tv_progress_bar);
        investProgressBar = (ProgressBar) findViewById(R.id.pb_invest);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
        recordLayout.setOnClickListener(this);

        tvInterestDate = (TextView) findViewById(R.id.tv_interest_date);

        tvSafe = (TextView) findViewById(R.id.tv_safe);
        tvInterestType = (TextView) findViewById(R.id.tv_interest_type);
        tvMinBidAmount = (TextView) findViewById(R.id.qtje_money_txt);//起投金额
        tvPeriods = (TextView) findViewById(R.id.tzqx_time_txt);//投资期限
        tvRefundType = (TextView) findViewById(R.id.hkfs_txt);//还款方式

        //设置安全保障
        String safe = getString(R.string.project_detail_desc);
        SpannableString safeSpan = new SpannableString(safe);
        // The span runs from length-5 up to length-1, end exclusive. For a 20-character string it
        // covers indices 15–18 and leaves the last character outside. The string must have at
        // least 5 characters.
        safeSpan.setSpan(
                new SafetyControlSpan(this),
                safe.length() - 5,
                safe.length() - 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tvSafe.setText(safeSpan);
        // Without LinkMovementMethod, taps on the span would not reach SafetyControlSpan.
        tvSafe.setMovementMethod(LinkMovementMethod.getInstance());

        tvRedeemType = (TextView) findViewById(R.id.tv_redeem_type);
    }

    private void loadData() {
        product = (CcProduct) getIntent().getSerializableExtra("productInfo");
        projectId = getIntent().getStringExtra("projectId");
        if (product != null) {
            fillProductInfo();
        }
        // The request is sent whether or not the extra was present, so intent data is shown only
        // until the server reply replaces it.
        requestProductInfo();
    }

    private void fillProductInfo() {
        tvMinBidAmount.setText(AppUtils.formatMoney(product.getMinBidAmount()+"")+"元");
        tvPeriods.setText(product.getPeriodsStr());
        tvRefundType.setText(product.getRefundTypeString());
        // getType() and getPerunit() must be non-null here, because equals is called on them. ZZY
        // products show the remaining invest count, a threshold text built from
        // getZzyDefaultCount, and a fixed no-early-redemption text. Every other type hides the
        // count row and uses the dqb_desc_14 string instead.
        if (product.getType().equals("ZZY")){
            tvInvestCount.setText(getString(R.string.financing_surplus_desc) + product.getRestInvestCount() + getString(R.string.ci));
            investCountLayout.setVisibility(View.VISIBLE);

            tvInterestType.setText("加入门槛：①新用户专享(首次投资用户)；②最低100元起，购买上限为10万；③每个用户最多投"+product.getZzyDefaultCount()+"次");
            tvRedeemType.setText("提前赎回方式：不支持提前赎回");
        }else{
            investCountLayout.setVisibility(View.GONE);
            tvInterestType.setText(getResources().getString(R.string.dqb_desc_14));
        }
        // Types other than ZZY, CCNY, CCNNY and CCJJY never have tvRedeemType set here, so it
        // keeps whatever text it had before.
        if (product.getType().equals("CCNY")){
            tvRedeemType.setText("提前赎回方式：4个月后可以赎回，收取5%违约金");
        }else if (product.getType().equals("CCNNY")){
            tvRedeemType.setText("提前赎回方式：12个月后可以赎回，收取5%的违约金");
        }else if (product.getType().equals("CCJJY")){
            tvRedeemType.setText("提前赎回方式：12个月后可以赎回，收取5%的违约金");
        }
        tvProductName.setText(getString(R.string.financing_product_01) + "-" + product.getTypeStr());
        // This changes the product's unit in place. On a second pass over the same object the unit
        // is already converted, so neither branch matches.
        if (product.getPerunit().equals("D")) {
            product.setPerunit(getString(R.string.day));
        } else if (product.getPerunit().equals("M")) {
            product.setPerunit(getString(R.string.month));
        }
        // The rate is stored as a fraction and shown as a percent: 0.085 becomes 8.5 before
        // formatDecimal.
        tvProductRate.setText(AppUtils.formatDecimal(product.getRate() * 100.0+""));
        tvTimeContent.setText(product.getInterestDate());
        tvTimeLimitDesc.setText(product.getPeriodsStr());
        tvTimeExitDesc.setText(product.getLastRefundDate());
        // The int cast truncates: 0.375 gives 37 and 0.999 gives 99.
        int progress = (int) (product.getInvestProgress() * 100.0);

        investProgressBar.setProgress(progress);

        tvInterestDate.setText(getString(R.string.value_date) + product.getInterestDay());//起息日
        tvInvestProgress.setText(getString(R.string.sheng) + AppUtils.formatMoney(product.getRestAmount()+"")+getString(R.string.money_unit_yuan));
        tvProgressBar.setText(getString(R.string.sold) + AppUtils.formatMoney(product.getSoldAmount()+"")+"元");

        // A new InvestProductBuyListener is attached on every fill, replacing the previous one.
        investButton = (MyButtonView) findViewById(R.id.invest_layout);
        investButton.setOnClickListener(new InvestProductBuyListener(this));
        // The button is always visible. With stock left, a ZZY product with no remaining invest
        // count shows "立即投资" with drawable code 7, the same code as sold out, and every other
        // in-stock case uses code 6. A restAmount of 0 or less shows "已售罄" with code 7.
        if (product.getRestAmount() > 0) {
            if (product.getType().equals("ZZY") && product.getRestInvestCount() == 0) {
                investButton.setVisibility(View.VISIBLE);
                investButton.setButtonText("立即投资");
                investButton.setDrawableRes(7);
            } else {
                investButton.setVisibility(View.VISIBLE);
                investButton.setButtonText("立即投资");
                investButton.setDrawableRes(6);
            }
        } else {
            investButton.setVisibility(View.VISIBLE);
            investButton.setButtonText("已售罄");
            investButton.setDrawableRes(7);
        }
    }

    /**
     * Returns the display width in pixels minus a 25dp margin on each side, converted through
     * DensityUtils.dip2px.
     */
    private int getContentWidth() {
        return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() - DensityUtils.dip2px(this, 25) * 2;
    }

    private int measureTextWidth(TextView view) {
        // UNSPECIFIED specs let the view report its natural single-line width regardless of any
        // parent size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private void requestProductInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        if (product != null) {
            // Uses the id of the product passed in when present; otherwise it falls back to the
            // "projectId" extra.
            params.put("bidRequestId", product.getId() + "");
        } else {
            params.put("bidRequestId", projectId);
        }

        // The reply is parsed as WeekDetailResponse and delivered to this activity's
        // IRequestResultCallback methods.
        volleyManager.sendPostRequest("invest/cc/product/info?", WeekDetailResponse.class, params, false, false, this);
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_record:
                // 产品信息尚未加载时不跳转
                if (product == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bid", product.getId());
                ActivityTools.skipActivity(this, ManageJecordDetailCcAcitvity.class, bundle);
                break;
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Only WeekDetailResponse is handled. Result code 1 with a non-null product redraws the
        // page, while a null product keeps the current display. Any other code shows the server
        // message in a toast.
        if (response instanceof WeekDetailResponse) {
            WeekDetailResponse result = (WeekDetailResponse) response;
            if (result.getResultCode() == 1) {
                CcProduct newProduct = result.getProduct();
                if (newProduct != null) {
                    product = newProduct;
                    fillProductInfo();
                }
            } else {
                ToastUtil.showErrorMessage(this, result.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object error) {

    }
}
