/*
 * Shows the people the user recommended, split over two swipe-locked pager tabs: tab 0 is backed
 * by the register endpoint and tab 1 by the register/second endpoint. Each tab has its own page
 * view, pull-to-refresh list, data list, page counter and adapter. tabIndex, set when a page is
 * selected, decides which tab a pull event loads. Both requests reply through
 * onGsonRequestSuccess, which tells them apart by response class. The same method also decides
 * whether to replace or append the rows and whether pull-up stays enabled. Only tab 0 loads at
 * start; tab 1 loads the first time it is shown while its list is empty.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.jalvevan.xyb.volley.entity.RecommendRegisterInfo;
import cn.jalvevan.xyb.volley.response.RecommendRegisterResponse;
import cn.jalvevan.xyb.volley.response.RecommendRegisterSecondResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both lists register this activity as their refresh listener, so the handlers route by tabIndex
 * rather than by the refreshView argument.
 */
public class RecommendationRegisterNumberActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

	private Button tabButton1,tabButton2;
	private TextView registerSumText;
	private MyViewPager viewPager;
	private List<View> pageViews;
	private MyPagerAdater pagerAdapter;
	private int initialPage;
	
	private PullToRefreshListView listView1;
    private RelativeLayout emptyLayout1;
    private RegisterNumberAdapter adapter1;
	
	private PullToRefreshListView listView2;
    private RelativeLayout emptyLayout2;
    private RegisterNumberAdapter adapter2;
    
    private ImageView bannerImage;
	
    /**
     * 0 means the first tab and any other value the second; it is written only in onPageSelected.
     */
    private int tabIndex = 0;
    
	private List<RecommendRegisterInfo> registerList1 = new ArrayList<RecommendRegisterInfo>();
	/**
	 * Index of the next page to request; it starts at 0 and rises by one per non-empty reply, and
	 * 0 tells the success handler to clear the list before filling it.
	 */
	private int pageNumber1 = 0;
	/**
	 * Sent as the page size and compared with each reply's size to decide whether more pages may
	 * exist.
	 */
	private int pageSize1 = 20;
	
	private List<RecommendRegisterInfo> registerList2 = new ArrayList<RecommendRegisterInfo>();
	private int pageNumber2 = 0;
	private int pageSize2 = 20;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_recommendation_register);
		// Must run before initViews, which builds the pager adapter from pageViews and relies on
		// the list fields set here.
		initPagers();
		initViews();
		initTitle();
		
	}
	
	private void initViews() {
		tabButton1 = (Button)findViewById(R.id.segmentedcontrol1);
		tabButton2 = (Button)findViewById(R.id.segmentedcontrol2);
		
		// The disabled button marks the selected tab and gets white text, the same state
		// FindClick1 sets.
		tabButton1.setEnabled(false);
		tabButton2.setEnabled(true);
		tabButton1.setTextColor(getResources().getColor(R.color.white));
		tabButton2.setTextColor(getResources().getColor(R.color.maintheme));
		
		registerSumText = (TextView)findViewById(R.id.register_sum_txt);
		
		bannerImage = (ImageView)findViewById(R.id.img_bg);
		bannerImage.setOnClickListener(this);
		
		viewPager = (MyViewPager)findViewById(R.id.viewpager);
		viewPager.setScanScroll(false);
		
		pagerAdapter = new MyPagerAdater(pageViews);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);
		
		pagerAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void initPagers() {
		
		pageViews = new ArrayList<View>();
		
		LayoutInflater inflater = getLayoutInflater();
		// Both pages inflate the same layout, so their views are looked up inside each page view;
		// findViewById on the activity could not tell the two copies apart.
		View page1 = inflater.inflate(R.layout.viewpager_list, null);
		View page2 = inflater.inflate(R.layout.viewpager_list, null);
		
		pageViews.add(page1);
		pageViews.add(page2);
		
		emptyLayout1 = (RelativeLayout)page1.findViewById(R.id.no_date_layout);
        listView1 = (PullToRefreshListView)page1.findViewById(R.id.listview);
        listView1.setOnRefreshListener(this);
        listView1.setOnPullEventListener(this);
        
        emptyLayout2 = (RelativeLayout)page2.findViewById(R.id.no_date_layout);
        listView2 = (PullToRefreshListView)page2.findViewById(R.id.listview);
        listView2.setOnRefreshListener(this);
        listView2.setOnPullEventListener(this);
	}
	
	private void initTitle() {
		setTopTitle("推荐注册人数");
		// Only tab 0 loads here; tab 1 waits for onPageSelected.
		requestRegisterList(true);
	}
	
	private void requestRegisterList(boolean showDialog) {
		Map<String, String> map = new HashMap<String, String>();
		// The page value is the counter as it stands, e.g. "2" after two non-empty replies, or "0"
		// after a pull-down reset.
		map.put("page", "" + pageNumber1);
		map.put("pageSize", "" + pageSize1);
		map.put("userId", getLoginUserId());
		
		VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/register?", RecommendRegisterResponse.class, map, false, this);
	}
	
	private void requestSecondRegisterList(boolean showDialog) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + pageNumber2);
		map.put("pageSize", "" + pageSize2);
		map.put("userId", getLoginUserId());
		
		VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/register/second?", RecommendRegisterSecondResponse.class, map, false, this);
	}
	
	/**
	 * The first call creates the adapter around registerList1 and attaches it; later calls only
	 * notify, because the adapter holds that same list.
	 */
	private void refreshAdapter1() {
		if (adapter1 == null) {
			adapter1 = new RegisterNumberAdapter(this, registerList1);
			listView1.setAdapter(adapter1);
			adapter1.notifyDataSetChanged();
		} else {
			adapter1.notifyDataSetChanged();
		}
	}
	
	private void refreshAdapter2() {
		if (adapter2 == null) {
			adapter2 = new RegisterNumberAdapter(this, registerList2);
			listView2.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();
		} else {
			adapter2.notifyDataSetChanged();
		}
	}
	
	/**
	 * Resetting the counter to 0 makes the success branch clear the list and reload from the first
	 * page.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (tabIndex == 0) {
			pageNumber1 = 0;
			requestRegisterList(false);
		} else {
			pageNumber2 = 0;
			requestSecondRegisterList(false);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests the page after the last loaded one; with an empty list it falls back to
		// page 0, so the reply replaces rather than appends.
		if (tabIndex == 0) {
			if (registerList1.size() == 0) {
				pageNumber1 = 0;
			}
			requestRegisterList(false);
		} else {
			if (registerList2.size() == 0) {
				pageNumber2 = 0;
			}
			requestSecondRegisterList(false);
		}
	}
	
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// 显示最后更新的事件
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			// The label shows when the pull started; "HH" is SimpleDateFormat's 24-hour field (00
			// to 23).
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}

	/**
	 * Swaps the enabled state and colors of the two tab buttons and moves the pager to page 0,
	 * whose selection callback updates tabIndex.
	 */
	public void FindClick1(View v){
		tabButton1.setEnabled(false);
		tabButton2.setEnabled(true);
		tabButton1.setTextColor(getResources().getColor(R.color.white));
		tabButton2.setTextColor(getResources().getColor(R.color.maintheme));
		viewPager.setCurrentItem(0);
	}

	/**
	 * Mirror of FindClick1 for page 1, which also triggers the lazy first load of the second list.
	 */
	public void FindClick2(View v){
		tabButton1.setEnabled(true);
		tabButton2.setEnabled(false);
		tabButton2.setTextColor(getResources().getColor(R.color.white));
		tabButton1.setTextColor(getResources().getColor(R.color.maintheme));
		viewPager.setCurrentItem(1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bg:
			ActivityTools.skipActivity(this, FriendRecommendActivity.class);
			break;
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageNumber) {
			// Loads only when the selected tab's list is empty, so switching back and forth keeps
			// rows that were already fetched.
			tabIndex = pageNumber;
			if (tabIndex == 0) {
				if (registerList1.size() == 0) {
					pageNumber1 = 0;
					requestRegisterList(true);
				}
			} else {
				if (registerList2.size() == 0) {
					pageNumber2 = 0;
					requestSecondRegisterList(true);
				}
			}
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if (entity instanceof RecommendRegisterResponse) {
			RecommendRegisterResponse response = (RecommendRegisterResponse) entity;
			
			// Called before the result-code check, so the refresh indicator stops even when the
			// server reports failure.
			listView1.onRefreshComplete();
			
			if (response.getResultCode() == 1) {
				
				registerSumText.setText(response.totalRecommendCount);
				
				// With the counter above 0 the reply is appended; an empty page then changes
				// neither the list nor the counter.
				if (pageNumber1 > 0) {
					if (response.data != null && response.data.size() > 0) {
						pageNumber1++;
						registerList1.addAll(response.data);
					}
				} else {
					registerList1.clear();
					if (response.data != null && response.data.size() > 0) {
						pageNumber1++;
						registerList1.addAll(response.data);
					}
				}
				
				if (response.data != null) {
					// A full page of exactly 20 keeps both pull directions so the user can ask for
					// more, while e.g. 13 rows means the last page and leaves only pull-down; a
					// total of exactly 40 needs one more empty request to drop pull-up.
					if (response.data.size() != pageSize1) {
						listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView1.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				refreshAdapter1();
				
				// The empty view is attached only once the list is actually empty after a
				// successful reply.
				if (registerList1 != null && registerList1.size() == 0) {
					listView1.setEmptyView(emptyLayout1);
				}
				
			}
			
		} else if (entity instanceof RecommendRegisterSecondResponse) {
			// Same replace-or-append and mode logic as the first branch, driven by pageNumber2 and
			// pageSize2, but this reply does not update the total count.
			RecommendRegisterSecondResponse response = (RecommendRegisterSecondResponse) entity;
			
			listView2.onRefreshComplete();
			
			if (response.getResultCode() == 1) {
				
				if (pageNumber2 > 0) {
					if (response.data != null && response.data.size() > 0) {
						pageNumber2++;
						registerList2.addAll(response.data);
					}
				} else {
					registerList2.clear();
					if (response.data != null && response.data.size() > 0) {
						pageNumber2++;
						registerList2.addAll(response.data);
					}
				}
				
				if (response.data != null) {
					if (response.data.size() != pageSize2) {
						listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView2.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				refreshAdapter2();
				
				if (registerList2 != null && registerList2.size() == 0) {
					listView2.setEmptyView(emptyLayout2);
				}
				
			}
		}
	}

	@Override
	public void onGsonRequestError(Object entity) {
		// The failed request's tab is not known here, so both lists stop refreshing and get their
		// empty views.
		if (listView1 != null) {
			listView1.onRefreshComplete();
			listView1.setEmptyView(emptyLayout1);
		}
		if (listView2 != null) {
			listView2.onRefreshComplete();
			listView2.setEmptyView(emptyLayout2);
		}
	}
	
}
