/*
 * Paged list of transfer records for one claim. Each request posts ca/acceptRecord with the user,
 * project type, order and project ids from the intent, plus the current page and a page size of
 * 20. A pull-down resets page to 0 so the reply replaces the list, while a pull-up resends the
 * current page and its reply is appended. page moves on only when a reply carries records, and
 * pull-up is enabled only after a full page. The record list is shared with ClaimsRecordAdapter,
 * which is created on the first successful reply and only notified afterwards.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.AcceptRecordInfo;
import cn.jalvevan.xyb.volley.response.AcceptRecordResponse;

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

public class ClaimsRecordActivity extends BaseActivity implements IRequestResultCallback,OnRefreshListener2<ListView>,OnPullEventListener<ListView>{
	
	private PullToRefreshListView listView;
	private RelativeLayout emptyView;
	private ClaimsRecordAdapter adapter;
	
	/**
	 * 页码，pageSize
	 */
	private int page=0;
	/**
	 * Also the full-page test: a reply with exactly 20 items enables pull-up, and any other count
	 * turns it off.
	 */
	private int pageSize=20;
	
	private int assignState;
	private int projectType;
	private String orderId;
	private String projectId;
	
	/**
	 * The same list instance is handed to the adapter, so it is cleared and appended in place and
	 * never replaced.
	 */
	private List<AcceptRecordInfo> acceptRecords = new ArrayList<AcceptRecordInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_claims_record);
		initViews();
		initData();
	}
	
	private void initViews() {
		emptyView = (RelativeLayout)findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView)findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
	}
	
	private void initData() {
		setTopTitle("转让记录");
		assignState = getIntent().getIntExtra("assignState", 0);
		projectType = getIntent().getIntExtra("projectType", 0);
		orderId = getIntent().getStringExtra("orderId");
		projectId = getIntent().getStringExtra("projectId");
		requestRecords();
	}
	
	/**
	 * Sends page as it stands. page counts the pages already loaded, so after one full first page
	 * it is 1, and a pull-up asks for page 1.
	 */
	private void requestRecords(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("projectType", projectType+"");
		map.put("orderId", orderId+"");//债权Id
		map.put("projectId", projectId);//标的Id
		map.put("page", page+"");
		map.put("pageSize", pageSize+"");
		volleyManager.sendPostRequest("ca/acceptRecord?", AcceptRecordResponse.class, map, false,this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if(response instanceof AcceptRecordResponse){
			// Ends the refresh animation before the result code is checked, so a reply with a
			// failing code still finishes the pull.
			listView.onRefreshComplete();
			AcceptRecordResponse res = (AcceptRecordResponse) response;
			if (res.getResultCode() == 1) {

				List<AcceptRecordInfo> dataList = res.getAcceptList();
				// page > 0 means a load-more, so records are appended. page 0 is a fresh load,
				// which clears the list even when the reply is empty.
				if (page > 0) {
					if (dataList != null && dataList.size() > 0) {
						// Example: first load returns 20 rows → page 1, list 20, mode BOTH;
						// pull-up returns 7 → page 2, list 27, mode PULL_FROM_START.
						page++;
						acceptRecords.addAll(dataList);
					}
				} else {
					acceptRecords.clear();
					if (dataList != null && dataList.size() > 0) {
						page++;
						acceptRecords.addAll(dataList);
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
				// The empty view is attached only when no records are held; a non-empty list never
				// attaches it.
				if (acceptRecords != null && acceptRecords.size() == 0) {
					listView.setEmptyView(emptyView);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		listView.onRefreshComplete();
		// Any request error shows the empty view and leaves page and the list as they were.
		listView.setEmptyView(emptyView);
	}
	
	/**
	 * 刷新转让记录适配器
	 */
	private void updateAdapter() {
		// The adapter is built once, on the first successful reply, and after that it only gets
		// change notices for the shared list.
		if(adapter == null) {
			adapter = new ClaimsRecordAdapter(this,acceptRecords);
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
		// With page at 0 the next reply clears the list instead of appending to it.
		page=0;
		requestRecords();
	}

	/**
	 * 上拉
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is left alone; it already points at the next unloaded page.
		requestRecords();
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
