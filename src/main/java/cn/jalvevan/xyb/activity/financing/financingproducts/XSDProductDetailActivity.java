/*
 * Shows one loan product's detail page. It reads the product id from the "pid" extra and posts it
 * with the login user id to invest/xsd/info?. On success it fills the header views and keeps the
 * borrower, audit, borrowing-statistics, third-party credit and risk-level data in fields. Three
 * tabs share contentLayout, and each tap recolours the tab row, empties the container and inflates
 * that tab's layout from the stored fields. The invest record tab posts invest/bid? afresh every
 * time it opens. All responses and errors return through onGsonRequestSuccess and
 * onGsonRequestError, which tell them apart by response class.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.JecordInfo;
import cn.jalvevan.xyb.volley.entity.PlatformAuditInfo;
import cn.jalvevan.xyb.volley.entity.ProductInfo;
import cn.jalvevan.xyb.volley.entity.ThirdpartyCredit;
import cn.jalvevan.xyb.volley.entity.UserBorrowStatInfo;
import cn.jalvevan.xyb.volley.entity.XSDBorrowUserInfo;
import cn.jalvevan.xyb.volley.response.CreditRightsRecordResponse;
import cn.jalvevan.xyb.volley.response.ProductJecordResponse;
import cn.jalvevan.xyb.volley.response.XSDProductInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 薪水贷详细信息页面
 */
public class XSDProductDetailActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

    /**
     * Set only by showInvestRecord, so this and noDataLayout are null until the invest record tab
     * first opens; onGsonRequestError checks them for that reason.
     */
    private RelativeLayout bottomTipLayout;/**底部提示布局**/
    private RelativeLayout noDataLayout;   /**无数据页面**/

    /**
     * The list, its adapter and investRecords are all recreated each time the invest record tab is
     * shown, so a reopened tab starts empty until its request answers.
     */
    private MyListView investRecordList;/**投资记录**/
    RecordAdapter recordAdapter;

    /**页面参数**/
    private TextView financingNameText;/**标的名称**/
    private TextView rateText; /**年收益率**/
    private TextView progressText;/**项目进度**/
    private TextView startInterestText;/**起息时间**/
    private TextView progressBarText;/**进度条上方提示**/
    private ProgressBar progressBar;/**进度条**/

    private Button loanDetailButton;/**借款详情**/
    private Button investRecordButton;/**投资记录**/
    private RelativeLayout creditGradeLayout; /**信用等级**/

    private LinearLayout contentLayout;

    private TextView creditGradeText;

    private View loanDetailDivider; /**下划线颜色变化**/
    private View creditGradeDivider;
    private View investRecordDivider;

    /**
     * Comes from the "pid" intent extra and is sent as projectId for the product request and as
     * bidRequestId for the invest record request.
     */
    private String productId;

    /**
     * 获取到的信用评级
     */
    private String riskLevel;

    /**
     * Created in initViews and used by all three tab methods, so no tab may be shown before
     * initViews has run.
     */
    private LayoutInflater layoutInflater = null;

    double amountValue = 0.0;

    /**
     * 借款详情视图
     */
    LoanDetailViews loanDetailViews = null;

    // 从服务器返回的内容
    private ProductInfo product = null;
    /**
     * These fields stay null until a successful product response arrives; the tab methods test
     * each one and leave the layout's own text where one is missing.
     */
    private PlatformAuditInfo platformAudit = null;//平台审核 ---- 认证状态
    private XSDBorrowUserInfo borrowUser = null;
    private UserBorrowStatInfo borrowStat = null ;//个人借款统计
    private ThirdpartyCredit thirdpartyCredit = null;

    float creditScore = 0;

    /**
     * Points first at the empty list handed to the adapter, then at whatever list the record
     * response carries.
     */
    List<JecordInfo> investRecords = null;

    private TextView investAmountText;//起投金额
    private TextView investTermText;//投资期限
    private TextView repaymentTypeText;//回款方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        managerCommon.pushManageActivity(this);
        setContentViewWithTop(R.layout.activity_xsd_detail);

        // initViews must run before initData, because the request started there answers into the
        // views that initViews looks up and the inflater it creates.
        initViews();
        initData();
    }

    private void initViews() {

        setTopTitle(getString(R.string.project_detail));

        financingNameText = (TextView) findViewById(R.id.tv_financing_name);
        rateText = (TextView) findViewById(R.id.tv_product_rate);
        progressText = (TextView) findViewById(R.id.tv_invest_progress);
        progressBarText = (TextView) findViewById(R.id.tv_progress_bar);
        startInterestText = (TextView) findViewById(R.id.tv_start_interest);
        progressBar = (ProgressBar) findViewById(R.id.pb_invest);

        loanDetailButton = (Button) findViewById(R.id.btn_loan_detail); /**借款详情**/
        loanDetailButton.setOnClickListener(this);
        investRecordButton = (Button) findViewById(R.id.btn_invest_record); /**投资记录**/
        investRecordButton.setOnClickListener(this);
        creditGradeLayout = (RelativeLayout) findViewById(R.id.rl_credit_grade); /**信用等级**/
        creditGradeLayout.setOnClickListener(this);
        creditGradeText = (TextView) findViewById(R.id.tv_credit_grade);

        loanDetailDivider = findViewById(R.id.v_loan_detail); /**包含信息的位置的下划线**/
        creditGradeDivider = findViewById(R.id.v_credit_grade);
        investRecordDivider = findViewById(R.id.v_invest_record);

        contentLayout = (LinearLayout) findViewById(R.id.ll_child_view);/**内容填充页面**/

        investAmountText = (TextView) findViewById(R.id.qtje_money_txt);/**起投金额**/
        investTermText = (TextView) findViewById(R.id.tzqx_time_txt);/**投资期限**/
        repaymentTypeText = (TextView) findViewById(R.id.hkfs_txt);/**回款方式**/

        layoutInflater = LayoutInflater.from(this);

    }

    private void initData() {
        // Without a "pid" extra, productId is null and both requests put that null into their
        // parameter maps.
        productId = getIntent().getStringExtra("pid");

        requestProductInfo();
    }

    /**
     * 数据加载完成后显示产品的信息
     */
    private void showProductInfo(ProductInfo product) {
        // A null product leaves every header view as the layout defines it.
        if (product != null) {

            // The minimum bid is turned into text before formatMoney, and the unit 元 is appended
            // to the formatted result.
            investAmountText.setText(AppUtils.formatMoney(product.getMinBidAmount()+"")+"元");/**起投金额**/
            investTermText.setText(product.getMonthes2ReturnStr());
            repaymentTypeText.setText(product.getReturnTypeString());//回款方式
            // getBaseRate holds a fraction as text; e.g. "0.25" is parsed to 0.25, multiplied to
            // 25.0, and formatDecimal is handed "25.0". Double.parseDouble throws on null or
            // non-numeric text, so the field must be numeric.
            rateText.setText(AppUtils.formatDecimal((Double.parseDouble(product.getBaseRate())*100)+""));/**年收益率**/

            // The rate is a fraction of 1 and the int cast truncates; e.g. "0.375" gives 37.5,
            // stored as progress 37.
            int progress = (int) (Double.parseDouble(product.getBidProgressRate()) * 100);
            progressBar.setProgress(progress);/**进度条进度**/

            if(Double.parseDouble(product.getBidRequestBal())==0){
                progressText.setText("总额"+AppUtils.formatMoney(product.getBidRequestAmount()+"")+"元");/**标的总额**/
            }else{
                progressText.setText("剩"+AppUtils.formatMoney(product.getBidRequestBal()+"")+"/"+AppUtils.formatMoney(product.getBidRequestAmount()+"")+"元");/**标的剩余金额**/
            }

            double rate = Double.parseDouble(product.getBidProgressRate()) * 100;
            progressText.setText(getString(R.string.sheng)+ AppUtils.formatMoney(product.getBidRequestBal()+"")+getString(R.string.money_unit_yuan));
            // The sold amount comes from getCurrentSum, formatted with the same money format as
            // the other amounts.
            progressBarText.setText(getString(R.string.sold)+AppUtils.formatMoney(product.getCurrentSum()+"")+"元");/**进度条上方提示**/
        }
    }

    /**
     * 获取内容宽度(屏宽-两边的margin(25dpX2))
     */
    private int getContentWidth() {
        int margin = DensityUtils.dip2px(this, 25);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - margin * 2;

        return width;
    }

    /**
     * 测量文本宽度
     */
    private int measureTextWidth(TextView view) {
        int width = 0;

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        width = view.getMeasuredWidth();

        return width;
    }

    /**
     * 显示借款詳情 借款人资料
     */
    private void showLoanDetail() {
        // The container is emptied first because inflate with a non-null root attaches the new
        // layout to it and returns contentLayout itself. Without the clear, layouts from earlier
        // tabs would stay and the findViewById calls below could hit their views first.
        contentLayout.removeAllViews();
        View view = layoutInflater.inflate(R.layout.layout_xsd_loan_detail, contentLayout);

        // A fresh holder on each call, so fields looked up only inside the null checks below stay
        // null when that data is missing.
        loanDetailViews = new LoanDetailViews();
        loanDetailViews.usernameText = (TextView) view.findViewById(R.id.tv_username);
        loanDetailViews.sexText = (TextView) view.findViewById(R.id.tv_sex);
        loanDetailViews.ageText = (TextView) view.findViewById(R.id.tv_age);
        loanDetailViews.idText = (TextView) view.findViewById(R.id.tv_id);
        loanDetailViews.addressText = (TextView) view.findViewById(R.id.tv_address);
        loanDetailViews.industryText = (TextView) view.findViewById(R.id.tv_work_industry);
        loanDetailViews.workYearsText = (TextView) view.findViewById(R.id.tv_work_years);
        loanDetailViews.companyText = (TextView) view.findViewById(R.id.tv_work_company);
        loanDetailViews.salaryText = (TextView) view.findViewById(R.id.tv_annual_salary);
        loanDetailViews.positionText = (TextView) view.findViewById(R.id.tv_position);

        // The checks nest: audit results are filled only when borrowUser exists, and borrowing
        // statistics only when both borrowUser and platformAudit exist; anything skipped keeps the
        // layout's default text.
        if(borrowUser!=null){
            loanDetailViews.usernameText.setText(borrowUser.getRealName());//名字
            loanDetailViews.sexText.setText(borrowUser.getSexString());
            // Concatenating with "" hands setText text rather than a number; if getAge returns an
            // int, passing it bare would make setText look it up as a string resource id.
            loanDetailViews.ageText.setText(borrowUser.getAge()+"");
            loanDetailViews.idText.setText(borrowUser.getIdNumber());
            loanDetailViews.addressText.setText(borrowUser.getAddress());
            loanDetailViews.industryText.setText(borrowUser.getProfession());//职业
            loanDetailViews.workYearsText.setText(borrowUser.getWorkingYears());
            loanDetailViews.companyText.setText(borrowUser.getCompanyName());
            loanDetailViews.salaryText.setText(AppUtils.formatMoney(borrowUser.getAnnualSalary()));
            loanDetailViews.positionText.setText(borrowUser.getPosition());

            loanDetailViews.antiFraudText = (TextView) view.findViewById(R.id.tv_anti_fraud_audit);/**反欺诈**/
            loanDetailViews.consumptionText = (TextView) view.findViewById(R.id.tv_consumption); /**网络消费**/
            loanDetailViews.creditCardText = (TextView) view.findViewById(R.id.tv_credit_card);
            loanDetailViews.creditCountText = (TextView) view.findViewById(R.id.iv_credit_count);

            if(platformAudit!=null){
                // Each boolean audit flag maps to 已审核 when true and 未审核 when false; the
                // credit-grade tab fills its four statuses the same way.
                if (platformAudit.isAntiFraud()) {/**是否反欺诈**/
                    loanDetailViews.antiFraudText.setText("已审核");
                } else {
                    loanDetailViews.antiFraudText.setText("未审核");
                }

                if(platformAudit.isWebConsume()){/**是否网络消费**/
                    loanDetailViews.consumptionText.setText("已审核");
                } else {
                    loanDetailViews.consumptionText.setText("未审核");
                }

                if(platformAudit.isHasCreditCard()){/**是否信用卡**/
                    loanDetailViews.creditCardText.setText("已审核");
                }else{
                    loanDetailViews.creditCardText.setText("未审核");
                }

                loanDetailViews.creditCountText.setText(platformAudit.getCreditCardsCount());

                // 个人借款情况

                loanDetailViews.publishLoanText = (TextView) view.findViewById(R.id.tv_publish_loan);
                loanDetailViews.successLoanText = (TextView) view.findViewById(R.id.tv_success_loan);
                loanDetailViews.payOffCountText = (TextView) view.findViewById(R.id.tv_pay_off_count);
                loanDetailViews.overdueCountText = (TextView) view.findViewById(R.id.tv_overdue_count);
                loanDetailViews.loanAccountText = (TextView) view.findViewById(R.id.tv_loan_account);

                if(borrowStat!=null){

                    loanDetailViews.publishLoanText.setText(borrowStat.getBorrowCount());/**累计发布借款**/
                    loanDetailViews.successLoanText.setText(borrowStat.getBorrowSuccessCount());/**累计借款成功**/
                    loanDetailViews.payOffCountText.setText(borrowStat.getRefundCount()); /**累计还清笔数**/
                    loanDetailViews.overdueCountText.setText(borrowStat.getExpiryAmount());/**逾期总金额**/
                    loanDetailViews.loanAccountText.setText(AppUtils.formatMoney(borrowStat.getTotalBorrowedAmount()));/**借款总额**/
                }
            }
        }
    }

    /**
     * 显示信用等级
     */
    private void showCreditGrade() {
        // As in the loan tab, the container is cleared and layout_risk is inflated into it, so the
        // lookups below search only this layout.
        contentLayout.removeAllViews();
        View view = layoutInflater.inflate(R.layout.layout_risk, contentLayout);
        TextView riskLevelText = (TextView) view.findViewById(R.id.tv_risk_level);
        TextView hbcText = (TextView) view.findViewById(R.id.tv_hbc);
        TextView qhText = (TextView) view.findViewById(R.id.tv_qh);
        TextView yxText = (TextView) view.findViewById(R.id.tv_yx);
        TextView jxlText = (TextView) view.findViewById(R.id.tv_jxl);

        // riskLevel is shown even when thirdpartyCredit is missing; before the product response it
        // is still null.
        riskLevelText.setText(riskLevel);/**风险等级**/

        // Without third-party credit data, the four status views keep the text from layout_risk.
        if(thirdpartyCredit!=null){
            if (thirdpartyCredit.isHbcCredit()) {
                hbcText.setText("已审核");
            } else {
                hbcText.setText("未审核");
            }

            if (thirdpartyCredit.isQhCredit()) {
                qhText.setText("已审核");
            } else {
                qhText.setText("未审核");
            }

            if (thirdpartyCredit.isEaseCredit()) {
                yxText.setText("已审核");
            } else {
                yxText.setText("未审核");
            }

            if (thirdpartyCredit.isJxlCredit()) {
                jxlText.setText("已审核");
            } else {
                jxlText.setText("未审核");
            }
        }
    }

    /**
     * 显示投资记录
     */
    private void showInvestRecord() {
        // Each visit builds a new empty list and adapter before requesting, so the list shows
        // nothing until the invest/bid? response arrives and replaces it.
        contentLayout.removeAllViews();
        View view = layoutInflater.inflate(R.layout.layout_invest_record, contentLayout);

        investRecordList = (MyListView) view.findViewById(R.id.lv_invest_record);
        investRecords = new ArrayList<JecordInfo>();
        recordAdapter = new RecordAdapter(this, investRecords);
        investRecordList.setAdapter(recordAdapter);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_date_layout);
        bottomTipLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_tip);

        requestInvestRecords();/**投资记录请求**/
    }

    /**
     * 投资记录请求
     */
    private void requestInvestRecords() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bidRequestId", productId);

        volleyManager.sendPostRequest("invest/bid?", ProductJecordResponse.class, params, false, false, this);
    }

    /**
     * 请求产品的详细信息 信用等级风险等级 借款人信息
     */
    private void requestProductInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // The login user id is sent with the product id; the response carries product, borrower,
        // audit, statistics, credit and risk-level data.
        params.put("projectId", productId);
        params.put("userId", getLoginUserId());

        volleyManager.sendPostRequest("invest/xsd/info?", XSDProductInfoResponse.class, params, false, this);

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

    /**
     * 借款详情
     */
    private class LoanDetailViews {

        /**
         * 借款人信息
         */
        TextView usernameText;
        TextView sexText;
        TextView ageText;
        TextView idText;
        TextView addressText;

        TextView industryText;/**职业**/
        TextView workYearsText;/**工作年限**/
        TextView companyText;/**单位**/
        TextView salaryText;/**年收入**/
        TextView positionText;/**职位**/

        /**
         * 平台审核
         */
        TextView antiFraudText;/*反欺诈**/
        TextView consumptionText;/**网络消费**/
        TextView creditCardText;/**信用卡**/
        TextView creditCountText;/**信用卡数量**/

        /**
         * 个人借款情况
         */
        TextView publishLoanText;
        TextView successLoanText;
        TextView payOffCountText;
        TextView overdueCountText;
        TextView loanAccountText;
    }

    @Override
    public void onClick(View v) {
        // Each case highlights the chosen tab with main_color, greys the other two, shows only its
        // own divider, and then renders that tab's content into contentLayout.
        switch (v.getId()) {
            case R.id.btn_loan_detail://借款资料
                loanDetailButton.setTextColor(getResources().getColor(R.color.main_color));
                investRecordButton.setTextColor(getResources().getColor(R.color.main_grey_color));
                creditGradeText.setTextColor(getResources().getColor(R.color.main_grey_color));

                loanDetailDivider.setVisibility(View.VISIBLE);
                investRecordDivider.setVisibility(View.GONE);
                creditGradeDivider.setVisibility(View.GONE);

                showLoanDetail();
                break;
            case R.id.rl_credit_grade://信用记录
                // The credit tab is a layout, so its colour change goes to creditGradeText inside
                // it.
                loanDetailButton.setTextColor(getResources().getColor(R.color.main_grey_color));
                investRecordButton.setTextColor(getResources().getColor(R.color.main_grey_color));
                creditGradeText.setTextColor(getResources().getColor(R.color.main_color));

                loanDetailDivider.setVisibility(View.GONE);
                investRecordDivider.setVisibility(View.GONE);
                creditGradeDivider.setVisibility(View.VISIBLE);

                showCreditGrade();
                break;
            case R.id.btn_invest_record://投资记录
                loanDetailButton.setTextColor(getResources().getColor(R.color.main_grey_color));
                investRecordButton.setTextColor(getResources().getColor(R.color.main_color));
                creditGradeText.setTextColor(getResources().getColor(R.color.main_grey_color));

                loanDetailDivider.setVisibility(View.GONE);
                investRecordDivider.setVisibility(View.VISIBLE);
                creditGradeDivider.setVisibility(View.GONE);

                // Tapping the record tab again resends the invest/bid? request and rebuilds the
                // list.
                showInvestRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {

        // Responses are routed by class, and a resultCode of 1 is treated as success; any other
        // code for the product request shows the server message as a toast.
        if (response instanceof XSDProductInfoResponse) {

            XSDProductInfoResponse infoResponse = (XSDProductInfoResponse) response;
            int resultCode =infoResponse.getResultCode();
            if (resultCode == 1) {

                product = infoResponse.getProduct();/**产品信息**/

                showProductInfo(product);/**显示标的信息**/

                platformAudit = infoResponse.getPlatformAudit();
                borrowUser = infoResponse.getBorrowUser();
                borrowStat = infoResponse.getUserBorrowStat();
                thirdpartyCredit = infoResponse.getThirdpartyCredit();
                riskLevel = infoResponse.getRiskLevel();

                // Must come after the assignments above, because it reads borrowUser,
                // platformAudit and borrowStat to fill the loan tab.
                showLoanDetail();

            } else {
                ToastUtil.showMessage(this, infoResponse.getMessage());
            }
        } else if (response instanceof ProductJecordResponse){
            ProductJecordResponse pirr = (ProductJecordResponse) response;
            // A resultCode other than 1 leaves the record list and tip layouts as they are.
            if(pirr.getResultCode()==1){

                // This response comes from requestInvestRecords, called only from
                // showInvestRecord, so investRecords, recordAdapter and both tip layouts already
                // exist here.
                investRecords.clear();
                // investRecords now refers to the response's list; the adapter keeps its old list
                // until setRecords hands it the new one.
                investRecords = pirr.bids;

                // A null or empty list shows the no-data layout and hides the bottom tip; a
                // non-empty one goes to the adapter and shows the tip.
                if (investRecords != null && investRecords.size() > 0) {
                    recordAdapter.setRecords(investRecords);

                    bottomTipLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    bottomTipLayout.setVisibility(View.GONE);
                }

            }
        } else if (response instanceof CreditRightsRecordResponse) {
            // Handled just like the invest record response above, with the list taken from
            // crr.bids.
            CreditRightsRecordResponse crr = (CreditRightsRecordResponse) response;
            if (crr.getResultCode() == 1) {
                investRecords.clear();
                investRecords = crr.bids;
                if (investRecords != null && investRecords.size() > 0) {
                    recordAdapter.setRecords(investRecords);
                    bottomTipLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    bottomTipLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onGsonRequestError(Object error) {
        // One handler serves both requests, and no message is shown. The null checks are needed
        // because a product-request error can arrive before the invest record tab has created
        // these layouts.
        if (bottomTipLayout != null) {
            bottomTipLayout.setVisibility(View.GONE);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 投资记录Adapter
     */
    private class RecordAdapter extends BaseAdapter {

        LayoutInflater inflater = null;
        Context context;

        /**
         * Must not be null, since getCount and getItem call into it directly; it is the list
         * passed to the constructor or last given to setRecords.
         */
        List<JecordInfo> records;

        public RecordAdapter(Context context, List<JecordInfo> records) {
            this.context = context;

            this.records = records;

            inflater = LayoutInflater.from(context);
        }

        /**
         * 设置数据
         */
        public void setRecords(List<JecordInfo> records) {
            // Swaps the reference; notifyDataSetChanged then makes the list view call getCount and
            // getView again.
            this.records = records;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so no id stays with a record when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JecordInfo info = records.get(position);

            RecordViewHolder viewHolder = null;
            // View-holder reuse: a new row is inflated and its three TextViews are cached in its
            // tag, while a recycled row fetches them from the tag instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_record, null);

                viewHolder = new RecordViewHolder();

                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
                viewHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecordViewHolder) convertView.getTag();
            }

            if (info != null) {
                viewHolder.dateText.setText(info.getBidDate());//投资日期
                viewHolder.phoneText.setText(info.getUsername());//用手机号
                // The amount shown is getAvailableAmount, passed through the same formatMoney used
                // elsewhere on the page.
                viewHolder.moneyText.setText(AppUtils.formatMoney(info.getAvailableAmount())); //投资金额
            }
            return convertView;
        }

        private class RecordViewHolder {

            TextView phoneText;//用手机号
            TextView dateText;// 日期
            TextView moneyText;// 金额
        }

    }
}
