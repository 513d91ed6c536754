/*
 * Lists the logged-in user's first-level and second-level referred investors on two pages of a
 * view pager, each page a pull-to-refresh list. The two lists share this activity as their
 * refresh, pull-event and network callback, and the currentPage field set by the pager decides
 * which list a gesture reloads. Each list tracks a page counter and page size, and
 * onGsonRequestSuccess uses them to replace rows on a first load or append them on pull-up, and to
 * enable pull-up only after a full page. The calls in onCreate must stay in order: page views,
 * then widgets and pager, then the first request.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;
import cn.jalvevan.xyb.volley.response.RecommendInvestUserResponse;
import cn.jalvevan.xyb.volley.response.RecommendInvestUserSecondResponse;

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

public class RecommendationInvestmentNumberDDActivity extends BaseActivity
		implements OnClickListener, IRequestResultCallback,
		OnRefreshListener2<ListView>, OnPullEventListener<ListView> {

	private TextView totalUsersText;// 总投资人数

	private ImageView backgroundImage;// 查看APP推广

	private Button segmentButton1; // 一级推荐好友
	private Button segmentButton2; // 二级推荐好友

	private List<View> pageViews;
	private MyPagerAdater pagerAdapter;
	private MyViewPager viewPager;
	private int selectedTab;

	/**
	 * Selected pager index: 0 means first-level friends and any other value means second-level;
	 * the pull callbacks read it to choose a list.
	 */
	private int currentPage = 0;// 当前选中页卡

	private PullToRefreshListView listView;// 一级推荐好友
	private RelativeLayout emptyLayout;
	private RecommendInvestUserAdapter listAdapter;// 投资人投资列表
	private List<RecommendInvestInfo> investUsers = new ArrayList<RecommendInvestInfo>();// 投资人投资列表

	/**
	 * Both the next page number to request and the count of pages already merged into investUsers;
	 * when it is 0, a reply clears the list before adding rows.
	 */
	private int page = 0;
	/**
	 * A reply holding exactly this many rows is taken as a full page and enables pull-up loading.
	 */
	private int pageSize = 20;

	private PullToRefreshListView secondListView;// 二级推荐好友
	private RelativeLayout secondEmptyLayout;
	private RecommendInvestUserAdapter secondListAdapter;// 二级推荐好友列表
	private List<RecommendInvestInfo> secondInvestUsers = new ArrayList<RecommendInvestInfo>();// 投资人投资列表

	/**
	 * Same meaning as page, for the second-level list.
	 */
	private int secondPage = 0;
	private int secondPageSize = 20;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_recommendation_investment_dd_number);

		initPageViews();

		initViews();

		// Comes after the view setup because the reply handler writes to listView and
		// totalUsersText.
		initData();
	}

	/***
	 * 初始化页面
	 */
	private void initPageViews() {
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View investDdView = inflater.inflate(R.layout.viewpager_list, null);
		// Inflating one layout twice gives each pager page its own listview and no_date_layout
		// under identical ids.
		View investBgView = inflater.inflate(R.layout.viewpager_list, null);
		pageViews.add(investDdView);
		pageViews.add(investBgView);

		emptyLayout = (RelativeLayout) investDdView
				.findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView) investDdView
				.findViewById(R.id.listview);
		// Both lists share this listener, so onPullDownToRefresh and onPullUpToRefresh pick the
		// list by currentPage.
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);// 仅限于从两端出现刷新视图时进行回调

		secondEmptyLayout = (RelativeLayout) investBgView
				.findViewById(R.id.no_date_layout);
		secondListView = (PullToRefreshListView) investBgView
				.findViewById(R.id.listview);
		secondListView.setOnRefreshListener(this);
		secondListView.setOnPullEventListener(this);// 仅限于从两端出现刷新视图时进行回调

	}

	/***
	 * 初始化视图控件
	 */
	private void initViews() {
		segmentButton1 = (Button) findViewById(R.id.segmentedcontrol1);
		segmentButton2 = (Button) findViewById(R.id.segmentedcontrol2);

		// Selection is shown by disabling the chosen button, starting with the first tab to match
		// pager item 0.
		segmentButton1.setEnabled(false);
		segmentButton2.setEnabled(true);

		segmentButton1.setTextColor(getResources().getColor(R.color.white));
		segmentButton2.setTextColor(getResources().getColor(R.color.maintheme));

		totalUsersText = (TextView) findViewById(R.id.investment_rank_txt);

		backgroundImage = (ImageView) findViewById(R.id.img_bg);
		backgroundImage.setOnClickListener(this);

		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		viewPager.setScanScroll(false);
		// Needs pageViews filled by initPageViews.
		pagerAdapter = new MyPagerAdater(pageViews);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		viewPager
				.setOnPageChangeListener(new RecommendationInvestmentNumberDDActivity.MyOnPageChangeListener());
	}

	/***
	 * 初始化数据
	 */
	private void initData() {
		setTopTitle("推荐投资人数");

		// The second-level list is not fetched here; it loads the first time its page is selected.
		requestInvestUsers(true);// 获取投资用户列表
	}

	/***
	 * 请求投资用户列表
	 * 
	 * @param ifShowDialog
	 */
	private void requestInvestUsers(boolean ifShowDialog) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", "" + page);
		param.put("pageSize", "" + pageSize);
		param.put("userId", getLoginUserId());

		// ifShowDialog is passed through to sendPostRequest, so the first load and page switches
		// pass true while pull gestures pass false; the reply is a RecommendInvestUserResponse.
		VolleyManager
				.getInstance(this)
				.sendPostRequest("user/recommend/investUser?",
						RecommendInvestUserResponse.class, param, ifShowDialog,
						false, this);
	}

	/***
	 * 请求二级推荐好友列表
	 * 
	 * @param ifShowDialog
	 */
	private void requestSecondInvestUsers(boolean ifShowDialog) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", "" + secondPage);
		param.put("pageSize", "" + secondPageSize);
		param.put("userId", getLoginUserId());

		// Its RecommendInvestUserSecondResponse reply is routed by class in onGsonRequestSuccess.
		VolleyManager
				.getInstance(this)
				.sendPostRequest(
						"user/recommend/investUser/second?",
						RecommendInvestUserSecondResponse.class, param, ifShowDialog,
						false, this);
	}

	/***
	 * 刷新页面
	 */
	private void refreshListView() {
		// The adapter is made on the first successful reply with investUsers; later replies edit
		// that list and only call notifyDataSetChanged.
		if (null == listAdapter) {
			listAdapter = new RecommendInvestUserAdapter(this, investUsers);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	/***
	 * 刷新页面
	 */
	private void refreshSecondListView() {
		if (null == secondListAdapter) {
			secondListAdapter = new RecommendInvestUserAdapter(this,
					secondInvestUsers);
			secondListView.setAdapter(secondListAdapter);
			secondListAdapter.notifyDataSetChanged();
		} else {
			secondListAdapter.notifyDataSetChanged();
		}
	}

	/***
	 * PullToRefreshListView 包含网络请求,请求数据源
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 makes the success handler clear the old rows and refill from the
		// first page.
		if (currentPage == 0) {
			page = 0;
			requestInvestUsers(false);
		} else {
			secondPage = 0;
			requestSecondInvestUsers(false);

		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (currentPage == 0) {
			// Pull-up fetches the page number held in the counter; for example, with 40 rows
			// loaded the counter is 2, so page 2 is requested. An empty list restarts at 0.
			if (investUsers.size() == 0) {
				page = 0;
			}
			requestInvestUsers(false);

		} else {
			if (secondInvestUsers.size() == 0) {
				secondPage = 0;
			}
			requestSecondInvestUsers(false);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// The label is refreshed only in the PULL_TO_REFRESH state, stamping the time of that
		// pull.
		if (state.equals(State.PULL_TO_REFRESH)) {
			// HH is the 24-hour hour field, so 14:30 is shown as 14:30.
			SimpleDateFormat simpleDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = simpleDate.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最近更新 : " + nowTime);
		}
	}

	/****
	 * 切换到一级推荐好友列表
	 * 
	 * @param view
	 */
	public void FindClick1(View view) {
		segmentButton1.setEnabled(false);
		segmentButton2.setEnabled(true);
		segmentButton1.setTextColor(getResources().getColor(R.color.white));
		segmentButton2.setTextColor(getResources().getColor(R.color.maintheme));

		// The page change reaches onPageSelected, which requests this list only while it has no
		// rows.
		viewPager.setCurrentItem(0);
	}

	/***
	 * 切换到二级推荐好友列表
	 * 
	 * @param view
	 */
	public void FindClick2(View view) {
		segmentButton1.setEnabled(true);
		segmentButton2.setEnabled(false);
		// White marks the selected, disabled button and the theme colour marks the other.
		segmentButton2.setTextColor(getResources().getColor(R.color.white));
		segmentButton1.setTextColor(getResources().getColor(R.color.maintheme));

		viewPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bg:
			ActivityTools.skipActivity(this, FriendRecommendActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T jsonObject) {
		if (jsonObject instanceof RecommendInvestUserResponse) {
			RecommendInvestUserResponse response = (RecommendInvestUserResponse) jsonObject;
			// The pull indicator stops for any reply of this type, even when the result code is
			// not 1 and nothing else changes.
			listView.onRefreshComplete();

			if (response.getResultCode() == 1) {
				totalUsersText.setText(response.totalUsers);

				// On pull-up (page above 0) rows are appended; on a first load or pull-down (page
				// 0) the list is cleared first. The counter grows only when rows arrive, e.g. page
				// 1 with 20 new rows becomes page 2 with 40 rows.
				if (this.page > 0) {
					if (null != response.investUsers
							&& response.investUsers.size() > 0) {
						this.page++;
						this.investUsers.addAll(response.investUsers);
					}
				} else {
					investUsers.clear();
					if (null != response.investUsers
							&& response.investUsers.size() > 0) {
						this.page++;
						this.investUsers.addAll(response.investUsers);
					}
				}

				if (null != response.investUsers) {
					// Fewer than pageSize rows, or none, means the end was reached, so only
					// pull-down stays; exactly 20 rows keeps both directions.
					if (response.investUsers.size() != pageSize) {
						listView.setMode(Mode.PULL_FROM_START);
					} else {
						listView.setMode(Mode.BOTH);
					}
				} else {
					listView.setMode(Mode.PULL_FROM_START);
				}

				refreshListView();

				// The empty view is set only when the merged list has no rows.
				if (null != investUsers && investUsers.size() == 0) {
					listView.setEmptyView(emptyLayout);
				}
			}
		} else if (jsonObject instanceof RecommendInvestUserSecondResponse) {
			RecommendInvestUserSecondResponse response = (RecommendInvestUserSecondResponse) jsonObject;
			// Handles the second list the same way, but sets no total count.
			secondListView.onRefreshComplete();

			if (response.getResultCode() == 1) {
				if (this.secondPage > 0) {
					if (null != response.investUsers
							&& response.investUsers.size() > 0) {
						this.secondPage++;
						this.secondInvestUsers.addAll(response.investUsers);
					}
				} else {
					secondInvestUsers.clear();
					if (null != response.investUsers
							&& response.investUsers.size() > 0) {
						this.secondPage++;
						this.secondInvestUsers.addAll(response.investUsers);
					}
				}

				if (null != response.investUsers) {
					if (response.investUsers.size() != secondPageSize) {
						secondListView.setMode(Mode.PULL_FROM_START);
					} else {
						secondListView.setMode(Mode.BOTH);
					}
				} else {
					secondListView.setMode(Mode.PULL_FROM_START);
				}

				refreshSecondListView();

				if (null != secondInvestUsers && secondInvestUsers.size() == 0) {
					secondListView.setEmptyView(secondEmptyLayout);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// The error carries no hint of which request failed, so both lists stop refreshing and get
		// their empty layouts.
		if (null != listView) {
			listView.onRefreshComplete();
			listView.setEmptyView(emptyLayout);
		}

		if (null != secondListView) {
			secondListView.onRefreshComplete();
			secondListView.setEmptyView(secondEmptyLayout);
		}
	}

	/***
	 * 手势滑动事件
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Set first so the pull callbacks follow the page now shown.
			currentPage = position;

			if (currentPage == 0) {// 一级推荐好友列表
				// Only an empty page triggers a load, so returning to a page that already has rows
				// shows them without a new request.
				if (investUsers.size() == 0) {
					page = 0;
					requestInvestUsers(true);

				}
			} else {// 二级推荐好友列表
				if (secondInvestUsers.size() == 0) {
					secondPage = 0;
					requestSecondInvestUsers(true);
				}
			}

		}
	}

}
