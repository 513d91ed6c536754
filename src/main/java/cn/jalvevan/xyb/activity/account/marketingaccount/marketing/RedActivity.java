/*
 * Shows the user's red packet account: a summary with amounts, a progress ring and a due time,
 * above a paged history list. Two POST requests go out at creation, and both replies come back to
 * the same onGsonRequestSuccess, which tells them apart by response type. The page field links the
 * pull handlers to the reply handler: pull-down resets it to 0, each non-empty history page
 * advances it, and the size of each page decides whether pull-up stays enabled. The overdue amount
 * from the summary is kept so it can be handed to the expired list screen.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.ClaimsCircleBar;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.RedAmount;
import cn.jalvevan.xyb.volley.entity.SleepRewardAccountDetailList;
import cn.jalvevan.xyb.volley.response.RedOldHistoryResponse;
import cn.jalvevan.xyb.volley.response.RedResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包
 *
 */

public class RedActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback,
        PullToRefreshBase.OnPullEventListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private TextView yjdMoneyTxt,jdMoneyTxt,jdMoneyXsTxt,sumMoneyTxt,timeTxt,titleTxt;
    private ClaimsCircleBar circleBar;
    private MyListView listView;
    private RedHistoryAdapter adapter;
    private List<SleepRewardAccountDetailList> rewardList = new ArrayList<SleepRewardAccountDetailList>();
    private PullToRefreshScrollView refreshView;
    /**
     * Index of the next history page to request; it starts at 0 and rises only when a reply brings
     * at least one item.
     */
    private int page = 0;        //当前页码
    /**
     * Also the full-page threshold: a reply with any other item count turns pull-up loading off.
     */
    private int pageSize = 20;    //每页可获取的红包历史记录总条目数
    private LinearLayout layout;
    /**
     * Overdue amount from the latest summary reply; it stays 0 until that reply arrives and is
     * passed on when the expired view is opened.
     */
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_red);

        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setTopTitle("我的红包");
        showRightTextButton();
        setRightTextButton("使用规则");
        findViewById(R.id.guoqi_txt).setOnClickListener(this);
        layout = (LinearLayout) findViewById(R.id.layout);
        // Gives the outer layout the initial focus, so no child view holds it when the screen
        // opens.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        findViewById(R.id.next_ok).setOnClickListener(this);
        circleBar = (ClaimsCircleBar) findViewById(R.id.circle);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        yjdMoneyTxt = (TextView) findViewById(R.id.yjd_money_txt);
        jdMoneyTxt = (TextView) findViewById(R.id.jdmoney_txt);
        jdMoneyXsTxt = (TextView) findViewById(R.id.jdmoney_xs_txt);
        sumMoneyTxt = (TextView) findViewById(R.id.sum_money_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        listView = (MyListView) findViewById(R.id.listView);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");//最近更新标签
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        // Both pull directions are allowed until the first history reply narrows the mode.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnPullEventListener(this);
    }

    /**
     * 请求数据
     */
    private void initData() {
        // Both requests use this activity as their callback, and each reply is handled by its
        // response type, so neither request waits on the other.
        requestAccount();
        requestRewardDetails();
    }

    @Override
    protected void onRightTextButtonClick() {
        Bundle b = new Bundle();
        b.putString("url", UrlConfig.bonusRulesUrl);
        b.putString("title", getString(R.string.hb_rule));
        ActivityTools.skipActivity(this, WebViewActivity.class, b);
    }


    /**
     * 获取账户的红包
     */
    private void requestAccount() {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("userId", getLoginUserId());
        // The summary request carries only the user id, and its reply is parsed into RedResponse.
        volleyManager.sendPostRequest("user/account/getSleepRewardAccount?", RedResponse.class, parmMap, false, this);
    }

    /**
     * 请求红包历史记录
     */
    private void requestRewardDetails() {
        Map parmMap = new HashMap();
        parmMap.put("userId", getLoginUserId());
        // rewardState 0 selects this screen's history; the expired screen sends 1 to the same
        // endpoint.
        parmMap.put("rewardState", "0");
        // page is sent as it stands at call time, so pull-down must reset it before calling.
        parmMap.put("page", "" + page);
        parmMap.put("pageSize", "" + pageSize);
        volleyManager.sendPostRequest("user/account/getSleepRewardAccountDetail?",
                RedOldHistoryResponse.class, parmMap, false, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guoqi_txt: {
                Bundle b = new Bundle();
                // Passes whatever overdue amount has arrived so far, which is still 0 if the
                // summary reply has not come back.
                b.putDouble("money", money);
                ActivityTools.skipActivity(RedActivity.this, RedExpiredActivity.class, b);
                break;
            }
            case R.id.next_ok:
                Bundle b = new Bundle();
                // Passes currentItem 1 to the product screen.
                b.putInt("currentItem", 1);
                ActivityTools.skipActivity(RedActivity.this, FinancProductActivity.class, b);
                break;
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Ends the pull animation for either reply type, including the summary reply that no pull
        // started.
        refreshView.onRefreshComplete();
        if (response instanceof RedResponse) {
            RedResponse redResponse = (RedResponse) response;
            if (redResponse.getResultCode() == 1) {
                RedAmount sleepRewordAmount = redResponse.getSleepRewordAmount();
                money = sleepRewordAmount.getSleepCashOverdueAmount();
                titleTxt.setText(sleepRewordAmount.getTitle());
                // Turns the fractional progress into a sweep angle in degrees by scaling it to a
                // whole percent, truncated, and multiplying by 3.6; for example 0.456 becomes
                // 45.6, truncates to 45 and gives 162 degrees.
                float useMoneyProression = (int)(Float.parseFloat(sleepRewordAmount.getFreezeProgress() + "") * 100) * 3.6f;
                circleBar.setColor(0xFF5BCB86);
                circleBar.setSweepAngle(useMoneyProression);
                circleBar.startAnim();
                // Amount labels are written only for positive values, so a zero or negative amount
                // leaves the layout's default text in place.
                if (sleepRewordAmount.getThawSleepRewordAmount() > 0) {
                    yjdMoneyTxt.setText(AppUtils.formatMoney("" + sleepRewordAmount.getThawSleepRewordAmount()));
                }
                timeTxt.setText(sleepRewordAmount.getSleepRewardDuetime() + "到期");
                if (sleepRewordAmount.getSleepRewordAmount() > 0) {
                    String money = AppUtils.formatMoney("" + sleepRewordAmount.getSleepRewordAmount());
                    // Splits the formatted amount at its first dot so the whole part and the
                    // decimals go into separate views; for example 12.50 gives 12 and .50, and
                    // with no dot, or a dot in first place, the whole text goes to the first view
                    // and the decimals view is emptied.
                    int index = money.indexOf(".");
                    if (index > 0) {
                        jdMoneyTxt.setText(money.substring(0, index));
                        jdMoneyXsTxt.setText(money.substring(index));
                    } else {
                        jdMoneyTxt.setText(money);
                        jdMoneyXsTxt.setText("");
                    }
                }
                double thawSleepRewardAmount = sleepRewordAmount.getThawSleepRewordAmount();
                // The total is the sum of both amounts and is shown only when it is positive.
                double sumMoney = thawSleepRewardAmount + sleepRewordAmount.getSleepRewordAmount();
                if (sumMoney > 0) {
                    sumMoneyTxt.setText(AppUtils.formatMoney(sumMoney + ""));
                }
            }
        } else if (response instanceof RedOldHistoryResponse) {
            RedOldHistoryResponse res = (RedOldHistoryResponse) response;
            if (res.getResultCode() == 1) {
                // A first-page reply replaces the list and later pages append to it; in both cases
                // page advances only when items arrived, so an empty later page makes the next
                // request ask for the same page again.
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
                    // A page of exactly pageSize items means more may follow, so pull-up stays on;
                    // for example 20 items keeps BOTH, while 7 items or a missing list allows only
                    // pull-down.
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

    /**
     * 更新数据
     */
    private void updateAdapter() {
        // The adapter is built once around rewardList itself, so later replies only change that
        // list and notify.
        if (adapter == null) {
            adapter = new RedHistoryAdapter(this, rewardList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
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
        // Pull-up sends the current page, which the last non-empty reply has already advanced.
        requestRewardDetails();
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // When the pull reaches the pull-to-refresh state, the current local time is stamped into
        // the last-updated label.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
        }
    }
}
