/*
 * Shows the user's gift money balance, its remaining days and a paged list of account entries,
 * requested with rewardState "0". Pulling down resets page to 0 and reloads; pulling up asks for
 * the page number held in page. Each success updates the summary, merges the page into actionList,
 * and turns pull-up off once a page comes back short. actionList is the same list object the
 * adapter reads, so it is changed in place and the adapter is then notified.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.AccountActionList;
import cn.jalvevan.xyb.volley.response.CashResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashGiftActivity extends BaseActivity implements IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		PullToRefreshBase.OnPullEventListener<ScrollView> {

	private TextView moneyText;
	private TextView dayText;
	private MyListView listView;
	private PullToRefreshScrollView refreshView;
	private LinearLayout rootLayout;

	/**
	 * Owned by this activity and shared by reference with the adapter; it is cleared or appended
	 * to, never replaced.
	 */
	private List<AccountActionList> actionList = new ArrayList<AccountActionList>();
	private AccountActionAdapter adapter;
	/**
	 * Number of the next page to request. It starts at 0 and is raised only when a non-empty page
	 * arrives.
	 */
	private int page = 0;
	/**
	 * Also the test for more data: a page shorter than this is taken as the last one.
	 */
	private int pageSize = 20;
	private String userId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentViewWithTop(R.layout.activity_cash_gift);
		initViews();
		initData();
	}

	private void initViews() {
		showRightTextButton();
		setRightTextButton("使用规则");
		rootLayout = (LinearLayout) findViewById(R.id.layout);
		// Together with the next two lines, this gives the root layout the initial focus.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
		findViewById(R.id.sel_gq_txt).setOnClickListener(new CashGiftClickListener(this));
		moneyText = (TextView) findViewById(R.id.my_money_txt);
		dayText = (TextView) findViewById(R.id.day_txt);
		listView = (MyListView) findViewById(R.id.listView);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		// BOTH allows pull-down and pull-up until a short page switches pull-up off.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}

	private void initData() {
		setTopTitle("我的礼金");
		userId = getLoginUserId();
		loadRewardAccount();
	}

	@Override
	protected void onRightTextButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.cashUseRulesUrl);
		bundle.putString("title", getString(R.string.lj_rule));
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	private void loadRewardAccount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// "0" selects this screen's entries; the expired screen sends "1" to the same endpoint.
		params.put("rewardState", "0");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		volleyManager.sendPostRequest("user/account/getRewardAccount?", CashResponse.class, params, false, this);
	}

	private void refreshAdapter() {
		// The adapter is created on the first successful load and bound to actionList; later loads
		// only notify it.
		if (adapter == null) {
			adapter = new AccountActionAdapter(this, actionList, 0);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Called before any checks, so the refresh indicator stops even when the result code is
		// not 1.
		refreshView.onRefreshComplete();
		if (response instanceof CashResponse) {
			CashResponse cashResponse = (CashResponse) response;
			if (cashResponse.getResultCode() == 1) {
				if (cashResponse.rewardAccount != null) {
					moneyText.setText(AppUtils.formatMoney(cashResponse.rewardAccount.getRewardAmount()));
					dayText.setText(cashResponse.rewardAccount.getRewardRemainderDay() + "天");
				}
				// Trace: the first load (page 0) clears the list, receives 20 entries, sets page
				// to 1 and keeps BOTH; a pull-up then sends page 1, gets 7 entries, appends them,
				// sets page to 2 and switches to PULL_FROM_START.
				if (page > 0) {
					if (cashResponse.accountActionList != null && cashResponse.accountActionList.size() > 0) {
						page += 1;
						actionList.addAll(cashResponse.accountActionList);
					}
				} else {
					// The list is cleared only for page 0, so a pull-down replaces the list while
					// a pull-up appends to it.
					actionList.clear();
					if (cashResponse.accountActionList != null && cashResponse.accountActionList.size() > 0) {
						page += 1;
						actionList.addAll(cashResponse.accountActionList);
					}
				}
				if (cashResponse.accountActionList != null) {
					// A page of exactly 20 keeps pull-up on. If no more entries exist, the next
					// pull-up returns an empty page that adds nothing and turns pull-up off.
					if (cashResponse.accountActionList.size() != pageSize) {
						refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						refreshView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				refreshAdapter();
			}
		}
	}

	@Override
	public void onGsonRequestError(Object responseErrorMsg) {
		// Only the indicator is stopped; page and the list stay as they were, so the same page is
		// requested again on the next pull.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Restarting at page 0 makes the success handler clear the list before adding the fresh
		// first page.
		page = 0;
		loadRewardAccount();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// page is not changed here; it already points past the last non-empty page loaded.
		loadRewardAccount();
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			// Only while the user is pulling, the label is set to the current time, e.g. "最近更新 : "
			// followed by a "yyyy-MM-dd HH:mm:ss" timestamp.
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}

}
