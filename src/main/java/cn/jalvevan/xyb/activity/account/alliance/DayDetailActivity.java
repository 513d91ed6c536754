/*
 * Shows two paginated lists of recommend details, one for relation level 0 and one for level 1,
 * over today or all time, chosen by the "temp" intent extra. onCreate binds the views, then
 * loadTitle picks the date scope and sends the first request for level 0. requestDetails posts the
 * active level's page counter, and its inner callback records the level that was sent in
 * responseLevel before passing the result to onGsonRequestSuccess, which fills oneDetails or
 * twoDetails. Tab clicks and pull-down reset the active level's page to 0, and pull-up reuses the
 * counter.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.RecommendDetailInfo;
import cn.jalvevan.xyb.volley.response.RecommendDetailResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日/累计详情
 */
public class DayDetailActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {
	private RelativeLayout oneTabLayout, twoTabLayout ;
	private LinearLayout oneListLayout, twoListLayout;
	private TextView oneTabText,twoTabText;
	private View oneTabIndicator, twoTabIndicator;
	private PullToRefreshListView oneListView, twoListView;
	private RelativeLayout oneEmptyLayout, twoEmptyLayout;
	private RecommendDetailAdapter oneAdapter, twoAdapter;

	/**
	 * Selects the visible tab and which page counter is sent. Responses are routed by
	 * responseLevel instead, because this can change while a request is in flight.
	 */
	private int relationLevel = 0; // 0 一级好友; 1 二级好友
	private int responseLevel = 0; // level sent with the request whose response is being handled
	/**
	 * Next page index to request for each level. Page 0 means the list is replaced; each non-empty
	 * page received adds one. For example, after a first page of 20 items onePage is 1, so pull-up
	 * requests page 1.
	 */
	private int onePage = 0, twoPage = 0;
	private int pageSize = 20;
	private String dateQuery = "TODAY"; //dateQuery 类型：TODAY 当天查询；ALL 全部
	private List<RecommendDetailInfo> oneDetails = new ArrayList<RecommendDetailInfo>();
	private List<RecommendDetailInfo> twoDetails = new ArrayList<RecommendDetailInfo>();
	/**
	 * 跳转参数，用于判断当前查看今日的详情，还是累计的详情
	 */
	private int tabType = 0; // 0 今日，1 累计

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_day_detail);
		// Views must be bound before loadTitle, because loadTitle sends a request whose response
		// updates the list views.
		bindViews();
		loadTitle();
	}

	private void bindViews() {
		
		oneTabLayout = (RelativeLayout) findViewById(R.id.rl_one_hy);
		oneTabLayout.setOnClickListener(this);
		twoTabLayout = (RelativeLayout) findViewById(R.id.rl_tow_hy);
		twoTabLayout.setOnClickListener(this);
		oneListLayout = (LinearLayout) findViewById(R.id.linear_list_one_hy);
		twoListLayout = (LinearLayout) findViewById(R.id.linear_list_tow_hy);
		oneTabText = (TextView) findViewById(R.id.tv_one_hy);
		twoTabText = (TextView) findViewById(R.id.tv_tow_hy);
		oneTabIndicator = findViewById(R.id.v_one_hy);
		twoTabIndicator= findViewById(R.id.v_tow_hy);
		oneEmptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout_one);
		twoEmptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout_two);
		oneListView = (PullToRefreshListView) findViewById(R.id.listview_one_hy);
		oneListView.setOnRefreshListener(this);
		oneListView.setOnPullEventListener(this);
		twoListView = (PullToRefreshListView) findViewById(R.id.listview_tow_hy);
		twoListView.setOnRefreshListener(this);
		twoListView.setOnPullEventListener(this);
	}
	
	private void loadTitle(){
		// A missing extra gives 0, which means today's data; any other value selects "ALL".
		tabType = getIntent().getIntExtra("temp", 0);
		if(tabType == 0){
			setTopTitle("今日数据");
			dateQuery = "TODAY";
		}else{
			setTopTitle("累计数据");
			dateQuery = "ALL";
		}
		// The first request uses the initial relationLevel 0 and page 0.
		requestDetails();
	}

	/**
	 * 获得详情
	 */
	private void requestDetails() {
		final Map<String, String> param = new HashMap<String, String>();
		param.put("userId", this.getLoginUserId());
		param.put("relationlevel", relationLevel+"");// 0 一级好友; 1 二级好友
		param.put("dateQuery", dateQuery); //dateQuery 类型：TODAY 当天查询； ALL 全部
		if(relationLevel == 0)
			param.put("page", onePage+"");
		else
			param.put("page", twoPage+"");
		
		param.put("pageSize", pageSize+"");

		// The level is captured here so the response is filed under the tab it was requested for,
		// even if the user switches tabs before it arrives.
		final int level = relationLevel;
		VolleyManager.getInstance(this).sendPostRequest("user/recommend/detail?", 
				RecommendDetailResponse.class, param, false, new IRequestResultCallback() {
					@Override
					public <T> void onGsonRequestSuccess(T paramObject) {
						// This is set just before delegating because onGsonRequestSuccess reads it
						// to choose the target list.
						responseLevel = level;
						DayDetailActivity.this.onGsonRequestSuccess(paramObject);
					}

					@Override
					public void onGsonRequestError(Object paramObject) {
						// The error path does not set responseLevel, so onGsonRequestError falls
						// back to the current relationLevel.
						DayDetailActivity.this.onGsonRequestError(paramObject);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_one_hy:
			oneTabText.setTextColor(getResources().getColor(R.color.main_color));
			twoTabText.setTextColor(getResources().getColor(R.color.main_grey_color));
			oneTabIndicator.setVisibility(View.VISIBLE);
			twoTabIndicator.setVisibility(View.GONE);
			oneListLayout.setVisibility(View.VISIBLE);
			twoListLayout.setVisibility(View.GONE);

			// Each click refetches, even when this tab is already shown.
			relationLevel = 0;
			// The page counter is reset on a tab click, so the list is reloaded from page 0.
			onePage = 0;
			requestDetails();
			break;
		case R.id.rl_tow_hy:
			oneTabText.setTextColor(getResources().getColor(R.color.main_grey_color));
			twoTabText.setTextColor(getResources().getColor(R.color.main_color));
			oneTabIndicator.setVisibility(View.GONE);
			twoTabIndicator.setVisibility(View.VISIBLE);
			oneListLayout.setVisibility(View.GONE);
			twoListLayout.setVisibility(View.VISIBLE);

			relationLevel = 1;
			twoPage = 0;
			requestDetails();
			break;
		default:
			break;
		}

	}

	@Override
	public <T> void onGsonRequestSuccess(T paramObject) {
		// Objects of any other type are ignored.
		if (paramObject instanceof RecommendDetailResponse) {
			RecommendDetailResponse response = (RecommendDetailResponse) paramObject;

			// Both indicators are stopped, whichever level responded.
			oneListView.onRefreshComplete();
			twoListView.onRefreshComplete();
			// 根据不同的好友关系，获取结果，重新加载数据，重新刷新list
			if (response.getResultCode() == 1) {
				
				// Results go to the list of the level that was sent with the request.
				if (responseLevel == 0) {
					// With a page above 0 this is a load-more, so items are appended. An empty
					// page leaves the counter unchanged, so the next pull-up asks for the same
					// page again.
					if (onePage > 0) {
						if(response.getRecommendDetail()!=null && response.getRecommendDetail().size()>0){
							onePage++;
							oneDetails.addAll(response.getRecommendDetail());
						}
					} else {
						// Page 0 replaces the list, so a refresh that returns nothing empties it.
						oneDetails.clear();
						if(response.getRecommendDetail()!=null && response.getRecommendDetail().size()>0){
							onePage++;
							oneDetails.addAll(response.getRecommendDetail());
						}
					}
				
					// A full page (exactly 20 items) enables pull-up because more may follow. A
					// short page (for example 7 items) or a null list leaves only pull-down.
					if(response.getRecommendDetail()!=null){
						if(response.getRecommendDetail().size() != pageSize)
							oneListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						else
							oneListView.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						oneListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					refreshOneAdapter();

					// The empty view is attached only when the list ends up with no items.
					if (oneDetails != null && oneDetails.size() == 0) {
						oneListView.setEmptyView(oneEmptyLayout);
					}
				} else {
					// Same paging rules as level 0, applied to twoPage and twoDetails.
					if (twoPage > 0) {
						if(response.getRecommendDetail()!=null && response.getRecommendDetail().size()>0){
							twoPage++;
							twoDetails.addAll(response.getRecommendDetail());
						}
					} else {
						twoDetails.clear();
						if(response.getRecommendDetail()!=null && response.getRecommendDetail().size()>0){
							twoPage++;
							twoDetails.addAll(response.getRecommendDetail());
						}
					}
				
					if(response.getRecommendDetail()!=null){
						if(response.getRecommendDetail().size() != pageSize)
							twoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						else
							twoListView.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						twoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					refreshTwoAdapter();

					if (twoDetails != null && twoDetails.size() == 0) {
						twoListView.setEmptyView(twoEmptyLayout);
					}
				}
			} else {
				// A result code other than 1 shows the server message and leaves both lists and
				// counters unchanged.
				ToastUtil.showMessage(DayDetailActivity.this,
						response.getMessage());
			}

		}
	}

	@Override
	public void onGsonRequestError(Object paramObject) {
		oneListView.onRefreshComplete();
		twoListView.onRefreshComplete();
		// The empty view is chosen by the currently selected tab, not by the level of the failed
		// request.
		if (relationLevel == 0) {
			oneListView.setEmptyView(oneEmptyLayout);
		} else {
			twoListView.setEmptyView(twoEmptyLayout);
		}
	}

	private void refreshOneAdapter() {

		// The adapter is created on the first successful response. It gets the same oneDetails
		// instance, which is only ever changed in place and never reassigned, so later responses
		// need only a notifyDataSetChanged call.
		if (oneAdapter == null) {
			oneAdapter = new RecommendDetailAdapter(this, oneDetails);
			oneListView.setAdapter(oneAdapter);
			oneAdapter.notifyDataSetChanged();
		} else {
			oneAdapter.notifyDataSetChanged();
		}
	}

	private void refreshTwoAdapter() {

		// Same lazy creation as the level-0 adapter, using twoDetails.
		if (twoAdapter == null) {
			twoAdapter = new RecommendDetailAdapter(this, twoDetails);
			twoListView.setAdapter(twoAdapter);
			twoAdapter.notifyDataSetChanged();
		} else {
			twoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads the active level from page 0.
		if (relationLevel == 0)
			onePage = 0;
		else
			twoPage = 0;

		requestDetails();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here: the counter already points past the last non-empty page received.
		requestDetails();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// While the user is pulling, the label shows the current time as the last update.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = format.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + date);
		}
	}

}
