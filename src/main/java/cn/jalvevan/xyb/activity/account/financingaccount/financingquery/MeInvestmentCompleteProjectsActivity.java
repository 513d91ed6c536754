/*
 * Shows the signed-in user's completed investments (state 1) as a paged list inside a
 * pull-to-refresh scroll view. onCreate builds the views and requests page 0. Pull-down resets the
 * page to 0 and reloads; pull-up requests the current page. onGsonRequestSuccess merges each
 * response into the shared products list, advances page, sets the refresh mode and resizes the
 * list. The page field is the index of the next page to request, and it only advances when a
 * response brings at least one item.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.financing.MeInvestmentResponse;
import cn.jalvevan.xyb.volley.entity.financing.ProductsInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeInvestmentCompleteProjectsActivity extends BaseActivity implements IRequestResultCallback, 
PullToRefreshBase.OnPullEventListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private LinearLayout layout;
	private MyListView listView;
	private InvestmentAdapter adapter;
	private List<ProductsInfo> products = new ArrayList<ProductsInfo>();
	private PullToRefreshScrollView refreshView;
	/**
	 * Sent as the "state" request parameter; this screen keeps it at 1 for finished investments.
	 */
	private int state = 1;//状态0投资中，1：已完成
	private int projectType = 0;//产品类型,全部0，定期宝1，信投宝2，债权转让3，步步高4
	
	// -- 分页
	private int page = 0;
	/**
	 * A response whose size differs from pageSize counts as the last page and turns pull-up off.
	 */
	private int pageSize = 15;
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_me_investment_complete_projects);

		initViews();
		initData();
	}

	private void initViews(){
		layout = (LinearLayout) findViewById(R.id.layout);
		//强制取消焦点
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		//listview
		listView = (MyListView) this.findViewById(R.id.mylistView);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		// BOTH allows pull-down refresh and pull-up load-more; onGsonRequestSuccess narrows this
		// once the last page is reached.
		refreshView.setMode(Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}

	private void initData() {
		this.setTopTitle("已完成");
		
		loadData(page);//加载数据
	}

	/**
	 * 加载数据
	 * @param page
	 */
	private void loadData(int page) {
		// The result comes back to onGsonRequestSuccess or onGsonRequestError on this activity.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());//用户Id
		params.put("projectType", projectType+"");//产品类型
		params.put("state", state+"");//获取投资列表
		params.put("page",page+"");//分页
		params.put("pageSize", pageSize+"");
		volleyManager.sendPostRequest(
				"invest/myInvest?",
				MeInvestmentResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Runs first so the loading indicator stops even when the type or result code is rejected
		// below.
		refreshView.onRefreshComplete();
		if (response instanceof MeInvestmentResponse) {
			MeInvestmentResponse meInvestmentResponse = (MeInvestmentResponse) response;
			if (meInvestmentResponse.getResultCode() == 1) {
				List<ProductsInfo> productsInfos = meInvestmentResponse
						.getProducts();
				// page > 0 means a load-more, which appends. page 0 means a first load or refresh,
				// which replaces the list.
				if(page > 0){
					if(productsInfos != null && productsInfos.size() > 0){
						// The adapter is non-null here because page only rises above 0 after a
						// success that reached updateList, which creates it. The call gets the old
						// size and the new count before the items are appended.
						adapter.resetRange(products.size(),productsInfos.size());
						page += 1;
						products.addAll(productsInfos);
					}
				}else{
					// Cleared even if the new page is empty, so a refresh that returns nothing
					// empties the list.
					products.clear();
					if(productsInfos != null && productsInfos.size() > 0){
						page += 1;
						products.addAll(productsInfos);
					}
				}
				
				if(productsInfos != null){
					// With pageSize 15, a page of 9 items sets PULL_FROM_START (no more pull-up),
					// and a page of 15 keeps BOTH.
					if (productsInfos.size() != pageSize) {
						//加载不到更多
						refreshView.setMode(Mode.PULL_FROM_START);
					} else {
						refreshView.setMode(Mode.BOTH);
					}
				}else{
					refreshView.setMode(Mode.PULL_FROM_START);
				}
				
				updateList();
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		refreshView.onRefreshComplete();
	}

	/**
	 * 加载投资列表
	 */
	private void updateList() {
		if (adapter == null) {
			adapter = new InvestmentAdapter(MeInvestmentCompleteProjectsActivity.this,products,0);
			listView.setAdapter(adapter);
			// Must run after setAdapter, because setListViewHeight reads the adapter from the list
			// and returns early without one.
			setListViewHeight(listView);
			adapter.notifyDataSetChanged();
		}else{
			// 计算内容控件大小并设置方法
			setListViewHeight(listView);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData(){
		page = 0;
		loadData(page);
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData(){
		// With nothing loaded, a pull-up falls back to page 0, so the response replaces the list
		// instead of appending.
		if(products.size() == 0){
			page = 0;
		}
		loadData(page);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refreshData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadMoreData();
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			// Stamps the label with the local time when the pull begins.
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}
	
	/**
	 * 计算内容控件大小并设置方法
	 * 
	 * @param listview
	 */
	private void setListViewHeight(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// measure(0, 0) measures each freshly built row with an unspecified size, giving its
		// natural height.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Adds one divider between each pair of rows. Example: 3 rows of 100 px with 2 px dividers
		// give 300 + 2 × 2 = 304.
		params.height = totalHeight
				+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		listview.setLayoutParams(params);
	}
}
