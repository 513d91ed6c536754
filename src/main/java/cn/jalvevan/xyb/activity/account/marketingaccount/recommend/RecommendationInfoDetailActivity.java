/*
 * Shows the logged-in user's recommendation income records as a paged pull-to-refresh list. Above
 * the list it shows the transferred and untransferred totals, and a popup picks the date range.
 * Every load goes through requestIncomes, which posts the current page, the page size, the user id
 * and dateType. onGsonRequestSuccess then replaces or appends to the incomes list, depending on
 * page, and refreshAdapter pushes the change to the list view. Pull-down resets page to 0 before
 * requesting, and pull-up sends the page that the last non-empty response advanced to. Separate
 * listener classes, built with this activity, handle the popup's item clicks and its dismissal.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.PopupInfo;
import cn.jalvevan.xyb.volley.entity.RecommendIncomeInfo;
import cn.jalvevan.xyb.volley.response.RecommendIncomeResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐收益记录详情
 */
public class RecommendationInfoDetailActivity extends BaseActivity implements
        OnClickListener, IRequestResultCallback, OnRefreshListener2<ListView>,
        OnPullEventListener<ListView> {

    private LinearLayout timeLayout;// 选择器
    TextView timeText;// 时间范围
    ImageView selectImage;// 选择器图片

    private TextView okMoneyText;// 已转金额
    private TextView noMoneyText;// 未转金额
    private TextView tipText;// 说明
    private PullToRefreshListView listView;// 列表
    private RelativeLayout noDateLayout;// 无数据
    private RecommendIncomeAdapter adapter;// 适配器
    PopupWindow popupWindow;// popup
    private LinearLayout popupLayout;// 选择器
    private LinearLayout dismissLayout;
    private ListView popupListView;// popup列表
    /**
     * Built once from dateTypeOptions on the first showPopup call and reused by every later popup.
     */
    List<PopupInfo> popupInfos;
    private PopupListAdapter popupAdapter;// popup适配器
    /**
     * Backing list for the adapter. It is only cleared and appended in place and never reassigned,
     * so the adapter built in refreshAdapter keeps working on the current rows.
     */
    private List<RecommendIncomeInfo> incomes = new ArrayList<RecommendIncomeInfo>();// 收益信息

    /**
     * Index of the next page to request. It starts at 0 and goes up only when a response brings at
     * least one record, so after the first full load it is 1 and a pull-up asks for page 1. Being
     * 0 also tells onGsonRequestSuccess to replace the list rather than append.
     */
    int page = 0;
    /**
     * Rows per request. onGsonRequestSuccess compares the returned count with this value to decide
     * whether pull-up loading stays enabled.
     */
    private int pageSize = 20;
    /**
     * Sent as the dateType parameter. The default matches the type column of the last
     * dateTypeOptions row.
     */
    String dateType = "ALL";// 全部

    // 时间范围
    public static final Object[][] dateTypeOptions={
         {"WEEK","近一周"},{"MONTH","近一月"},{"THREE_MONTH","3个月"},{"ALL","全部"}
        };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recommendation_info_detail);
        initViews();
        // initData fires the first request, so initViews must bind the views first, because the
        // response callback writes to them.
        initData();
    }

    private void initViews() {
        timeLayout = (LinearLayout) findViewById(R.id.detail_time_linear);
        timeLayout.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.detail_time_txt);
        selectImage = (ImageView) findViewById(R.id.sel_img);

        okMoneyText = (TextView) findViewById(R.id.money_ok_txt);
        noMoneyText = (TextView) findViewById(R.id.money_no_txt);
        tipText = (TextView) findViewById(R.id.sm_txt);

        noDateLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // This activity receives both pull-down and pull-up callbacks. Through the pull-event
        // listener it also receives the state changes used to stamp the last-updated label.
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
    }

    private void initData() {
        setTopTitle("推荐收益记录");
        // First load with page 0 and the default dateType. The result arrives later in
        // onGsonRequestSuccess or onGsonRequestError.
        requestIncomes(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.detail_time_linear:// 选择
            // The selector arrow switches to its up image before the popup opens.
            selectImage.setBackgroundResource(R.drawable.up_bg);
            showPopup();
            break;
        }
    }

    /**
     * 请求收益信息
     */
    private void requestIncomes(boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userId", getLoginUserId());
        params.put("dateType", dateType);
        // This activity is passed as the callback, which is why onGsonRequestSuccess checks the
        // response type with instanceof.
        VolleyManager.getInstance(this).sendPostRequest("user/recommend/income?",
                RecommendIncomeResponse.class, params, false, this);
    }

    private void refreshAdapter() {
        // The adapter is created and attached only on the first successful response. Later calls
        // just notify it, because it was built over the same incomes list.
        if (adapter == null) {
            adapter = new RecommendIncomeAdapter(this, incomes);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page makes the response branch clear the list and start again from the first
        // page.
        page = 0;
        requestIncomes(false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page stays where the last success left it, so this asks for the next page not yet
        // loaded.
        requestIncomes(false);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            State state, Mode direction) {
        // 判断是下拉事件
        if (state.equals(State.PULL_TO_REFRESH)) {
            // The label is stamped only in the pull-to-refresh state. It shows the local time as
            // year-month-day hour:minute:second.
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最近更新 : " + label);
        }
    }

    /**
     * 显示popup
     */
    private void showPopup() {
        // A new layout, adapter and window are built on every call; only popupInfos survives
        // between calls.
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popup_list, null);
        popupListView = (ListView) popupLayout.findViewById(R.id.listView);
        if (popupInfos == null) {
            popupInfos = createPopupInfos();
        }
        popupAdapter = new PopupListAdapter(this, popupInfos);
        popupListView.setOnItemClickListener(new IncomePopupItemClickListener(
                this));
        popupListView.setAdapter(popupAdapter);
        popupAdapter.notifyDataSetChanged();

        // A full-size focusable window anchored directly below the time selector with no offset.
        // The background drawable is set together with outside-touchable so that a touch outside
        // can close it.
        popupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);// 设置是否允许在外点击使其消失，
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(timeLayout, 0, 0);
        popupWindow.update();
        popupWindow
                .setOnDismissListener(new IncomePopupDismissListener(this));

        // 设置隐藏popup
        dismissLayout = (LinearLayout) popupLayout
                .findViewById(R.id.dismiss_linear);
        dismissLayout
                .setOnClickListener(new IncomePopupDismissClickListener(this));

    }

    /**
     * 生成popup的信息
     */
    private List<PopupInfo> createPopupInfos() {
        List<PopupInfo> popupInfos = new ArrayList<PopupInfo>();

        PopupInfo info;
        // Rows are copied in array order: column 0 becomes the type sent to the server and column
        // 1 the label shown. With four rows, the popup lists four choices.
        for (int i = 0; i < dateTypeOptions.length; i++) {
            info = new PopupInfo();
            info.setType(dateTypeOptions[i][0].toString());
            info.setName(dateTypeOptions[i][1].toString());
            popupInfos.add(info);

        }
        return popupInfos;
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof RecommendIncomeResponse) {
            RecommendIncomeResponse res = (RecommendIncomeResponse) response;
            // The refresh spinner stops before the result code is checked. A result other than 1
            // still ends the refresh but leaves the list, totals and mode unchanged.
            listView.onRefreshComplete();
            if (res.getResultCode() == 1) {
                okMoneyText.setText(AppUtils.formatMoney(res.totalAssignedAmount));// 已转
                noMoneyText.setText(AppUtils.formatMoney(res.totalAmount));// 未转
                // page > 0 means a pull-up load. An empty page here adds nothing and does not
                // advance page.
                if (page > 0) {// 上拉
                    if (res.incomes != null && res.incomes.size() > 0) {
                        page++;
                        incomes.addAll(res.incomes);
                    }
                } else {
                    // A first-page load replaces the list. The tip text shows only when that first
                    // page has records.
                    incomes.clear();// 清理已添加的列表
                    if (res.incomes != null && res.incomes.size() > 0) {
                        tipText.setVisibility(View.VISIBLE);
                        page++;
                        incomes.addAll(res.incomes);
                    } else {
                        tipText.setVisibility(View.GONE);
                    }
                }
                // 判断是否要显示上拉加载更多
                if (res.incomes != null) {
                    // A full page of 20 keeps pull-up enabled. A shorter page, for example 13
                    // rows, means the end was reached, so only pull-down remains. A null list is
                    // treated the same way.
                    if (res.incomes.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                refreshAdapter();
                // 设置无数据
                if (incomes != null && incomes.size() == 0) {
                    listView.setEmptyView(noDateLayout);
                }
            }

        }
    }

    @Override
    public void onGsonRequestError(Object errorResponse) {
        // On failure the refresh ends and the empty view is attached. The view appears only while
        // the list has no rows.
        listView.onRefreshComplete();
        listView.setEmptyView(noDateLayout);
    }

}
