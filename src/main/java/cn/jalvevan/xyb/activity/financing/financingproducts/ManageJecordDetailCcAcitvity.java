/*
 * Shows paged investment records for one product in a pull-to-refresh list. The product id comes
 * from the bid extra. Each request posts it with the current page index and a page size of 20, and
 * the success callback replaces or appends records depending on whether page is 0. page counts the
 * pages already loaded and rises only when a non-empty page arrives. Pull-down resets it to 0 and
 * pull-up reuses it, so both listeners drive paging through this one field, and the list mode
 * turns pull-up off once a short page arrives.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.JecordCcInfo;
import cn.jalvevan.xyb.volley.response.ProductJecordCcResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageJecordDetailCcAcitvity extends BaseActivity implements
		IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView> {

	private PullToRefreshListView listView;
	private RelativeLayout noDataLayout;
	private JecordCcInfoAdapter adapter;

	private String bid;
	/**
	 * The adapter gets this same list instance, which is only changed in place by clear and
	 * addAll, so notifyDataSetChanged is enough to show new data.
	 */
	private List<JecordCcInfo> records = new ArrayList<JecordCcInfo>();
	/**
	 * Index of the next page to request. For example, after a first page of 20 records it is 1,
	 * and after a further 7 records it is 2.
	 */
	private int page = 0;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_manage_jecord_detail_cc);
		initViews();
		loadData();
	}

	private void initViews() {
		noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
	}

	private void loadData() {
		setTopTitle("投资记录");
		bid = getIntent().getStringExtra("bid");
		requestRecords(true);
	}

	private void requestRecords(boolean isMore) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("bidRequestId", bid);
		maps.put("page", page + "");
		maps.put("pageSize", pageSize + "");
		volleyManager.sendPostRequest("invest/cc/records?",
				ProductJecordCcResponse.class, maps, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof ProductJecordCcResponse) {
		    ProductJecordCcResponse response = (ProductJecordCcResponse) result;
			// The refresh indicator is stopped before the result code is checked, so it also ends
			// when the code is not 1.
			listView.onRefreshComplete();
			if (response.getResultCode() == 1) {
				// A page above 0 means a pull-up, so results are appended; an empty page then
				// leaves page unchanged.
				if (page > 0) {
					if (response.projects != null
							&& response.projects.size() > 0) {
						page = page + 1;
						records.addAll(response.projects);
					}
				} else {
					// Page 0 means a first load or a pull-down, so the old records are cleared
					// before the new page is added.
					records.clear();
					if (response.projects != null
							&& response.projects.size() > 0) {
						page = page + 1;
						records.addAll(response.projects);
					}
				}

				// A short page means there is nothing more to load
				if (response.projects != null) {
					// A page of exactly pageSize records keeps pull-up on even if it was the last
					// page. The next pull-up then returns a short or empty page and turns pull-up
					// off.
					if (response.projects.size() != pageSize) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				refreshAdapter();

				// The empty view is set only when no records are loaded; ListView shows it while
				// the adapter is empty.
				if (records != null && records.size() == 0) {
					listView.setEmptyView(noDataLayout);
				}
			}
		}

	}

	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new JecordCcInfoAdapter(this, records);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
		// On failure the indicator stops and the empty view is attached, which shows only if no
		// records are loaded.
		listView.onRefreshComplete();
		listView.setEmptyView(noDataLayout);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page makes the next success clear the list before it adds page 0.
		page = 0;
		requestRecords(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestRecords(false);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			// The label uses the device's current time in the default locale and is refreshed each
			// time a pull reaches the pull-to-refresh state.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最近更新 : " + date);
		}
	}

}
