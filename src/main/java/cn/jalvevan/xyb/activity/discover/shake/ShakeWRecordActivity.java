/*
 * Shows the user's win history as a paged pull-to-refresh list. The page field holds the index of
 * the next page to request. onResume and a pull down reset it to 0, loadPrizes posts it with
 * pageSize 20, and onGsonRequestSuccess advances it only when a full page comes back, switching
 * the list between pull-down-only and both-direction modes. Rows are drawn by PrizeAdapter, which
 * shares the prizes list with the activity. For MPOS prizes, its status button opens a claim
 * screen or a delivery-status screen, depending on the prize state.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.DeliverInfo;
import cn.jalvevan.xyb.volley.entity.PrizeInfo;
import cn.jalvevan.xyb.volley.response.SkqPrizeInfoResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own request callback and pull-to-refresh listener, so every load, refresh and pull
 * event comes back to the methods below.
 */
public class ShakeWRecordActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

	private PullToRefreshListView listView;
	private RelativeLayout emptyLayout; 

	/**
	 * The same list object the adapter holds; it is cleared and appended in place.
	 */
	private List<PrizeInfo> prizes;
	private PrizeAdapter adapter;
	/**
	 * Example with pageSize 20: a first load of 20 rows sets page to 1. A pull up then asks for
	 * page 1, and 7 rows there end paging, with 27 rows shown and page still 1.
	 */
	private int page = 0;
	private int pageSize = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_winning_record);

		initViews();
	}

	private void initViews() {
		setTopTitle("中奖记录");
		listView = (PullToRefreshListView) findViewById(R.id.lv_win);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		prizes =new ArrayList<PrizeInfo>();
		adapter = new PrizeAdapter(this, prizes);
		listView.setAdapter(adapter);
		emptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset so that the reply replaces the rows rather than appending to them.
		page = 0;
		loadPrizes();
	}

	/** 获取中奖记录 */
	private void loadPrizes() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", this.getLoginUserId());
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");	
		// Sends page and pageSize as strings; the reply arrives in onGsonRequestSuccess.
		volleyManager.sendPostRequest("shaker/prizes?", SkqPrizeInfoResponse.class, params, false, this);
	}


	@Override
	public void onClick(View v) {
		// No view ids are handled here, so every click falls through to default.
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		// Stops the refresh indicator first, whatever the reply holds.
		listView.onRefreshComplete();
		if (t instanceof SkqPrizeInfoResponse) {
			SkqPrizeInfoResponse response = (SkqPrizeInfoResponse) t;
			if (response.getResultCode() == 1) {
				// Later pages are appended. A short page turns off pull-up, while a full one keeps
				// it and moves page forward. A null list leaves rows, mode and page unchanged.
				if (page > 0) {
					if (response.getPrizeInfos() != null) {
						if (response.getPrizeInfos().size() < pageSize) {
							prizes.addAll(response.getPrizeInfos());
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							prizes.addAll(response.getPrizeInfos());
							page++;
						}
					}
				} else {
					// The first page replaces everything. An empty or null list leaves prizes
					// empty and the mode as it was.
					prizes.clear();
					if (response.getPrizeInfos() != null && response.getPrizeInfos().size() > 0) {
						if (response.getPrizeInfos().size() >= pageSize) {
							page++;
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						prizes.addAll(response.getPrizeInfos());
					}
				}
				
				// prizes is already the adapter's list, so this call mostly triggers
				// notifyDataSetChanged.
				adapter.updatePrizes(prizes);
				
				if (prizes != null && prizes.size() == 0) {
					// The list shows its empty view only while the adapter has no rows, so the
					// view stays hidden once rows load.
					listView.setEmptyView(emptyLayout);
				}
			} else {
				listView.setEmptyView(emptyLayout);
			}
		}
	}

	@Override
	public void onGsonRequestError(Object t) {
		// On failure the refresh stops and the empty layout is attached; rows already loaded stay
		// in place.
		listView.onRefreshComplete();
		listView.setEmptyView(emptyLayout);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		// Pull-up is turned back on here; the reply turns it off again if the first page is short.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadPrizes();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses page as last advanced by a full page, so there is no increment here.
		loadPrizes();
	}


	/**
	 * Binds PrizeInfo rows and handles taps on the MPOS status button itself.
	 */
	private class PrizeAdapter extends BaseAdapter implements View.OnClickListener {

		Context context;
		List<PrizeInfo> items;

		LayoutInflater inflater;

		public PrizeAdapter(Context context, List<PrizeInfo> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);

		}



		/**
		 * Stores the list reference it is given, then asks the list to redraw.
		 */
		public void updatePrizes(List<PrizeInfo> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no rows instead of throwing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			PrizeInfo item = items.get(position);
			// Views are inflated only for a new row, and their lookups are cached in a ViewHolder
			// tag. The status click listener is attached only at that point.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_win_record, null);
				viewHolder = new ViewHolder();
				viewHolder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
				viewHolder.createTimeText = (TextView)convertView.findViewById(R.id.tv_create_time);
				viewHolder.endTimeText = (TextView)convertView.findViewById(R.id.tv_end_time);
				viewHolder.moneyText = (TextView)convertView.findViewById(R.id.tv_money);

				viewHolder.skqLayout = (LinearLayout)convertView.findViewById(R.id.linear_skq_layout);
				viewHolder.statusText = (TextView)convertView.findViewById(R.id.tv_skq_status);
				viewHolder.statusText.setOnClickListener(this);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (item != null) {
				viewHolder.titleText.setText(item.getPrizeName());
				viewHolder.createTimeText.setText(item.getCreatedDate());

				if (item.getPrizeCode() != null) {
					// The prize code picks the right-hand text. REWARD, SLEEPREWARD and SCORE show
					// the price with a plus sign, ZZY shows "1次", MPOS shows the status area, and
					// any other code shows "1张".
					if (item.getPrizeCode().equals("REWARD") || item.getPrizeCode().equals("SLEEPREWARD") || item.getPrizeCode().equals("SCORE")) {
						viewHolder.moneyText.setText("+" + AppUtils.formatMoney(item.getPrizePrice()));
						viewHolder.moneyText.setVisibility(View.VISIBLE);
						viewHolder.skqLayout.setVisibility(View.GONE);
					} else if (item.getPrizeCode().equals("ZZY")) {
						viewHolder.moneyText.setText("1次");
						viewHolder.moneyText.setVisibility(View.VISIBLE);
						viewHolder.skqLayout.setVisibility(View.GONE);
					} else if (item.getPrizeCode().equals("MPOS")) {
						viewHolder.moneyText.setVisibility(View.GONE);
						viewHolder.skqLayout.setVisibility(View.VISIBLE);
						
						// The row's item is stored in the button tag, so onClick knows which prize
						// was tapped even after the view is recycled.
						viewHolder.statusText.setTag(item);
						
						// State 0 offers claiming and shows the end date, 1 shows the order with
						// the apply date, and 2 marks the prize expired and disables the button.
						if (item.getState() == 0) {
							viewHolder.statusText.setBackgroundResource(R.drawable.bg_blue_radio_length_shape);
							viewHolder.statusText.setEnabled(true);
							viewHolder.statusText.setText("领取");
							viewHolder.statusText.setTextColor(getResources().getColor(R.color.main_color));
							viewHolder.endTimeText.setText("有效期至" + item.getEndDate());
						} else if (item.getState() == 1) {
							viewHolder.statusText.setBackgroundResource(R.drawable.bg_blue_radio_length_shape);
							viewHolder.statusText.setEnabled(true);
							viewHolder.statusText.setText("查看订单");
							viewHolder.statusText.setTextColor(getResources().getColor(R.color.main_color));
							viewHolder.endTimeText.setText("领取日期" + item.getApplyDate());
						} else if (item.getState() == 2) {
							viewHolder.statusText.setBackgroundResource(R.drawable.bg_gray_stoke_shape);
							viewHolder.statusText.setEnabled(false);
							viewHolder.statusText.setText("已过期");
							viewHolder.statusText.setTextColor(getResources().getColor(R.color.light_grey_color));
							viewHolder.endTimeText.setText("有效期至" + item.getEndDate());
						}
					} else {
						viewHolder.moneyText.setText("1张");
						viewHolder.moneyText.setVisibility(View.VISIBLE);
						viewHolder.skqLayout.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Buttons for state 2 are disabled, so taps come from rows in state 0 or 1. State 0
			// opens ReceiveSureActivity with the prize log id. Any other state opens
			// ReceiveStateActivity, but only when delivery info exists.
			PrizeInfo item = (PrizeInfo) v.getTag();
			int state = item.getState();
			
			Intent intent = new Intent();
			if (state == 0) {
				//领取												
				intent.setClass(ShakeWRecordActivity.this, ReceiveSureActivity.class);
				intent.putExtra("prizeLogId", item.getPrizeLogId());
				startActivity(intent);
				
			} else {
				DeliverInfo deliver = item.getDeliverInfo();
				if (deliver != null) {
					intent.setClass(ShakeWRecordActivity.this, ReceiveStateActivity.class);
					intent.putExtra("dInfo", deliver);
					startActivity(intent);
				}
			}
		}

		private class ViewHolder {
			TextView titleText, createTimeText, endTimeText, moneyText, statusText;
			LinearLayout skqLayout;
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
		// Only the pull-to-refresh state updates the label, adding the current time as yyyy-MM-dd
		// HH:mm:ss after the last_update string.
		if (event.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = formatter.format(new Date()); 
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( getResources().getString(R.string.last_update) + " : " + time);
		}
		
	}

}
