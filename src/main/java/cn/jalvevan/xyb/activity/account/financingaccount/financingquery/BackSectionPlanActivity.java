/*
 * Shows the user's repayment plan as a paged list inside a pull-to-refresh scroll view. Pulling
 * down resets page to 0 and reloads, while pulling up requests the current page.
 * onGsonRequestSuccess replaces the details list when page is 0 and appends to it otherwise. It
 * then sets the refresh mode from the size of the returned page and creates or notifies the
 * adapter.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BackSectionInfo;
import cn.jalvevan.xyb.volley.response.BackSectionPlanResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回款计划界面
 */
public class BackSectionPlanActivity extends BaseActivity implements IRequestResultCallback, PullToRefreshBase.OnPullEventListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	
	private PullToRefreshScrollView refreshView;
	private MyListView listView;
	private LinearLayout layout;
	
	private BackSectionAdapter adapter;
	/**
	 * Rows passed to the adapter; the response handler clears and appends to this list in place.
	 */
	private List<BackSectionInfo> details = new ArrayList<BackSectionInfo>();
	/**
	 * Next page to request. At 0 the next response replaces the list, and it rises by one for each
	 * non-empty page received.
	 */
	private int page = 0;
	/**
	 * A response with exactly this many rows keeps pull-up enabled.
	 */
	private int pageSize = 20;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_backsection_plan);
		
		initViews();
		initData();
	}
	
	private void initViews() {
		showRightIconImage(R.drawable.menu_wh);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		listView = (MyListView) findViewById(R.id.mylistView);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}
	
	private void initData() {
		setTopTitle("回款计划");
		
		loadDetails(true);
	}
	
	@Override
	protected void onRightImageClick() {
		showMessageDialog("期数是指购买的项目的期限。例如期数为1/3，表示所投标的期限是3个月，第一个月的回款期数则显示1/3。");
	}
	
	/**
	 * 获取回款计划列表
	 */
	private void loadDetails(boolean firstTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("pageSize", "" + pageSize);
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/collectDetails?", BackSectionPlanResponse.class, params, false, this);
	}
	
	private void refreshAdapter() {
		// The adapter is created on the first successful response and bound to details; later
		// calls only notify it.
		if (adapter == null) {
			adapter = new BackSectionAdapter(this, details);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void reloadFirstPage() {
		page = 0;
		loadDetails(false);
	}
	
	private void loadNextPage() {
		// With an empty list, pull-up falls back to a first-page load.
		if (details.size() == 0) {
			page = 0;
		}
		loadDetails(false);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		reloadFirstPage();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadNextPage();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
		// Stamps the label with the current time when the pull reaches the pull-to-refresh state.
		if (event.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + date);
		}
	}
	
	private void showMessageDialog(String message) {
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.show();
		dialog.setLeftContent(message);
		dialog.setKnowText("我知道了");
		dialog.setKnowListener(null);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof BackSectionPlanResponse) {
			BackSectionPlanResponse entity = (BackSectionPlanResponse) response;
			// Stops the refresh indicator before the result code is checked, so it also stops on
			// failure codes.
			refreshView.onRefreshComplete();
			if (entity.getResultCode() == 1) {
				// page is above 0 only after a non-empty first page, and that page also created
				// the adapter, so adapter is set here.
				if (page > 0) {
					// 加载更多
					if (entity.details != null) {
						if (entity.details.size() > 0) {
							// Called with the list size before the new rows are appended, so the
							// start index is where they will go; for example, 20 existing rows and
							// 20 new ones give (20, 20).
							adapter.resetRange(details.size(), entity.details.size());
							page++;
							details.addAll(entity.details);
						}
					}
				} else {
					// 首页刷新
					details.clear();
					if (entity.details != null) {
						if (entity.details.size() > 0) {
							page++;
							details.addAll(entity.details);
						}
					}
				}
				
				if (entity.details != null) {
					// The page size decides pull-up: 20 rows keep BOTH modes, while 7 rows or a
					// null list allow only pull-down.
					if (entity.details.size() != pageSize) {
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
	public void onGsonRequestError(Object error) {
		// Stops the refresh indicator on error; the list and page are left unchanged.
		refreshView.onRefreshComplete();
	}
	
}
