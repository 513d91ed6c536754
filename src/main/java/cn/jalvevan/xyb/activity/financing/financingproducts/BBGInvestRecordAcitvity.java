/*
 * Lists the trade records of one project page by page, with a pull-down that reloads from the
 * first page and a pull-up that appends the next one. Each request sends the user id, the
 * projectId taken from the launching intent, the page and pageSize. The success callback merges
 * the page into records, the same list object the adapter reads, then calls notifyDataSetChanged.
 * The list's refresh mode is switched on whether the page was full, which decides whether a
 * pull-up is allowed.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CurrentInvestRecordInfo;
import cn.jalvevan.xyb.volley.response.InvestRecordResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBGInvestRecordAcitvity extends BaseActivity implements
		IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView> {

	private PullToRefreshListView recordListView;
	private RelativeLayout noDataLayout;
	private InvestRecordAdapter adapter;
	/**
	 * Created once and only changed in place (clear/addAll), so the adapter holding this reference
	 * always sees the current rows.
	 */
	private List<CurrentInvestRecordInfo> records = new ArrayList<CurrentInvestRecordInfo>();
	/**
	 * Zero-based index of the next page to request; a non-empty response advances it by one. For
	 * example, the first load asks for page 0, gets rows, and a pull-up then asks for page 1.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private String bid;
	private String projectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_manage_jecord_detail_cc);
		initViews();
		initData();
	}

	private void initViews() {
		noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
		recordListView = (PullToRefreshListView) findViewById(R.id.listview);
		recordListView.setOnRefreshListener(this);
		recordListView.setOnPullEventListener(this);
	}

	private void initData() {
		setTopTitle("投资记录");
		bid = getIntent().getStringExtra("bid");
		// Sent with every request; if the extra is missing, a null value goes into the parameter
		// map.
		projectId = getIntent().getStringExtra("projectId");
		loadRecords(true);
	}

	private void loadRecords(boolean isInit) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("projectId", projectId);
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSize + "");
		volleyManager.sendPostRequest("bbg/tradeRecords?",
				InvestRecordResponse.class, params, false, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof InvestRecordResponse) {
			InvestRecordResponse response = (InvestRecordResponse) result;
			recordListView.onRefreshComplete();
			if (response.getResultCode() == 1) {
				// A non-zero index means the page is appended; zero means a fresh load, so the old
				// rows are cleared first. An empty page leaves pageIndex unchanged, so the next
				// pull-up asks for the same page again.
				if (pageIndex > 0) {
					if (response.getTradeRecords() != null
							&& response.getTradeRecords().size() > 0) {
						pageIndex++;
						records.addAll(response.getTradeRecords());
					}
				} else {
					records.clear();
					if (response.getTradeRecords() != null
							&& response.getTradeRecords().size() > 0) {
						pageIndex++;
						records.addAll(response.getTradeRecords());
					}
				}
				if (response.getTradeRecords() != null) {
					// A full page of exactly pageSize (20) rows enables pull-up; a shorter page,
					// such as 7 rows, or a null list is treated as the end and allows only
					// pull-down.
					if (response.getTradeRecords().size() != pageSize) {
						recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						recordListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				refreshAdapter();

				// The empty view is attached only when a successful load leaves no rows at all.
				if (records != null && records.size() == 0) {
					recordListView.setEmptyView(noDataLayout);
				}
			}

		}
	}

	private void refreshAdapter() {
		// The adapter is created and attached on the first successful response; later responses
		// only notify it.
		if (adapter == null) {
			adapter = new InvestRecordAdapter(BBGInvestRecordAcitvity.this,
					records);
			recordListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
		recordListView.onRefreshComplete();
		// On error the empty view is attached, but any rows already loaded stay in the list.
		recordListView.setEmptyView(noDataLayout);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to zero makes the success handler clear the list before adding the new first
		// page.
		pageIndex = 0;
		loadRecords(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page pageIndex currently points to, which is the one after the last
		// non-empty page.
		loadRecords(false);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strTime = sf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最近更新" + " : " + strTime);

		}
	}

	/**
	 * Builds one row per record, showing its username, formatted amount and trade time; the
	 * position is used as the item id.
	 */
	public class InvestRecordAdapter extends BaseAdapter {

		private Context context;
		private List<CurrentInvestRecordInfo> records;

		public InvestRecordAdapter(Context context,
				List<CurrentInvestRecordInfo> records) {
			super();
			this.context = context;
			this.records = records;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row view that is handed back is reused; a new row is inflated without a parent
				// only when none is supplied.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_product_jecord, null);
			}

			TextView name = ViewHolder.get(convertView, R.id.name);
			TextView money = ViewHolder.get(convertView, R.id.money);
			TextView time = ViewHolder.get(convertView, R.id.time);
			CurrentInvestRecordInfo info = records.get(position);
			name.setText(info.getUsername());
			// The amount is shown through AppUtils.formatMoney, while the trade time is shown as
			// received.
			money.setText(AppUtils.formatMoney(info.getAmount()));
			time.setText(info.getTradeTime());
			return convertView;
		}
	}
}
