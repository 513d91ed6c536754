/*
 * Shows the expired red packet history as a paged, pull-to-refresh list, headed by an amount
 * handed in by the caller. It uses the same history endpoint and paging rules as the main red
 * packet screen, but sends a different rewardState value and opens the rules page from the
 * top-right icon. The page field links the pull handlers to the reply handler: pull-down resets it
 * to 0 and each non-empty page advances it.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.SleepRewardAccountDetailList;
import cn.jalvevan.xyb.volley.response.RedOldHistoryResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包过期
 *
 */

public class RedExpiredActivity extends BaseActivity implements IRequestResultCallback,
        PullToRefreshBase.OnPullEventListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private TextView moneyTxt;
    private RedExpiredAdapter adapter;
    private MyListView listView;
    private PullToRefreshScrollView refreshView;
    private List<SleepRewardAccountDetailList> rewardList = new ArrayList<SleepRewardAccountDetailList>();
    /**
     * Index of the next page to request; it rises only when a reply brings at least one item.
     */
    private int page = 0;        //当前页码
    /**
     * Also the full-page threshold that decides whether pull-up loading stays enabled.
     */
    private int pageSize = 20;   //每页可获取的红包历史记录总条目数
    private double money;
    private LinearLayout layout;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_red_expired);

        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The top-right icon is handled by onRightImageClick, which opens the rules page.
        showRightIconImage(R.drawable.menu_wh);
        layout = (LinearLayout) findViewById(R.id.layout);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        moneyTxt = (TextView) findViewById(R.id.my_money_txt);
        listView = (MyListView) findViewById(R.id.listView);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");//最近更新标签
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnPullEventListener(this);
    }

    /**
     * 请求数据
     */
    private void initData() {
        setTopTitle("过期红包");
        // The amount comes from the caller's money extra and reads as 0 when that extra is absent.
        money = getIntent().getDoubleExtra("money", 0);
        moneyTxt.setText(AppUtils.formatMoney(money + ""));
        userId = getLoginUserId();
        requestRewardDetails();
    }

    @Override
    protected void onRightImageClick() {
        Bundle b = new Bundle();
        b.putString("url", UrlConfig.bonusRulesUrl);
        b.putString("title", "红包规则");
        ActivityTools.skipActivity(this, WebViewActivity.class, b);
    }

    /**
     * 请求红包历史记录
     */
    private void requestRewardDetails() {
        Map parmMap = new HashMap();
        parmMap.put("userId", getLoginUserId());
        // rewardState 1 asks the shared endpoint for expired records, where the main screen sends
        // 0.
        parmMap.put("rewardState", "1");
        // page is sent as it stands at call time, so pull-down must reset it first.
        parmMap.put("page", "" + page);
        parmMap.put("pageSize", "" + pageSize);
        volleyManager.sendPostRequest("user/account/getSleepRewardAccountDetail?",
                RedOldHistoryResponse.class, parmMap, false, this);
    }
    /**
     * 更新数据
     */
    private void updateAdapter() {
        if (adapter == null) {
            // The adapter is built once around rewardList itself, so later replies only change
            // that list and notify.
            adapter = new RedExpiredAdapter(this, rewardList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Ends the pull animation on every reply, successful or not.
        refreshView.onRefreshComplete();
        if (response instanceof RedOldHistoryResponse) {
            RedOldHistoryResponse res = (RedOldHistoryResponse) response;
            if (res.getResultCode() == 1) {
                if (res.getResultCode() == 1) {

                    // A first-page reply replaces the list and later pages append; page advances
                    // only when items arrived, so an empty later page is requested again on the
                    // next pull-up.
                    if (page > 0) {//说明不是第一页
                        if (res.sleepRewardAccountDetailList != null && res.sleepRewardAccountDetailList.size() > 0) {
                            page++;
                            rewardList.addAll(res.sleepRewardAccountDetailList);
                        }
                    } else {
                        rewardList.clear();
                        if (res.sleepRewardAccountDetailList != null && res.sleepRewardAccountDetailList.size() > 0) {
                            page++;
                            rewardList.addAll(res.sleepRewardAccountDetailList);
                        }
                    }
                    if(res.sleepRewardAccountDetailList != null){
                        // Exactly pageSize items keeps pull-up on; for example 20 items keeps
                        // BOTH, while 7 items or a missing list allows only pull-down.
                        if (res.sleepRewardAccountDetailList.size() != pageSize) {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.BOTH);//上拉下拉都可以刷新
                        }
                    }else{
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
                    }
                    //更新数据
                    updateAdapter();
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object error) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resetting to 0 makes the reply handler clear the list before adding the new first page.
        page = 0;
        requestRewardDetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up sends the current page, already advanced by the last non-empty reply.
        requestRewardDetails();
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // When the pull reaches the pull-to-refresh state, the current local time is written into
        // the last-updated label.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
        }
    }
}
