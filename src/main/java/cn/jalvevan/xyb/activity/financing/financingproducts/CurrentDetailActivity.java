package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.ChartValueFormatter;
import cn.jalvevan.xyb.common.PercentValueFormatter;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CurrentDetailInfo;
import cn.jalvevan.xyb.volley.entity.CurrentIncomeDetailInfo;
import cn.jalvevan.xyb.volley.entity.RateTrendInfo;
import cn.jalvevan.xyb.volley.response.CurrentDetailResp;
import cn.jalvevan.xyb.volley.response.CurrentIncomeListResp;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CurrentDetailActivity
 * @Description: 活期宝详情页
 */
@SuppressLint("NewApi")
public class CurrentDetailActivity extends BaseActivity implements View.OnClickListener,
        IRequestResultCallback, PullToRefreshBase.d_2<ScrollView>, PullToRefreshBase.f<ScrollView>,
        PullToRefreshBase.g, PullToRefreshScrollView.b_2 {

    /**
     * List adapter for the daily income rows. Each row shows a date and that day's income.
     */
    private class IncomeAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<CurrentIncomeDetailInfo> incomeList;

        public IncomeAdapter(Context context, List<CurrentIncomeDetailInfo> incomeList) {
            super();
            this.context = context;
            this.incomeList = incomeList;
            this.inflater = LayoutInflater.from(context);
        }

        public void updateData(List<CurrentIncomeDetailInfo> infos) {
            this.incomeList = infos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty. getItem and getView still index into the list directly.
            return incomeList == null ? 0 : incomeList.size();
        }

        @Override
        public Object getItem(int position) {
            return incomeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder = null;
            CurrentIncomeDetailInfo info = incomeList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_share_income, null);
                holder = new ViewHolder2();
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // When the item is null the recycled row keeps its previous text and background.
            if (info != null) {
                holder.dateText.setText(info.getGainDate());
                holder.moneyText.setText(info.getYesterIncome());
                // Odd rows get the alternate background, even rows white.
                if (position % 2 == 1) {
                    holder.container.setBackgroundResource(R.color.bg_color);
                } else {
                    holder.container.setBackgroundResource(R.color.common_white_color);
                }
            }
            return convertView;
        }

        private class ViewHolder2 {
            TextView dateText;
            TextView moneyText;
            LinearLayout container;
        }

    }

    /**
     * Switches between the rate-trend chart and the income list, and moves the tab indicator under
     * the chosen tab.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_year_rate_income:
                    // isShareIncome is read by pull-to-refresh to decide which request to send, so
                    // it must change together with the visible panel.
                    isShareIncome = false;
                    chartLayout.setVisibility(View.VISIBLE);
                    incomeListLayout.setVisibility(View.GONE);
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.GONE);
                    focusableLayout.setFocusable(true);
                    break;
                case R.id.rl_share_income:
                    isShareIncome = true;
                    chartLayout.setVisibility(View.GONE);
                    incomeListLayout.setVisibility(View.VISIBLE);
                    leftView.setVisibility(View.GONE);
                    rightView.setVisibility(View.VISIBLE);
                    focusableLayout.setFocusable(true);
                    break;
            }
        }
    }

    private RelativeLayout yearRateIncomeLayout;
    private RelativeLayout shareIncomeLayout;
    private View leftView;
    private View rightView;
    private RelativeLayout chartLayout;
    private RelativeLayout incomeListLayout;
    private LinearLayout lineChartLayout;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout bottomLayout;
    private LinearLayout focusableLayout;
    private TextView todayIncomeText;
    private TextView countMoneyText;
    private TextView totalIncomeText;
    private TextView yearRateIncomeText;
    private TextView shareIncomeText;
    private TextView turnOutText;
    private TextView turnInText;
    LayoutInflater inflater;
    View chartView;
    private LineChart lineChart;
    private LinearLayout chartContainer;
    private MyListView incomeListView;
    private RelativeLayout investLayout;
    private boolean isShareIncome = false;
    private int pageIndex = 0;
    private int pageSize = 10;
    private CurrentDetailInfo product;
    private List<RateTrendInfo> rateTrends;
    private List<Double> referSeries;

    private List<CurrentIncomeDetailInfo> incomeList;
    private IncomeAdapter incomeAdapter;
    private RelativeLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithTop(R.layout.activity_current_detail);
        setupViews();
    }

    private void setupViews() {
        // The list and adapter are created before bindViews and before initIncomeList, which
        // attaches this adapter to the list view.
        incomeList = new ArrayList<CurrentIncomeDetailInfo>();
        incomeAdapter = new IncomeAdapter(this, incomeList);
        bindViews();
        setTopTitle(getString(R.string.current_box));
        showRightTextButton();
        setRightTextButton("明细");

        inflater = LayoutInflater.from(this);
        // chartView is kept in a field because initChart is called on it again after each detail
        // response.
        chartView = inflater.inflate(R.layout.linechar_layout, null);
        chartView.setOnClickListener(this);
        View listView = inflater.inflate(R.layout.listview_current, null);

        ((RelativeLayout) listView.findViewById(R.id.rl_list_top)).setEnabled(false);

        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.GONE);

        chartLayout.setVisibility(View.VISIBLE);
        chartLayout.addView(chartView);
        incomeListLayout.addView(listView);
        incomeListLayout.setOnClickListener(this);
        incomeListLayout.setVisibility(View.GONE);

        lineChartLayout = (LinearLayout) chartView.findViewById(R.id.rl_line_chart);
        lineChartLayout.setOnClickListener(this);

        initChart(chartView);
        initIncomeList(listView);
    }

    @Override
    protected void onLeftIconButtonClick(Button leftIconButton) {
        finish();
    }

    @Override
    protected void onRightImageClick() {
        super.onRightImageClick();
        startActivity(new Intent(this, TransferListActivity.class));
    }

    @Override
    protected void onRightTextButtonClick() {
        super.onRightTextButtonClick();
        startActivity(new Intent(this, TransferListActivity.class));
    }

    private void requestCurrentDetail() {
        // Loads the product summary, rate trend and reference series for the logged-in user. The
        // response is handled in onGsonRequestSuccess.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("invest/hqb/my?", CurrentDetailResp.class, params, false,
                this);
    }

    private void initChart(View view) {
        lineChart = (LineChart) view.findViewById(R.id.chart);
        view.findViewById(R.id.linear_invest_record).setOnClickListener(this);
        chartContainer = (LinearLayout) view.findViewById(R.id.linear_char);
        chartContainer.setOnClickListener(this);
        lineChart.setDrawGridBackground(true);
        lineChart.setBackgroundColor(getResources().getColor(R.color.common_white_color));
        lineChart.setDescription("");
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.common_white_color));
        lineChart.setTouchEnabled(false);
        lineChart.setNoDataText("");
        lineChart.setNoDataTextDescription(getString(R.string.loading));

        // X坐标轴线
        com.github.mikephil.charting.c.f xAxis = lineChart.getXAxis();
        xAxis.a(com.github.mikephil.charting.c.f.a_2.BOTTOM);
        xAxis.a(false);
        xAxis.b(true);// 绘制X坐标线
        xAxis.e(0);// 去掉X坐标轴中间部分的刻度
        xAxis.b(getResources().getColor(R.color.line_color));// X坐标线颜色
        xAxis.a(0.5f);// X坐标线
        xAxis.c(getResources().getColor(R.color.light_grey_color));// X坐标文字颜色
        xAxis.e(8f);// 字体大小
        xAxis.d(100);// 显示的Label个数

        // y轴
        com.github.mikephil.charting.c.g left = lineChart.getAxisLeft();
        left.b(0);// 在原点画X坐标轴
        left.h();// 去掉Y坐标文字
        if (referSeries != null && referSeries.size() > 0) {
            left.a(referSeries.size(), false);// 刻度个数
            // Upper and lower bounds sit 0.5 beyond the largest and smallest reference values,
            // e.g. a series of 7.0 and 9.0 gives a range of 6.5 to 9.5, with one tick per series
            // entry. The size check above keeps Collections.max and Collections.min away from an
            // empty list, which would throw; a null element would also throw.
            left.g(Float.parseFloat(String.valueOf(Collections.max(referSeries))) + 0.5f);// 上限
            left.f(Float.parseFloat(String.valueOf(Collections.min(referSeries))) - 0.5f);// 下限
        } else {
            // Fallback axis used before any detail response has arrived: 5 ticks from 6.5 to 11.5.
            left.a(5, false);
            left.g(11.5f);
            left.f(6.5f);
        }
        left.a(new PercentValueFormatter());
        left.i(false);// 绘制Y刻度线
        left.c(getResources().getColor(R.color.light_grey_color));
        left.e(10f);
        left.a(5f, 10f, 0f);
        left.d(true);// 绘制线
        lineChart.getAxisRight().e(false);// 去掉右边y轴线

        // On the first call from setupViews rateTrends is still null, so the chart stays empty and
        // shows the loading description. Data appears only when a successful detail response calls
        // initChart again.
        if (rateTrends != null) {
            lineChart.setData(buildChartData(rateTrends));
        }
        lineChart.a(750, com.github.mikephil.charting.a.b_2.b_3.EaseInOutQuart);// 动画

        // 图例
        com.github.mikephil.charting.c.c_2 l = lineChart.getLegend();
        l.a(com.github.mikephil.charting.c.c_2.b_2.LINE);
        l.e(false);// 取消显示图例

        if (lineChart.getData() != null) {
            com.github.mikephil.charting.data.m data = (com.github.mikephil.charting.data.m) lineChart.getData();
            @SuppressWarnings({
                "unchecked", "rawtypes"
            })
            ArrayList sets = (ArrayList) data.o();
            for (com.github.mikephil.charting.data.n set : (ArrayList<com.github.mikephil.charting.data.n>) sets) {
                set.a(false);// 每个数据集不绘制值
            }
            ((com.github.mikephil.charting.data.n) sets.get(sets.size() - 1)).a(true);// 最后一个数据集绘制值
            for (com.github.mikephil.charting.data.k set : ((com.github.mikephil.charting.data.m) lineChart
                    .getData()).o()) {
                if (set == sets.get(sets.size() - 1)) {
                    set.a(new ChartValueFormatter());
                    set.c(set.w() ? false : true);
                }
            }
            lineChart.invalidate();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the detail as it was.
        if (null != data) {
            if (requestCode == 101) {
                requestCurrentDetail();
            }
        }
    }

    // 请求明细列表
    private void requestIncomeList() {
        // Requests one page of income records at pageIndex, with pageSize rows per page.
        Map<String, String> mapparams = new HashMap<String, String>();
        mapparams.put("page", pageIndex + "");
        mapparams.put("pageSize", pageSize + "");
        volleyManager.sendPostRequest("invest/hqb/totalProfit?", CurrentIncomeListResp.class,
                mapparams, false, false, this);
    }

    // 组装折线图数据
    private com.github.mikephil.charting.data.m buildChartData(List<RateTrendInfo> rateList) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < rateList.size(); i++) {
            // Each rate string is parsed and scaled by 100 before AppUtils.formatDecimal, e.g.
            // "0.25" becomes 25.0. A null or non-numeric rate makes parseDouble throw.
            String r = Double.parseDouble(rateList.get(i).getRate()) * 100 + "";
            // The x index is the list position i, so it lines up with the label at the same index
            // from buildChartLabels.
            Entry e1 = new Entry(Float.parseFloat(AppUtils.formatDecimal(r)), i);
            yVals.add(e1);
        }

        com.github.mikephil.charting.data.n d1 = new com.github.mikephil.charting.data.n(yVals, "");
        d1.d(2.5f);
        d1.b(4.5f);
        d1.c(Color.rgb(239, 181, 79));// 设置线条颜色
        d1.l(Color.rgb(239, 181, 79));// 设置点的颜色
        d1.p(1);// 线宽
        d1.b(Color.rgb(239, 181, 79));// 绘制圆心的颜色
        d1.c(false);
        ArrayList<com.github.mikephil.charting.data.n> dataSets =
                new ArrayList<com.github.mikephil.charting.data.n>();
        dataSets.add(d1);
        return new com.github.mikephil.charting.data.m(buildChartLabels(rateList), dataSets);
    }

    // list构造图表上面的文字
    private ArrayList<String> buildChartLabels(List<RateTrendInfo> list) {
        ArrayList<String> m = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            m.add(list.get(i).getTime());
        }
        return m;
    }

    private void initIncomeList(View listView) {
        incomeListView = (MyListView) listView.findViewById(R.id.lv_current_income);
        investLayout = (RelativeLayout) listView.findViewById(R.id.relative_invest_01);
        investLayout.setOnClickListener(this);
        listView.findViewById(R.id.linear_list_income_record).setOnClickListener(this);
        incomeListView.setEnabled(false);
        noDataLayout = (RelativeLayout) listView.findViewById(R.id.no_date_layout);
        noDataLayout.setVisibility(View.GONE);
        incomeListView.setFocusable(false);
        incomeListView.setAdapter(incomeAdapter);
    }

    private void bindViews() {
        yearRateIncomeLayout = (RelativeLayout) findViewById(R.id.rl_year_rate_income);
        yearRateIncomeLayout.setOnClickListener(new TabClickListener());
        shareIncomeLayout = (RelativeLayout) findViewById(R.id.rl_share_income);
        shareIncomeLayout.setOnClickListener(new TabClickListener());
        leftView = (View) findViewById(R.id.v_left);
        rightView = (View) findViewById(R.id.v_right);
        chartLayout = (RelativeLayout) findViewById(R.id.rl_linechart);
        incomeListLayout = (RelativeLayout) findViewById(R.id.rl_income_listview);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.sc_current);

        // Refresh works only by pulling down from the top.
        scrollView.setMode(PullToRefreshBase.b_2.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        scrollView.setOnPullEventListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        focusableLayout = (LinearLayout) findViewById(R.id.ll_focusable);
        focusableLayout.setFocusable(true);
        focusableLayout.setOnClickListener(this);

        todayIncomeText = (TextView) findViewById(R.id.tv_income_today);
        countMoneyText = (TextView) findViewById(R.id.tv_count_money);
        totalIncomeText = (TextView) findViewById(R.id.tv_total_income);
        yearRateIncomeText = (TextView) findViewById(R.id.tv_year_rate_income);
        shareIncomeText = (TextView) findViewById(R.id.tv_share_income);
        turnOutText = (TextView) findViewById(R.id.tv_turn_out);
        turnOutText.setOnClickListener(this);
        turnInText = (TextView) findViewById(R.id.tv_turn_in);
        turnInText.setOnClickListener(this);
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
        // Both requests run on every resume, so coming back from transfer-in, transfer-out or any
        // other child screen reloads the figures and the first page.
        requestCurrentDetail();
        requestIncomeList();
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Called on every success, whichever request it answers, before the response type is
        // checked.
        scrollView.f();
        if (response instanceof CurrentIncomeListResp) {
            CurrentIncomeListResp resp = (CurrentIncomeListResp) response;
            if (resp.getResultCode() == 1) {
                // Page 0 replaces the list, any other page appends. incomeList is the same
                // instance the adapter was built with, so clearing and refilling it here is what
                // the adapter shows.
                if (pageIndex == 0) {
                    incomeList.clear();
                    incomeList.addAll(resp.getProfitList());
                } else {
                    incomeList.addAll(resp.getProfitList());
                    pageIndex++;
                }
                incomeAdapter.updateData(incomeList);
                // The empty placeholder follows the list size after every successful page,
                // including a refresh that comes back empty.
                if (null == incomeList || incomeList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        } else if (response instanceof CurrentDetailResp) {
            CurrentDetailResp resp = (CurrentDetailResp) response;
            // Only result code 1 updates the screen. Any other code leaves the previous values and
            // chart in place.
            if (resp.getResultCode() == 1) {
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                // The preference key carries the day from DateUtil.getDay, so a separate flag is
                // written for each day a detail load succeeds.
                mPreHelper.put("is_today_hqb" + DateUtil.getDay(date), true);
                product = resp.getProduct();
                todayIncomeText.setText(AppUtils.formatMoney(product.getYesterInterest()));
                countMoneyText.setText(AppUtils.formatMoney(product.getDepositAmount()));
                totalIncomeText.setText(AppUtils.formatMoney(product.getTotalInterest()));
                // The weekly rate is scaled by 100 for display. getRateOfWeek must be numeric,
                // otherwise parseDouble throws before any later field is set.
                yearRateIncomeText.setText(ArithUtils.mul(
                        Double.valueOf(Double.parseDouble(product.getRateOfWeek())),
                        Double.valueOf(100))
                        + "");
                shareIncomeText.setText(product.getYesterIncome());

                // A null or empty product name falls back to the default title.
                if (null != product.getName() && !product.getName().equals("")) {
                    setTopTitle(product.getName());
                } else {
                    setTopTitle(getString(R.string.current_box));
                }
                rateTrends = resp.getRateTrends();
                referSeries = resp.getReferSeries();
                // Runs the whole chart setup again on the same chartView, so the axis range, data
                // and value formatting are rebuilt from the new trends and reference series.
                initChart(chartView);
            }
        }
    }

    @Override
    public void onGsonRequestError(Object msg) {
        scrollView.f();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Nothing is clickable until the first successful detail response sets product, because
        // every target screen receives it as the "product" extra.
        if (product != null) {
            intent.putExtra("product", product);
            switch (v.getId()) {
                case R.id.tv_turn_out:

                    intent.setClass(this, CurrentTurnOutActivity.class);
                    // Request code 101 must match onActivityResult. There the detail is reloaded
                    // only when the child screen returns a non-null intent.
                    this.startActivityForResult(intent, 101);

                    break;
                case R.id.tv_turn_in:
                    // An investor who has not been evaluated, while evaluation is required, gets
                    // the risk dialog instead of the transfer-in screen. The return skips opening
                    // the screen.
                    if (!isRiskEvalcuate() && isShowEvalcuate()) {
                        RiskTestDialog riskTestDialog =
                                new RiskTestDialog(this, R.style.NotiDialog);
                        riskTestDialog.setCanceledOnTouchOutside(true);
                        riskTestDialog
                                .setCancelListener(new CurrentDetailEvaluateListener(this, riskTestDialog));
                        riskTestDialog.show();
                        return;
                    }
                    intent.setClass(this, CurrentChangeInfoActivity.class);
                    this.startActivityForResult(intent, 101);
                    break;
                case R.id.linear_invest_record:
                    intent.setClass(this, CurrentInvestRecordAcitvity.class);
                    startActivity(intent);
                    break;
                case R.id.linear_char:
                case R.id.relative_invest_01:
                    intent.setClass(this, CurrentInvestDetailActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linear_list_income_record:
                    intent.setClass(this, CurrentInvestRecordAcitvity.class);
                    startActivity(intent);
                    break;

            }
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.k state,
            PullToRefreshBase.b_2 direction) {
        // The label records the time of the pull itself, formatted as yyyy-MM-dd HH:mm:ss.
        if (state.equals(PullToRefreshBase.k.PULL_TO_REFRESH)) {
            String label =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.last_update) + " : " + label);
        }
    }

    // 下拉刷新：明细页刷新列表，否则刷新详情
    @Override
    public void a(PullToRefreshBase<ScrollView> refreshView) {
        scrollView.f();
        // The refresh target follows the selected tab. Resetting pageIndex to 0 makes the response
        // replace the income list rather than append to it.
        if (isShareIncome) {
            pageIndex = 0;
            requestIncomeList();
        } else {
            requestCurrentDetail();
        }
    }

    @Override
    public void b(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void c() {
        a();
    }

    @Override
    public void d() {
        b();
    }
}
