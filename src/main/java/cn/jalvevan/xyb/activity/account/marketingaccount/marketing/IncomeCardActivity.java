/*
 * Lists the user's income boost cards with pull-to-refresh. requestCards and pull-up share
 * onGsonRequestSuccess, and the reloading flag tells it whether to replace or append to cards. A
 * reload that finds no cards calls requestUsedCards, whose response goes to IncomeCardListCallback
 * rather than back here. updateAdapter binds IncomeCardAdapter once to the cards list and
 * afterwards only notifies it.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CardInfo;
import cn.jalvevan.xyb.volley.response.IncomeCardListResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看收益卡的页面
 */
public class IncomeCardActivity extends BaseActivity implements IRequestResultCallback,OnRefreshListener2<ScrollView> ,OnPullEventListener<ScrollView>  {

	private PullToRefreshScrollView scrollView;
	TextView titleText;
	private MyListView listView;
	List<CardInfo> cards=new ArrayList<CardInfo>(); ;
	RelativeLayout noDataLayout;
	/**
	 * Counts successful responses that brought cards. requestCards sends page "0" and pull-up sends
	 * this page, with pageSize 100.
	 */
	int page=0;
	private Button shakeButton;
	private IncomeCardAdapter adapter;
	TextView incomeText;
	private int pageSize=100;
	/**
	 * True makes the next success response clear cards before adding. requestCards sets it from
	 * its state argument, and pull-up sets it to false.
	 */
	public boolean  reloading=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		this.setContentViewWithTop(R.layout.activity_income_card_list);
		initViews();
		initData();
	}

	private void initViews(){
		showRightTextButton();
		setRightTextButton("使用规则");
		listView=(MyListView)findViewById(R.id.listview);
		scrollView=(PullToRefreshScrollView) findViewById(R.id.scrollview);
		scrollView.setOnRefreshListener(this);
		scrollView.setOnPullEventListener(this);
		titleText=(TextView)findViewById(R.id.tv);
		noDataLayout=(RelativeLayout) findViewById(R.id.no_date_layout);
		shakeButton=(Button) findViewById(R.id.btn_shake);
		shakeButton.setOnClickListener(new ShakeClickListener(this));
		incomeText=(TextView)findViewById(R.id.tv_income);
		incomeText.setOnClickListener(new CardHideClickListener(this));
	}

	@Override
	protected void onRightTextButtonClick(){
		Bundle bundle = new Bundle();  
		bundle.putString("url", UrlConfig.cardUseRulesUrl);
		bundle.putString("title",getString(R.string.syk_rule));
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}
	private void initData(){
		setTopTitle("我的收益提升卡");
		requestCards(0);
	}

	/**
	 * Always asks for page "0" with pageSize 100. Only state 1 turns off reloading; the callers
	 * shown pass 0, which reloads.
	 */
	public void requestCards(int state) {
		if(state==1){
			reloading=false;
		}else{
			reloading=true;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("page", "0");
		map.put("pageSize", pageSize+"");
		map.put("state", state+"");
		this.volleyManager.sendPostRequest("user/increaseCard?",IncomeCardListResponse.class, map, false, this);
	}

	/**
	 * Fixed to state "1", page "0". Its result is handled by IncomeCardListCallback, not by
	 * onGsonRequestSuccess.
	 */
	public void requestUsedCards() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("page", "0");
		map.put("pageSize", pageSize+"");
		map.put("state", "1");
		this.volleyManager.sendPostRequest("user/increaseCard?",IncomeCardListResponse.class, map, false, new IncomeCardListCallback(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if (entity instanceof IncomeCardListResponse) {
			IncomeCardListResponse card = (IncomeCardListResponse) entity;
			scrollView.onRefreshComplete();
			if (card.getResultCode() == 1) {
				// An append response hides the empty layout and incomeText even when it brought no
				// cards.
				if (!reloading) {
					if (card.cards != null && card.cards.size() > 0) {
						page++;
						cards.addAll(card.cards);
					}
					noDataLayout.setVisibility(View.GONE);
					incomeText.setVisibility(View.GONE);
				} else {
					// A reload with cards hides both views. An empty reload leaves their
					// visibility unchanged and requests the used cards instead, while the cleared
					// list is still pushed to the adapter below.
					cards.clear();
					if (card.cards != null && card.cards.size() > 0) {
						page++;
						cards.addAll(card.cards);
						noDataLayout.setVisibility(View.GONE);
						incomeText.setVisibility(View.GONE);
					}else {
						requestUsedCards();
					}
				}
				
				// Pull-up stays enabled only after exactly 100 cards arrive. For example, 100
				// cards give BOTH; 40 give pull-down only.
				if (card.cards != null) {
					if (card.cards.size() != pageSize) {
						scrollView.setMode(Mode.PULL_FROM_START);
					} else {
						scrollView.setMode(Mode.BOTH);
					}
				} else {
					scrollView.setMode(Mode.PULL_FROM_START);
				}

				updateAdapter();
			}
		}
	}


	private void updateAdapter() {
		if (adapter == null) {
			adapter = new IncomeCardAdapter(this, cards);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onGsonRequestError(Object response) {
		// Only stops the spinner. The list, page and visibility are left as they were.
		scrollView.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resets page and reloads from page 0 with state 0.
		page=0;
		requestCards(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Sends the current page with state 0. The response is appended because reloading is now
		// false.
		reloading=false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("page", page+"");
		map.put("pageSize", pageSize+"");
		map.put("state", "0");
		this.volleyManager.sendPostRequest("user/increaseCard?",IncomeCardListResponse.class, map, false, this);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + date);
		}
	}
}
