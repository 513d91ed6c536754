/*
 * Paged list of the user's earnings, with a total shown through the adapter. Each request posts
 * user/income with the user id, the current page and a page size of 20. A pull-down resets page to
 * 0 and drops the adapter, so the reply replaces the list and a new adapter gets the latest total;
 * a pull-up resends the current page and its reply is appended. page moves on only when a reply
 * carries rows, and pull-up is enabled only after a full page.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.account.EarningsInfo;
import cn.jalvevan.xyb.volley.entity.account.EarningsResponse;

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
 * @类功能说明：收益记录
 */
public class EarningsRecordActivity extends BaseActivity implements IRequestResultCallback,OnRefreshListener2<ListView>,OnPullEventListener<ListView>{

	private PullToRefreshListView listView;
	private RelativeLayout emptyView;
	private EarningsAdapter adapter;
	
	/**
	 * 页码，pageSize
	 */
	private int page=0;
	/**
	 * Also the full-page test: exactly 20 rows in a reply enables pull-up, and any other count
	 * turns it off.
	 */
	private int pageSize=20;
	/**
	 * Overwritten by every successful reply. The adapter receives it when it is created, on the
	 * first reply and on the reply to each pull-down.
	 */
	private double totalIncome;
	
	/**
	 * The same list instance is handed to each adapter, so it is cleared and appended in place.
	 */
	private List<EarningsInfo> earningsList = new ArrayList<EarningsInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_earnigns_record);
		initViews();
		initData();
	}
	
	private void initViews() {
		emptyView = (RelativeLayout)findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView)findViewById(R.id.earnings_listview);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
	}
	
	private void initData() {
		requestEarnings();
		setTopTitle("收益记录");
	}
	
	/**
	 * 收益记录
	 */
	private void requestEarnings() {
		// page is sent as it stands and counts the pages already loaded, so after one full first
		// page a pull-up asks for page 1.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());//用户ID
		map.put("page", page+"");//页码
		map.put("pageSize", pageSize+"");//分页大小(默认20)
		volleyManager.sendPostRequest("user/income?", EarningsResponse.class, map, false, this);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if(response instanceof EarningsResponse){
			// Ends the refresh animation before the result code is checked, so a failing reply
			// still finishes the pull.
			listView.onRefreshComplete();
			EarningsResponse res = (EarningsResponse) response;
			if (res.getResultCode() == 1) {

				List<EarningsInfo> dataList = res.getIncomes();
				// Stored before the list is handled, so updateAdapter below sees this reply's
				// total when it builds an adapter.
				totalIncome = res.getTotalIncome();
				// page > 0 appends a load-more reply; page 0 clears the list first, even when the
				// reply is empty.
				if (page > 0) {
					if (dataList != null && dataList.size() > 0) {
						// Example: first load returns 20 rows → page 1, mode BOTH; pull-up returns
						// 5 → page 2, list 25, mode PULL_FROM_START.
						page++;
						earningsList.addAll(dataList);
					}
				} else {
					earningsList.clear();
					if (dataList != null && dataList.size() > 0) {
						page++;
						earningsList.addAll(dataList);
					}
				}
				if (dataList != null) {
					// A short page, or a null list, is taken as the end of the data, and only
					// pulling down stays possible.
					if (dataList.size() != pageSize) {
						listView.setMode(Mode.PULL_FROM_START);
					} else {
						listView.setMode(Mode.BOTH);
					}
				} else {
					listView.setMode(Mode.PULL_FROM_START);
				}
				updateAdapter();
				// The empty view is attached only when no rows are held.
				if (earningsList != null && earningsList.size() == 0) {
					listView.setEmptyView(emptyView);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// Any error shows the empty view and keeps page, the list and the adapter as they were.
		listView.onRefreshComplete();
		listView.setEmptyView(emptyView);
	}
	
	/**
	 * 刷新收益记录适配器
	 */
	private void updateAdapter() {
		// A fresh adapter is also set on the list, replacing the one dropped by a pull-down;
		// otherwise only a change notice is sent.
		if(adapter == null) {
			adapter = new EarningsAdapter(this,earningsList,totalIncome);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * 下拉
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to page 0 so the reply replaces the list, and a new adapter takes the new total.
		page=0;
		adapter=null;
		requestEarnings();
	}

	/**
	 * 上拉
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is left alone; it already names the next unloaded page.
		requestEarnings();
	}

	/**
	 * 下拉列表显示最后更新时间
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Stamps the current time on the pull header each time the list enters the pull-to-refresh
		// state.
		if(state.equals(State.PULL_TO_REFRESH)){			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		    Date curDate =  new Date(System.currentTimeMillis());//获取当前时间       
		    String str = formatter.format(curDate);     
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : "+str);
		}

		
	}
	
	
}
