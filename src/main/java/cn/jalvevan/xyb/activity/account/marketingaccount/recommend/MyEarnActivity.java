/*
 * Lists referral bonuses with pull-to-refresh paging. requestEarnBonus posts userId, page and
 * pageSize, and onGsonRequestSuccess merges the returned page into earnBonusList, which
 * EarnBonusAdapter reads by reference. page counts the non-empty pages loaded so far: 0 means a
 * fresh load that replaces the list, and it only advances when a page with entries arrives.
 * Pull-down resets page to 0 and discards the adapter, so a new one is built with the latest
 * totals. Pull-up requests the next page and is only enabled after a full page.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.account.EarnBonus;
import cn.jalvevan.xyb.volley.entity.account.EarnBonusResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我赚到的
 */
public class MyEarnActivity extends BaseActivity implements View.OnClickListener,
        IRequestResultCallback,PullToRefreshBase.OnRefreshListener2<ListView>,PullToRefreshBase.OnPullEventListener<ListView> {

    private PullToRefreshListView listView;
    private RelativeLayout emptyLayout;
    private EarnBonusAdapter adapter;

    private double totalBonus;
    private int recommendCount;

    /**
     * Index of the next page to request, which also equals the number of non-empty pages loaded.
     */
    private int page = 0;
    /**
     * A page with a size other than this marks the end of the data.
     */
    private int pageSize = 20;

    /**
     * Shared with the adapter; it is only cleared and appended to, never reassigned, so the
     * adapter's reference stays current.
     */
    private List<EarnBonus> earnBonusList = new ArrayList<EarnBonus>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_my_earn);
        initViews();
        initData();
    }

    private void initViews() {
        showRightTextButton();
        setRightTextButton("邀请好友");

        emptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);

    }

    private void initData() {
        requestEarnBonus();
        setTopTitle("推荐礼金");
    }

    @Override
    protected void onRightTextButtonClick() {
        Bundle bundle = new Bundle();
        // Type 1 selects the 礼金 wording and the description block in FriendRecommendActivity.
        bundle.putInt("type", 1);
        ActivityTools.skipActivity(this, FriendRecommendActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void requestEarnBonus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        volleyManager.sendPostRequest("bonus/earn?", EarnBonusResponse.class, params, false,
                this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof EarnBonusResponse) {
            // Ends the refresh spinner before the result code is checked, so a non-success result
            // still stops it.
            listView.onRefreshComplete();
            EarnBonusResponse earnBonusResponse = (EarnBonusResponse) result;

            if (earnBonusResponse.getResultCode() == 1) {

                totalBonus = earnBonusResponse.getTotalBonus();
                recommendCount = earnBonusResponse.getRecommendCount();

                List<EarnBonus> bannerList = earnBonusResponse.getEarnBonus();

                // Example: at page 1, a page of 20 items sets page to 2 and grows the list to 40;
                // an empty page leaves both unchanged.
                if (page > 0) {
                    if (bannerList != null && bannerList.size() > 0) {
                        page += 1;
                        earnBonusList.addAll(bannerList);
                    }
                } else {
                    // A fresh load replaces the list, even when the new page is empty.
                    earnBonusList.clear();
                    if (bannerList != null && bannerList.size() > 0) {
                        page += 1;
                        earnBonusList.addAll(bannerList);
                    }
                }

                //根据返回列表的结果 是否显示加载更多
                if (bannerList != null) {
                    // A full page of 20 allows pull-up. A page of 12 items, or a null list, leaves
                    // only pull-down.
                    if (bannerList.size() != pageSize) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                refreshAdapter();
                //空数据
                if (earnBonusList != null && earnBonusList.size() == 0) {
                    listView.setEmptyView(emptyLayout);
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object error) {
        listView.onRefreshComplete();
    }

    private void refreshAdapter() {
        // The first result creates the adapter with the current totals. Later results only notify,
        // so the header keeps those totals until a pull-down clears the adapter.
        if (adapter == null) {
            adapter = new EarnBonusAdapter(this,earnBonusList,totalBonus,recommendCount);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts from page 0; pull-up keeps the current page and loads the next one.
        page = 0;
        // Clearing the adapter makes refreshAdapter build a new one with the totals from the next
        // response.
        adapter = null;
        requestEarnBonus();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already points at the next page, because each non-empty page advanced it.
        requestEarnBonus();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Updates the last-updated label with the current time only while in the pull-to-refresh
        // state.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            // set text for label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最近更新 : " + label);
        }
    }
}
