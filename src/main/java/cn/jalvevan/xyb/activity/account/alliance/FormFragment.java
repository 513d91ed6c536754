/*
 * Shows a referral report screen: header figures for income and for today's and cumulative
 * registrations and investments, plus four tabbed lists of detail rows (yesterday, last 7 days,
 * last 30 days, cumulative). Once the host activity exists, views are bound and a report request
 * is posted; its reply fills the header and the yesterday list. Tapping one of the other three
 * tabs shows its panel, seeds its list with placeholder rows and posts a stats request tagged with
 * that tab's code. The shared success handler files that reply under the code. Pulling down
 * re-posts the report request, and every reply or error ends the refresh animation.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.AllStat;
import cn.jalvevan.xyb.volley.entity.YesterdayDetail;
import cn.jalvevan.xyb.volley.response.LMFormResponse;
import cn.jalvevan.xyb.volley.response.RecommendResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays several callback roles at once: click handler for the two detail links, result sink for
 * both network requests, and refresh and pull-event listener for the scroll view. Tab clicks go
 * through the inner TabSwitchListener instead.
 */
public class FormFragment extends Fragment implements View.OnClickListener,
        IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ScrollView>
		, PullToRefreshBase.OnPullEventListener<ScrollView> {

    /**
     * Host activity, stored in onAttach; both request methods read the logged-in user id from it.
     */
    private BaseActivity activity;
    private TextView incomeText;
    private TextView registerCountText;
    private TextView investCountText;
    private TextView cumulativeRegisterText;
    private TextView cumulativeInvestText;

    private TextView yesterdayLabel;
    private TextView sevenDayLabel;
    private TextView thirtyDayLabel;
    private TextView countLabel;
    private View yesterdayIndicator;
    private View sevenDayIndicator;
    private View countIndicator;
    private View thirtyDayIndicator;
    private RelativeLayout yesterdayTab;
    private RelativeLayout sevenDayTab;
    private RelativeLayout countTab;
    private RelativeLayout thirtyDayTab;
    PullToRefreshScrollView refreshScrollView;
    
    private RelativeLayout yesterdayContent;
    private RelativeLayout sevenDayContent;
    private RelativeLayout countContent;
    private RelativeLayout thirtyDayContent;
    
    private double amount;
    private AllStat todayStat; //数据统计
    private AllStat allStat;
    
    /**
     * Created once when the class loads; getInstance hands this same object to every caller.
     */
    private static FormFragment instance = new FormFragment();
    
    /**
     * Row lists for the four tabs. Each starts null, gets two placeholder rows (relation levels 0
     * and 1) from its setup method, and is then replaced by reply data.
     */
    public List<YesterdayDetail> yesterdayDetails;  //昨天统计（一级，二级）
    public List<YesterdayDetail> weekDetails;
    public List<YesterdayDetail> thirtyDayDetails;
    public List<YesterdayDetail> allDetails;
    
    private MyListView yesterdayList;
    private MyListView weekList;
    private MyListView allList;
    private MyListView thirtyDayList;
    
    YesterdayDetailAdapter yesterdayAdapter;
    YesterdayDetailAdapter weekAdapter;
    YesterdayDetailAdapter thirtyDayAdapter;
    YesterdayDetailAdapter allAdapter;
    
    LayoutInflater inflater=null;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before requestReport, because the reply handler writes to the text
        // views and the refresh view that initViews binds. By this callback onCreateView has
        // returned, so getView() is not null.
        initViews();
        requestReport();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseActivity.
        this.activity= (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        incomeText= (TextView) getView().findViewById(R.id.tv_income);
        registerCountText= (TextView) getView().findViewById(R.id.tv_register_count);
        investCountText= (TextView) getView().findViewById(R.id.tv_invest_count);
        cumulativeRegisterText= (TextView) getView().findViewById(R.id.tv_register_cumulative);
        cumulativeInvestText= (TextView) getView().findViewById(R.id.tv_invest_cumulative);
        yesterdayLabel= (TextView) getView().findViewById(R.id.tv_yesterday);
        sevenDayLabel= (TextView) getView().findViewById(R.id.tv_last_7);
        thirtyDayLabel= (TextView) getView().findViewById(R.id.tv_last_30);
        countLabel= (TextView) getView().findViewById(R.id.tv_count);
        yesterdayIndicator=getView().findViewById(R.id.v_yesterday);
        sevenDayIndicator=getView().findViewById(R.id.v_last_7);
        countIndicator=getView().findViewById(R.id.v_count);
        thirtyDayIndicator=getView().findViewById(R.id.v_last_30);

        yesterdayTab= (RelativeLayout) getView().findViewById(R.id.rl_yesterday);
        // Each tab gets its own TabSwitchListener. The listener holds no state, so all instances
        // behave alike and branch on the clicked view's id.
        yesterdayTab.setOnClickListener(new TabSwitchListener());
        sevenDayTab= (RelativeLayout) getView().findViewById(R.id.rl_last_7);
        sevenDayTab.setOnClickListener(new TabSwitchListener());
        countTab= (RelativeLayout) getView().findViewById(R.id.rl_count);
        countTab.setOnClickListener(new TabSwitchListener());
        thirtyDayTab = (RelativeLayout) getView().findViewById(R.id.rl_last_30);
        thirtyDayTab.setOnClickListener(new TabSwitchListener());
        
        refreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.sc_form);
	    // Pull-down reloads the report, and pull events update the last-updated label.
	    refreshScrollView.setOnRefreshListener(this);
	    refreshScrollView.setOnPullEventListener(this);
        
        // Both detail links go to this fragment's onClick, which opens DayDetailActivity.
        getView().findViewById(R.id.day_detail_txt).setOnClickListener(this);
        getView().findViewById(R.id.lj_detail_txt).setOnClickListener(this);
        
        initContent();
    }

    	// 1 = yesterday, 2 = last 7 days, 3 = cumulative, 4 = last 30 days
    	private int requestType = 1;
    	// Tab code of the request whose stats reply is being handled
    	private int replyType;
		/**
		 * Binds the four content panels and their lists, and shows only the yesterday panel, which
		 * matches the default requestType of 1. Only the yesterday adapter is built here; each of
		 * the others is built when its tab is tapped.
		 */
		private void initContent() {
			inflater=LayoutInflater.from(getActivity());
			yesterdayContent= (RelativeLayout) getView().findViewById(R.id.rl_yester_content);
			sevenDayContent= (RelativeLayout) getView().findViewById(R.id.rl_7day_content);
			countContent= (RelativeLayout) getView().findViewById(R.id.rl_count_content);
			thirtyDayContent= (RelativeLayout) getView().findViewById(R.id.rl_30day_content);
			yesterdayContent.setVisibility(View.VISIBLE);
			sevenDayContent.setVisibility(View.GONE);
			thirtyDayContent.setVisibility(View.GONE);
			countContent.setVisibility(View.GONE);
			
			yesterdayList = (MyListView) getView().findViewById(R.id.listview_yester);
			weekList = (MyListView) getView().findViewById(R.id.listview_week);
			allList = (MyListView) getView().findViewById(R.id.listview_all);
			thirtyDayList = (MyListView) getView().findViewById(R.id.listview_30day);
			setupYesterdayAdapter();
		}
		
		/**
		 * Makes sure yesterdayDetails has rows, then attaches a new adapter over it. A null list
		 * becomes a new list of two placeholders, an empty list gets the same two placeholders
		 * added, and a list with data is used as is. A new adapter is made on every call, so a tab
		 * switch redraws from the current list. The week, thirty-day and all variants below follow
		 * the same steps for their own list, adapter and list view.
		 */
		private void setupYesterdayAdapter() {
			if(yesterdayDetails==null) {
				yesterdayDetails = new ArrayList<YesterdayDetail>();
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				yesterdayDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				yesterdayDetails.add(yesterdayDetail2);
			}
			// After the null branch the list already holds two rows, so this branch only runs for
			// a list that was empty beforehand, such as an empty list taken from a reply.
			if(yesterdayDetails!=null&&yesterdayDetails.size()==0) {
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				yesterdayDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				yesterdayDetails.add(yesterdayDetail2);
			}
			yesterdayAdapter = new YesterdayDetailAdapter(yesterdayDetails, getActivity());
			yesterdayList.setAdapter(yesterdayAdapter);
		}
		
		/**
		 * Same steps as setupYesterdayAdapter for the last-7-days tab. It is called on every tap
		 * of that tab, before that tab's stats request goes out.
		 */
		private void setupWeekAdapter() {
			if(weekDetails==null) {
				weekDetails = new ArrayList<YesterdayDetail>();
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				weekDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				weekDetails.add(yesterdayDetail2);
			}
			if(weekDetails!=null&&weekDetails.size()==0) {
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				weekDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				weekDetails.add(yesterdayDetail2);
			}
			weekAdapter = new YesterdayDetailAdapter(weekDetails, getActivity());
			weekList.setAdapter(weekAdapter);
			
		}
		
		/**
		 * Same steps as setupYesterdayAdapter for the last-30-days tab, which the reply handler
		 * fills under code 4.
		 */
		private void setupThirtyDayAdapter() {
			if(thirtyDayDetails==null) {
				thirtyDayDetails = new ArrayList<YesterdayDetail>();
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				thirtyDayDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				thirtyDayDetails.add(yesterdayDetail2);
			}
			if(thirtyDayDetails!=null&&thirtyDayDetails.size()==0) {
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				thirtyDayDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				thirtyDayDetails.add(yesterdayDetail2);
			}
			thirtyDayAdapter = new YesterdayDetailAdapter(thirtyDayDetails, getActivity());
			thirtyDayList.setAdapter(thirtyDayAdapter);
			
		}
		
		/**
		 * Same steps as setupYesterdayAdapter for the cumulative tab, which the reply handler
		 * fills under code 3.
		 */
		private void setupAllAdapter() {
			if(allDetails==null) {
				allDetails = new ArrayList<YesterdayDetail>();
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				allDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				allDetails.add(yesterdayDetail2);
			}
			if(allDetails!=null&&allDetails.size()==0) {
				YesterdayDetail yesterdayDetail = new YesterdayDetail();
				yesterdayDetail.setRelationlevel(0);
				allDetails.add(yesterdayDetail);
				YesterdayDetail yesterdayDetail2 = new YesterdayDetail();
				yesterdayDetail2.setRelationlevel(1);
				allDetails.add(yesterdayDetail2);
			}
			allAdapter = new YesterdayDetailAdapter(allDetails, getActivity());
			allList.setAdapter(allAdapter);
		}
		
		
		/**
		 * Returns the single static instance, so every caller shares one fragment object and its
		 * fields.
		 */
		public static FormFragment getInstance() {
			return instance;
		}
		
		
		/**
		 * Posts the user id to the report endpoint. The reply arrives as an LMFormResponse in
		 * onGsonRequestSuccess, which fills the header and the yesterday list.
		 */
		private void requestReport() {
	        Map<String, String> map = new HashMap<>();
	        map.put("userId", activity.getLoginUserId());
	        VolleyManager.getInstance(getActivity()).sendPostRequest(
	                "user/recommend/report?", LMFormResponse.class, map, false, this);
	    }
		
		/**推荐人详情*/
		private void requestRecommend() {
			// Sends the current requestType as the type parameter, so callers must set requestType
			// first; each tab branch does so just before calling.
			Map<String, String> map = new HashMap<>();
			map.put("userId", activity.getLoginUserId());
			map.put("type", requestType+"");
			VolleyManager.getInstance(getActivity()).sendPostRequest(
					"user/recommend/stat?", RecommendResponse.class, map, false, new IRequestResultCallback() {
						// Captured when the callback is created, that is, when the request is
						// sent. Example: tap 7 days (type 2), then tap 30 days (type 4) before the
						// first reply comes back. The first reply still carries 2, so it fills the
						// week list.
						final int type = requestType;

						@Override
						public <T> void onGsonRequestSuccess(T data) {
							// replyType has to be set before delegating, because the shared
							// handler reads it to choose the list.
							replyType = type;
							FormFragment.this.onGsonRequestSuccess(data);
						}

						@Override
						public void onGsonRequestError(Object error) {
							// Errors get no tab-specific handling, and the shared handler only
							// ends the refresh animation.
							FormFragment.this.onGsonRequestError(error);
						}
					});
		}
		
    
    @Override
    public <T> void onGsonRequestSuccess(T data) {
    	// Runs for both report and stats replies, so a stats reply also ends any pull-down refresh
    	// in progress.
    	refreshScrollView.onRefreshComplete();
        if (data instanceof LMFormResponse) {
            LMFormResponse response = (LMFormResponse) data;
            // A result code of 1 marks success. Any other code shows the server message as an
            // error toast, and the header and list stay as they were.
            if (response.getResultCode() == 1) {
                incomeText.setText(AppUtils.formatMoney(response.getRecommendIncome() + ""));
                todayStat = response.getTodayStat();
                registerCountText.setText(todayStat.getRegisterNum()+"");
                investCountText.setText(AppUtils.formatMoney(todayStat.getTotalAmount() + ""));
                allStat = response.getAllStat();
                cumulativeRegisterText.setText(allStat.getRegisterNum()+"");
                cumulativeInvestText.setText(AppUtils.formatMoney(allStat.getTotalAmount() + ""));
                
                // The field is replaced even when the reply list is null or empty. In that case
                // setupYesterdayAdapter sees the null or empty field and rebuilds the two
                // placeholder rows.
                yesterdayDetails = response.getYesterdayDetail();
                if(yesterdayDetails!=null&&yesterdayDetails.size()>0) {
                	yesterdayAdapter.setDetails(yesterdayDetails);
                } else {
                	setupYesterdayAdapter();
                }
            } else {
            	 ToastUtil.showErrorMessage(getActivity(), response.getMessage());
            }
        } else if(data instanceof RecommendResponse) { 
        	RecommendResponse response = (RecommendResponse) data;
        	// A stats reply whose result code is not 1 is dropped with no message and leaves
        	// requestType unchanged.
        	if(response.getResultCode() == 1) {
        		// A stats response is filed under the tab that sent the request, as recorded in
        		// replyType.
        		if(replyType == 2) {
        			// The field takes the reply list even when it is null or empty. In that case
        			// the adapter keeps showing its earlier rows, and the next tap on the tab
        			// rebuilds the placeholders through the setup method. The same holds for codes
        			// 3 and 4 below.
        			weekDetails =  response.getRecommendData();
        			if(weekDetails!=null&&weekDetails.size()>0) {
        				weekAdapter.setDetails(weekDetails);
                    }
        		} else if(replyType == 3) {
        			allDetails =  response.getRecommendData();
        			if(allDetails!=null&&allDetails.size()>0) {
        				allAdapter.setDetails(allDetails);
                    }
        		} else if(replyType == 4) {
        			thirtyDayDetails =  response.getRecommendData();
        			if(thirtyDayDetails!=null&&thirtyDayDetails.size()>0) {
        				thirtyDayAdapter.setDetails(thirtyDayDetails);
                    }
        		}
				// Resets to the yesterday code after each successful stats reply. The next tab tap
				// sets its own code again before sending.
				requestType = 1;
        	}
        }
    }
    

    @Override
    public void onGsonRequestError(Object error) {
    	// Only stops the refresh animation; after a failed request all fields and lists stay as
    	// they were.
    	refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
    	// A new bundle for each click. The int extra under key temp is 0 for the day link and 1
    	// for the cumulative link, and both links open DayDetailActivity.
    	Bundle b = new Bundle();
        switch (v.getId()) {
	        case R.id.day_detail_txt:  //日收益明细
	        	Intent intent =new Intent(getActivity(), DayDetailActivity.class);
	        	b.putInt("temp", 0);
	        	intent.putExtras(b);
	        	getActivity().startActivity(intent);
	            break;
	        case R.id.lj_detail_txt:  //累计佣金明细
	        	Intent intent1 =new Intent(getActivity(), DayDetailActivity.class);
	        	b.putInt("temp", 1);
	        	intent1.putExtras(b);
	        	getActivity().startActivity(intent1);
	            break;
        }
    }
    
    
    /**
     * Each branch highlights one tab label in main_color and greys the other three, then shows
     * only that tab's indicator and content panel. After any tab tap, exactly one of the four
     * panels is visible.
     */
    private class TabSwitchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_yesterday:
                    yesterdayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                    sevenDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    thirtyDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    countLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    yesterdayIndicator.setVisibility(View.VISIBLE);
                    sevenDayIndicator.setVisibility(View.GONE);
                    thirtyDayIndicator.setVisibility(View.GONE);
                    countIndicator.setVisibility(View.GONE);
                    
                    yesterdayContent.setVisibility(View.VISIBLE);
                    sevenDayContent.setVisibility(View.GONE);
                    countContent.setVisibility(View.GONE);
                    thirtyDayContent.setVisibility(View.GONE);
                    
                    // The yesterday tab sends no request; its rows come only from the report
                    // reply.
                    setupYesterdayAdapter();
                    break;
                case R.id.rl_last_7:
                    yesterdayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    sevenDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                    thirtyDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    countLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    yesterdayIndicator.setVisibility(View.GONE);
                    sevenDayIndicator.setVisibility(View.VISIBLE);
                    thirtyDayIndicator.setVisibility(View.GONE);
                    countIndicator.setVisibility(View.GONE);
                    yesterdayContent.setVisibility(View.GONE);
                    sevenDayContent.setVisibility(View.VISIBLE);
                    countContent.setVisibility(View.GONE);
                    thirtyDayContent.setVisibility(View.GONE);
                  
                    setupWeekAdapter();
                    // requestType is set after the adapter exists and before requestRecommend,
                    // which reads it into both the request and its callback.
                    requestType = 2;
                    requestRecommend();
                    break;
                    
                case R.id.rl_last_30:
                    yesterdayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    sevenDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    thirtyDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                    countLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    yesterdayIndicator.setVisibility(View.GONE);
                    sevenDayIndicator.setVisibility(View.GONE);
                    thirtyDayIndicator.setVisibility(View.VISIBLE);
                    countIndicator.setVisibility(View.GONE);
                    
                    yesterdayContent.setVisibility(View.GONE);
                    sevenDayContent.setVisibility(View.GONE);
                    countContent.setVisibility(View.GONE);
                    thirtyDayContent.setVisibility(View.VISIBLE);
                    
                    setupThirtyDayAdapter();
                    requestType = 4;
                    requestRecommend();
                    break;
                case R.id.rl_count:
                    yesterdayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    sevenDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    thirtyDayLabel.setTextColor(getActivity().getResources().getColor(R.color.main_grey_color));
                    countLabel.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                    yesterdayIndicator.setVisibility(View.GONE);
                    sevenDayIndicator.setVisibility(View.GONE);
                    thirtyDayIndicator.setVisibility(View.GONE);
                    countIndicator.setVisibility(View.VISIBLE);
                    yesterdayContent.setVisibility(View.GONE);
                    sevenDayContent.setVisibility(View.GONE);
                    countContent.setVisibility(View.VISIBLE);
                    thirtyDayContent.setVisibility(View.GONE);
                    
                    setupAllAdapter();
                    requestType = 3;
                    requestRecommend();
                    break;
            }
        }
    }
    		/** PullToRefresh 刷新时间更新 */
		@Override
	    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
	            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
	        // Only the PULL_TO_REFRESH state updates the label. It stamps the current device time
	        // as yyyy-MM-dd HH:mm:ss, so the label shows when the pull happened, not when data
	        // last arrived.
	        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
	            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	            
	            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getActivity().getString(R.string.last_update)
	                    + " : " + label);
	        }
	    }

	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	    	// Pull-down reloads only the report, meaning the header and the yesterday list. The
	    	// other tab lists are refreshed only by tapping their tabs.
	    	requestReport();
	    }

	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	        
	    }
}
