/*
 * Shows the signed-in user's in-progress investments (state 0) and their total invested amount,
 * using the same paged pull-to-refresh flow as the completed list. The title opens a filter popup
 * built from PROJECT_TYPES. The top-right button opens the completed list. The manage button,
 * shown only when the list is empty, opens FinancProductActivity. loadData, page, projectType and
 * the popup fields are package-private, so the listener classes that receive this activity can
 * reach them. Every response passes through onGsonRequestSuccess, which updates the total, merges
 * products, advances page and sets the refresh mode.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.PopupInfo;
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

public class MeInvestmentProjectsActivity extends BaseActivity implements View.OnClickListener, 
IRequestResultCallback, PullToRefreshBase.OnPullEventListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private LinearLayout layout;
	private RelativeLayout topBar;
	/**
	 * 筛选标题产品全称
	 */
	TextView appName;
	/**
	 * 标题图片
	 */
	ImageView selImage;
	private MyListView listView;
	private TextView manageMoneyText;
	private ProjectAdapter adapter;
	private PullToRefreshScrollView refreshView;
	private double totalAmount;

	//筛选的弹出框
	PopupWindow popupWindow;
	private LinearLayout popupLayout;
	private ListView popupListView;
	List<PopupInfo> popupInfos;
	/**
	 * 弹出筛选的id
	 */
	String tabState = "0";
	PopupAdapter popupAdapter;
	/**
	 * Each row is {id, label, initially selected}. Id 0 is the only row marked selected.
	 * buildPopupInfos reads every cell through toString and parses it, so ids must stay integers
	 * and the last column must stay a boolean.
	 */
	public static final Object[][] PROJECT_TYPES = {
		{0,"全部已投",true},
		{1,"定期宝已投",false},
		{2,"信投宝已投",false},
		{3,"债权转让已投",false},
		{4,"步步高已投",false},
	};
	
	private List<ProductsInfo> products = new ArrayList<ProductsInfo>();
	/**
	 * Sent as the "state" parameter; 0 selects investments still in progress.
	 */
	private int state = 0;//状态0投资中，1：已完成
	private Button manageButton;
	private LinearLayout manageLinear;
	
	//=== 分页
	int page = 0;
	/**
	 * Page size used both in the request and in the last-page check in onGsonRequestSuccess.
	 */
	private int pageSize = 10;
	
	int projectType = 0;//全部投资
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_investment_projects);
		
		initViews();
		initData();
	}

	private void initViews(){
		layout = (LinearLayout) findViewById(R.id.layout);
		//强制取消焦点
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		
		
		topBar = (RelativeLayout) findViewById(R.id.rl_top);
		appName = (TextView) findViewById(R.id.tv_app_name);
		manageMoneyText = (TextView) findViewById(R.id.manage_money_txt);
		// The title area and the top-right button both route to onClick.
		findViewById(R.id.title_layout).setOnClickListener(this);
		findViewById(R.id.top_bar_right_btn).setOnClickListener(this);
		manageButton = (Button) findViewById(R.id.manage_but);
		manageButton.setOnClickListener(this);
		manageLinear = (LinearLayout) findViewById(R.id.manage_linear);
		//listview
		listView = (MyListView) this.findViewById(R.id.mylistView);
		selImage = (ImageView) findViewById(R.id.sel_img);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		refreshView.setMode(Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}

	private void initData() {		
		loadData(page);//加载数据
		//ListView的点击
		listView.setOnItemClickListener(new ProjectItemClickListener(this));
	}

	/**
	 * 加载数据
	 * @param page
	 */
	void loadData(int page) {
		// Both the current projectType and the state go into each request, so changing projectType
		// before calling loadData changes what is listed.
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
		refreshView.onRefreshComplete();
		if (response instanceof MeInvestmentResponse) {
			MeInvestmentResponse meInvestmentResponse = (MeInvestmentResponse) response;
			if (meInvestmentResponse.getResultCode() == 1) {
				// Updated on every successful response, including load-more pages. The number is
				// turned into a string before AppUtils.formatMoney formats it.
				manageMoneyText.setText(AppUtils.formatMoney(""+meInvestmentResponse.getTotalLoanedAmount()));
				List<ProductsInfo> productsInfos = meInvestmentResponse
						.getProducts();
				// page > 0 appends a load-more page. Page 0 clears the list and replaces it.
				// Unlike the completed list, the adapter is only notified later, in updateList.
				if(page > 0){
					if(productsInfos != null && productsInfos.size() > 0){
						page += 1;
						products.addAll(productsInfos);
					}
				}else{
					products.clear();
					if(productsInfos != null && productsInfos.size() > 0){
						page += 1;
						products.addAll(productsInfos);
					}
				}
				
				if(productsInfos != null){
					// With pageSize 10, a page of 10 items keeps pull-up on, and any other size
					// sets PULL_FROM_START.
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
		// The empty-state block holding the manage button is shown only when no products are
		// loaded.
		if(products.size() == 0){
			manageLinear.setVisibility(View.VISIBLE);
		}else{
			manageLinear.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new ProjectAdapter(MeInvestmentProjectsActivity.this,products,0);
			listView.setAdapter(adapter);
			// Runs after setAdapter, because setListViewHeight returns early while the list has no
			// adapter.
			setListViewHeight(listView);
			adapter.notifyDataSetChanged();
		}else{
			// 计算内容控件大小并设置方法
			setListViewHeight(listView);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_right_btn:
			//已完成
			ActivityTools.skipActivity(MeInvestmentProjectsActivity.this, MeInvestmentCompleteProjectsActivity.class);
			break;
		case R.id.title_layout:
			//填充一个布局文件到一个view
			showPopup();
			// The title icon switches while the popup is open.
			selImage.setBackgroundResource(R.drawable.ytxm_02);
			break;
		case R.id.manage_but:
			Bundle bundle = new Bundle();
			// The target activity receives currentItem 1 in its bundle.
			bundle.putInt("currentItem", 1);
			ActivityTools.skipActivity(MeInvestmentProjectsActivity.this, FinancProductActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 *筛选的弹出框
	 */
	@SuppressWarnings("deprecation")
	private void showPopup() {
		// The popup view is inflated again on every opening. popupInfos is built only once, so
		// changes to its items' flags carry over between openings.
		popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_center_list, null);
		popupListView = (ListView) popupLayout.findViewById(R.id.listView);
		if(popupInfos == null){
			popupInfos = buildPopupInfos();
		}
		popupAdapter = new PopupAdapter(this, popupInfos);
		popupListView.setOnItemClickListener(new PopupItemClickListener(this));
		popupListView.setAdapter(popupAdapter);
		popupAdapter.notifyDataSetChanged();
		// Focusable popup filling the parent. The background drawable together with
		// outside-touchable lets a touch outside the window dismiss it on older platform releases.
		popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Anchored directly below the top bar with no offset.
		popupWindow.showAsDropDown(topBar, 0, 0);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		// A tap on the popup's own background layout goes to PopupCloseListener; dismissal goes to
		// PopupDismissListener.
		popupLayout.setOnClickListener(new PopupCloseListener(this));

	}
	
	/**
	 * Builds one PopupInfo per PROJECT_TYPES row, in table order. Example: the row with id 3 gives
	 * id 3, type "3" and isselect false.
	 */
	private List<PopupInfo> buildPopupInfos(){
		List<PopupInfo> popupInfos = new ArrayList<PopupInfo>();
		for(int i=0;i<PROJECT_TYPES.length;i++){
			PopupInfo popupInfo = new PopupInfo();
			popupInfo.setId(Integer.parseInt(PROJECT_TYPES[i][0].toString()));
			popupInfo.setType(PROJECT_TYPES[i][0].toString());
			popupInfo.setName(PROJECT_TYPES[i][1].toString());
			popupInfo.setIsselect(Boolean.parseBoolean(PROJECT_TYPES[i][2].toString()));
			popupInfos.add(popupInfo);
		}
		return popupInfos;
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
		// With nothing loaded, a pull-up restarts at page 0, so the response replaces the list.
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
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Sums each row's natural height from measure(0, 0) and adds one divider per gap. Example:
		// 4 rows of 80 px with 1 px dividers give 320 + 3 = 323.
		params.height = totalHeight
				+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		listview.setLayoutParams(params);
	}
}
