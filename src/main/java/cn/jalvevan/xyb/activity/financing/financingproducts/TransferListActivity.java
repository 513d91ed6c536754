/*
 * Shows a user's income, transfer-in and transfer-out records in one paged pull-to-refresh list,
 * starting with income. currentTab decides which of three loaders a pull calls, and each loader
 * posts the user id, a page number and a page size of 20 to its own endpoint, with this activity
 * as the callback. onGsonRequestSuccess tells the reply types apart and writes them all into the
 * shared turnOutRecords list. It replaces the list on page 0, appends on later pages, and moves
 * that type's page counter on only after a full page. Tapping the title opens a full-screen popup
 * listing TABS, and its item clicks go to TransferPopupItemClickListener.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.PopupAdapter;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.PopupInfo;
import cn.jalvevan.xyb.volley.entity.TurnOutInfo;
import cn.jalvevan.xyb.volley.response.ChangeInfoListResp;
import cn.jalvevan.xyb.volley.response.IncomeListResp;
import cn.jalvevan.xyb.volley.response.TurnoutListResp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferListActivity extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView> {

	// 控件
	private LinearLayout titleLayout;
	private ListView popupListView;
	
	private PullToRefreshListView listView;
	
	private RelativeLayout topLayout;

	// 全局变量
	PopupWindow popupWindow;

	// Adapter
	PopupAdapter popupAdapter;

	List<PopupInfo> popupInfos;

	private LinearLayout popupContent;


	private RelativeLayout noDataLayout;

	private TurnOutInfoAdapter adapter;

	private Button backButton;

	String selectedType = "0";
	/**
	 * Index of the record type on screen; it matches the TYPE_ constants and the first column of
	 * TABS, and the pull handlers read it.
	 */
	int currentTab = 0;

	/**
	 * 收益
	 */
	private static final int TYPE_INCOME = 0;
	/**
	 * 转入
	 */
	private static final int TYPE_TRANSFER_IN = 1;
	/**
	 * 转出
	 */
	private static final int TYPE_TURN_OUT = 2;

	/**
	 * Each row holds a tab id, a label and an initial selected flag; buildPopupItems reads the
	 * columns by position.
	 */
	public final Object[][] TABS = { { 0, "收益", true}, { 1, "转入", false },
			{ 2, "转出", false }};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_current_recharge);

		bindViews();
		initAdapter();

		loadInitialData();

	}

	private void bindViews() {

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);

		listView = (PullToRefreshListView) findViewById(R.id.lv_account);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.setOnClickListener(this);

		rechargeText = (TextView) findViewById(R.id.tv_recharge);
		
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
	}

	TextView rechargeText;

	private void initAdapter() {
		// One list serves all three record types, and every reply is written into it.
		turnOutRecords = new ArrayList<>();
		adapter = new TurnOutInfoAdapter(this, turnOutRecords);
		listView.setAdapter(adapter);
	}

	List<TurnOutInfo> turnOutRecords;
	/**
	 * Next transfer-out page to request; pull-down resets it to 0, and it moves on only when a
	 * reply fills a whole page.
	 */
	int turnOutPage = 0;
	private int turnOutPageSize = 20;

	final void loadTurnOutRecords() {

		Map<String, String> params = new HashMap<>();
		params.put("userId", getLoginUserId());
		params.put("page", turnOutPage + "");
		params.put("pageSize", turnOutPageSize + "");
		// volleyManager is inherited from BaseActivity, and the reply arrives in
		// onGsonRequestSuccess or onGsonRequestError.
		volleyManager.sendPostRequest(
				"invest/hqb/rebackApply?", TurnoutListResp.class, params,
				false, this);
	}
	
	/**
	 * Transfer-in paging counter, kept under the same rule as turnOutPage.
	 */
	int depositPage = 0;
	private int depositPageSize = 20;
	final void loadDepositRecords() {

		Map<String, String> params = new HashMap<>();
		params.put("userId", getLoginUserId());
		params.put("page", depositPage + "");
		params.put("pageSize", depositPageSize + "");
		volleyManager.sendPostRequest(
				"invest/hqb/deposit?", ChangeInfoListResp.class, params,
				false, this);
	}
	
	/**
	 * Income paging counter, kept under the same rule as turnOutPage.
	 */
	int incomePage = 0;
	private int incomePageSize = 20;
	final void loadIncomeRecords() {

		Map<String, String> params = new HashMap<>();
		params.put("userId", getLoginUserId());
		params.put("page", incomePage + "");
		params.put("pageSize", incomePageSize + "");
		volleyManager.sendPostRequest(
				"invest/hqb/userProfit?", IncomeListResp.class, params,
				false, this);
	}

	private void loadInitialData() {
		// Income comes first, matching currentTab 0 and the selected flag of the first TABS row.
		loadIncomeRecords();
	}

	/**
	 * 创建弹窗选项列表
	 */
	private List<PopupInfo> buildPopupItems() {
		List<PopupInfo> infos = new ArrayList<>();
		for (int i = 0; i < TABS.length; i++) {
			PopupInfo item = new PopupInfo();

			// The id column serves as both the numeric id and the string type, and the flag column
			// is parsed from its text.
			item.setId(Integer.parseInt(TABS[i][0].toString()));
			item.setType(TABS[i][0].toString());
			item.setName(TABS[i][1].toString());
			item.setIsselect(Boolean.parseBoolean(TABS[i][2].toString()));
			infos.add(item);
		}

		return infos;

	}

	private void showPopupWindow() {

		// 自定义布局作为弹窗内容
		popupContent = (LinearLayout) LayoutInflater.from(
				TransferListActivity.this)
				.inflate(R.layout.popup_center_list, null);
			
		popupListView = (ListView) popupContent.findViewById(R.id.listView);

		// The items are built once and reused, so their state carries across openings of the
		// popup, while the layout and adapter are made anew each time.
		if (popupInfos == null)
			popupInfos = buildPopupItems();
		
		popupAdapter = new PopupAdapter(TransferListActivity.this, popupInfos);
		
		popupListView.setOnItemClickListener(new TransferPopupItemClickListener(
				TransferListActivity.this));

		popupListView.setAdapter(popupAdapter);
		// The window below fills the screen, takes focus and drops down under topLayout; the
		// BitmapDrawable background lets outside touches dismiss it on older platform versions.
		popupAdapter.notifyDataSetChanged();

		// 创建PopupWindow对象，指定宽度和高度
		popupWindow = new PopupWindow(popupContent, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 允许点击弹窗外部区域
		popupWindow.setOutsideTouchable(true);

		// 显示 PopupWindow
		popupWindow.showAsDropDown(topLayout, 0, 0);

		// 刷新状态
		popupWindow.update();
		// 设置弹窗关闭监听
		popupWindow.setOnDismissListener(new TransferListDismissListener(
				TransferListActivity.this));

		// 弹窗内容区域的点击监听
		popupContent.setOnClickListener(new TransferListCloseListener(
				TransferListActivity.this));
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, and the title opens the record-type popup.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_layout:
			showPopupWindow();
			break;
		default:
			break;
		}

	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Stops the refresh spinner first, whatever the reply holds.
		listView.onRefreshComplete();
		if (response instanceof TurnoutListResp) {
			TurnoutListResp resp = (TurnoutListResp) response;
			// Only result code 1 changes the list. A full page of 20 switches the list to BOTH and
			// moves the page on, so pull-up fetches the next page, while a shorter page leaves
			// only pull-down; for example, 20 then 7 records gives pages 0 and 1, 27 rows and no
			// more pull-up.
			if (resp.getResultCode() == 1) {
				if (turnOutPage == 0) {
					if (turnOutRecords != null) {
						turnOutRecords.clear();
						turnOutRecords.addAll(resp.getRecords());
						adapter.setRecords(turnOutRecords);

						if (resp.getRecords().size() < turnOutPageSize) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							turnOutPage++;
						}
					}
				} else if (turnOutPage > 0) {
					if (resp.getRecords().size() < turnOutPageSize) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						turnOutRecords.addAll(resp.getRecords());
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						turnOutRecords.addAll(resp.getRecords());
						turnOutPage++;
					}
					adapter.setRecords(turnOutRecords);
				} 
			}
		}else if(response instanceof ChangeInfoListResp){
			// Transfer-in replies follow the same paging, using depositPage.
			ChangeInfoListResp resp = (ChangeInfoListResp) response;
			if (resp.getResultCode() == 1) {
				if (depositPage == 0) {
					turnOutRecords.clear();
					turnOutRecords.addAll(resp.getRecords());
					adapter.setRecords(turnOutRecords);

					if (resp.getRecords().size() < depositPageSize) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						depositPage++;
					}
				} else if (depositPage > 0) {
					if (resp.getRecords().size() < depositPageSize) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						turnOutRecords.addAll(resp.getRecords());
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						turnOutRecords.addAll(resp.getRecords());
						depositPage++;
					}
					adapter.setRecords(turnOutRecords);
				}
			}
		}else if(response instanceof IncomeListResp){
			// Income replies follow the same paging, using incomePage; page 0 compares against
			// turnOutPageSize, which is also 20.
			IncomeListResp resp = (IncomeListResp) response;
			if (resp.getResultCode() == 1) {
				if (incomePage == 0) {
					turnOutRecords.clear();
					turnOutRecords.addAll(resp.getRecords());
					adapter.setRecords(turnOutRecords);

					if (resp.getRecords().size() < turnOutPageSize) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						incomePage++;
					}
				} else if (incomePage > 0) {
					if (resp.getRecords().size() < incomePageSize) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						turnOutRecords.addAll(resp.getRecords());
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						turnOutRecords.addAll(resp.getRecords());
						incomePage++;
					}
					adapter.setRecords(turnOutRecords);
				}
			}
		}

		// The no-data layout becomes the empty view only when a success leaves the list empty,
		// whereas an error attaches it every time.
		if (turnOutRecords != null && turnOutRecords.size() == 0) {
			listView.setEmptyView(noDataLayout);
		}

	}

	@Override
	public void onGsonRequestError(Object response) {
		listView.onRefreshComplete();
		listView.setEmptyView(noDataLayout);

	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat formater = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = formater.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.last_update) + " : " + nowTime);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// All three counters are reset, so whichever type is shown next starts from its first
		// page; the mode is set to BOTH before the reload.
		turnOutPage = 0;
		incomePage = 0;
		depositPage = 0;
		if(currentTab == TYPE_TRANSFER_IN){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			loadDepositRecords();
		}else if(currentTab == TYPE_INCOME){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			loadIncomeRecords();
		}else if(currentTab == TYPE_TURN_OUT){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			loadTurnOutRecords();
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the shown type's current page number, which the last full reply has
		// already moved on.
		if(currentTab == TYPE_TRANSFER_IN){
			loadDepositRecords();
		}else if(currentTab == TYPE_INCOME){
			loadIncomeRecords();
		}else if(currentTab == TYPE_TURN_OUT){
			loadTurnOutRecords();
		}
		
	}
}
