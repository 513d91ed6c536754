/*
 * Shows the expired gift money entries in the same cash gift layout, requested with rewardState
 * "1". The gift-selection row is hidden and the content area gets a grey rounded background.
 * Pulling down reloads from page 0, and pulling up asks for the page held in page. Each success
 * refreshes the summary, merges the page into actionList, which the adapter reads directly, and
 * turns pull-up off once a short page arrives.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class CashGiftExpiredActivity extends BaseActivity implements IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		PullToRefreshBase.OnPullEventListener<ScrollView> {

	private TextView moneyText;
	private TextView dayText;
	private RelativeLayout hiddenLayout;
	private RelativeLayout contentLayout;
	private MyListView listView;
	private PullToRefreshScrollView refreshView;
	/**
	 * The views come from the shared layout; linear_1 is hidden here, so the row it holds is never
	 * shown on this screen.
	 */
	private LinearLayout rootLayout;

	private List<AccountActionList> actionList = new ArrayList<AccountActionList>();
	private AccountActionAdapter adapter;
	/**
	 * Index of the next page to request; it rises only when a non-empty page arrives.
	 */
	private int page = 0;
	/**
	 * Also used to detect the last page: a page with any other size turns pull-up off.
	 */
	private int pageSize = 20;
	private String userId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Reuses the layout of CashGiftActivity, so the same ids for the money text, list and
		// refresh view apply.
		setContentViewWithTop(R.layout.activity_cash_gift);
		initViews();
		initData();
	}

	private void initViews() {
		// A right-side icon replaces the text button used on the active gift screen; tapping it
		// opens onRightImageClick.
		showRightIconImage(R.drawable.menu_wh);
		rootLayout = (LinearLayout) findViewById(R.id.layout);
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
		hiddenLayout = (RelativeLayout) findViewById(R.id.linear_1);
		hiddenLayout.setVisibility(View.GONE);
		moneyText = (TextView) findViewById(R.id.my_money_txt);
		dayText = (TextView) findViewById(R.id.day_txt);

		listView = (MyListView) findViewById(R.id.listView);
		contentLayout = (RelativeLayout) findViewById(R.id.relative1);
		contentLayout.setBackgroundResource(R.drawable.round_hui_all_selector);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		// Starts with pull-up enabled; the first short page disables it.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}

	private void initData() {
		setTopTitle("过期礼金");
		userId = getLoginUserId();
		loadRewardAccount();
	}

	@Override
	protected void onRightImageClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.cashUseRulesUrl);
		// The title is given as a literal here, while CashGiftActivity reads it from a string
		// resource.
		bundle.putString("title", "礼金规则");
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	/**
	 * 功 能： 加载礼金
	 */
	private void loadRewardAccount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// "1" requests this screen's entries from the same endpoint that CashGiftActivity calls
		// with "0".
		params.put("rewardState", "1");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		volleyManager.sendPostRequest("user/account/getRewardAccount?", CashResponse.class, params, false, this);
	}

	private void refreshAdapter() {
		if (adapter == null) {
			// The adapter is built once with flag 1, whereas CashGiftActivity passes 0, and it
			// keeps a reference to actionList.
			adapter = new AccountActionAdapter(this, actionList, 1);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Called first, so the refresh indicator stops whatever the response type or result code.
		refreshView.onRefreshComplete();
		if (response instanceof CashResponse) {
			CashResponse cashResponse = (CashResponse) response;
			if (cashResponse.getResultCode() == 1) {
				// The summary is updated only when the response has an account object; otherwise
				// the old text stays.
				if (cashResponse.rewardAccount != null) {
					moneyText.setText(AppUtils.formatMoney(cashResponse.rewardAccount.getRewardAmount()));
					dayText.setText(cashResponse.rewardAccount.getRewardRemainderDay() + "天");
				}
				// Trace: a pull-down sets page to 0, the list is cleared and 20 entries arrive, so
				// page becomes 1 and BOTH stays on. A pull-up then returns 3 entries, which are
				// appended; page becomes 2 and pull-up is switched off.
				if (page > 0) {
					if (cashResponse.accountActionList != null && cashResponse.accountActionList.size() > 0) {
						page += 1;
						actionList.addAll(cashResponse.accountActionList);
					}
				} else {
					// Clearing only for page 0 keeps pull-up results appended rather than
					// replacing the list.
					actionList.clear();
					if (cashResponse.accountActionList != null && cashResponse.accountActionList.size() > 0) {
						page += 1;
						actionList.addAll(cashResponse.accountActionList);
					}
				}
				if (cashResponse.accountActionList != null) {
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
		// On failure page and the list are left unchanged, so the next pull retries the same
		// request.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Restarting at page 0 makes the success handler replace the list.
		page = 0;
		loadRewardAccount();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Sends the current page, which the success handler already advanced past the last
		// non-empty page.
		loadRewardAccount();
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}

}
