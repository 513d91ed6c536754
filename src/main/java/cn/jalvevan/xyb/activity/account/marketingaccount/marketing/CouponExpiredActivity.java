/*
 * Shows the signed-in user's expired or used rate coupons and income boost cards as a paged,
 * pull-to-refresh list. requestCoupons posts the current page with state 1, and
 * onGsonRequestSuccess either replaces the shared coupons list (page 0) or appends to it, then
 * advances page. The same list backs CouponAdapter, which renders every row in grey. Pull-down
 * resets page to 0 before requesting. Pull-up is only enabled after a full page of 20, so it asks
 * for the next page.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ViewHolder;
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
 * 已过期的加息券或者收益卡展示
 */
public class CouponExpiredActivity extends BaseActivity implements IRequestResultCallback,OnRefreshListener2<ScrollView> ,OnPullEventListener<ScrollView>  {

	private PullToRefreshScrollView refreshView;
	/**
	 * Shared with CouponAdapter by reference, so it is cleared and refilled in place. Assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	private List<CardInfo> coupons=new ArrayList<CardInfo>(); ;
	private MyListView couponListView;
	private CouponAdapter adapter;
	private RelativeLayout noDataLayout;
	private TextView emptyText;
	/**
	 * page counts responses that brought at least one card, and it is also the page number sent
	 * next. state stays 1 for every request from this screen.
	 */
	private int page=0,pageSize=20,state=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		this.setContentViewWithTop(R.layout.activity_coupon);
		initViews();
		initData();
	}

	private void initViews(){
		showRightTextButton();
		setRightTextButton("使用规则");
		couponListView=(MyListView)findViewById(R.id.listview_coupon);
		noDataLayout=(RelativeLayout) findViewById(R.id.no_date_layout);
		emptyText=(TextView) findViewById(R.id.txt_coupon);
		emptyText.setVisibility(View.GONE);
		refreshView=(PullToRefreshScrollView) findViewById(R.id.scroll_coupon);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}

	@Override
	protected void onRightTextButtonClick(){
		Bundle bundle = new Bundle();  
		bundle.putString("url", UrlConfig.cardUseRulesUrl);
		ActivityTools.skipActivity(this, WebViewActivity.class,bundle);
	}

	private void initData(){
		setTopTitle("已失效优惠券");
		requestCoupons();
	}

	/**
	 * Sends whatever page is current. Callers decide whether that means a reload (page reset to 0)
	 * or the next page.
	 */
	public void requestCoupons(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("page", page+"");
		map.put("pageSize", pageSize+"");
		map.put("state", state+"");
		this.volleyManager.sendPostRequest("user/increaseCard?",IncomeCardListResponse.class, map, false, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if(entity instanceof IncomeCardListResponse){
			IncomeCardListResponse coupon=(IncomeCardListResponse)entity;
			// Runs before the result code is checked, so the refresh spinner stops even when the
			// server reports failure. Any code other than 1 leaves the list and the empty layout
			// unchanged.
			refreshView.onRefreshComplete();
			if(coupon.getResultCode()==1){
				List<CardInfo> cardCoupons=coupon.getCards();
				// page greater than 0 means this answers a pull-up, so cards are appended. Page 0
				// means a first load or reload, so the list is cleared first, even if the response
				// is empty.
				if(page>0){
					if(cardCoupons!=null&&cardCoupons.size()>0){
						page++;
						coupons.addAll(cardCoupons);
					}
				}else{
					coupons.clear();
					if(cardCoupons!=null&&cardCoupons.size()>0){
						page++;
						coupons.addAll(cardCoupons);
					}
				}
				// A full page keeps pull-up available. For example, 20 cards give BOTH and page 1,
				// and the next pull-up sends page 1. A reply of 5 cards is appended, page becomes
				// 2, and the mode drops to pull-down only.
				if(cardCoupons!=null){
					if(cardCoupons.size()!= pageSize){
						refreshView.setMode(Mode.PULL_FROM_START);
					}else{
						refreshView.setMode(Mode.BOTH);
					}
				}else{
					refreshView.setMode(Mode.PULL_FROM_START);
				}
				updateAdapter();
				// Shows the empty layout only when nothing is listed after this response.
				if (coupons != null && coupons.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void updateAdapter(){
		// The adapter is created once on the coupons list. Later calls only notify it of changes.
		if (adapter == null) {
			adapter = new CouponAdapter(this, coupons);
			couponListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGsonRequestError(Object response) {
		refreshView.onRefreshComplete();
		// A failed request still updates the empty layout, so a failed first load shows it while a
		// failed pull-up keeps the rows already loaded.
		if (coupons != null && coupons.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resetting page makes the success handler clear the list instead of appending.
		page=0;
		requestCoupons();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		requestCoupons();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, State state, Mode direction) {
		// Stamps the current time into the header's last-updated label each time a pull reaches
		// the pull-to-refresh state.
		if (state.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + date);
		}
	}
	
	/**
	 * Renders the list it was given. getView reads rows by position directly from that list.
	 */
	private class CouponAdapter extends BaseAdapter {
		private List<CardInfo> cards;
		private LayoutInflater inflater;
		private Context context;

		public CouponAdapter(Context context, List<CardInfo> cards) {
			this.context = context;
			this.cards = cards;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			if(view==null){
				// Inflates only when no recycled row is offered. Otherwise the old row is
				// refilled, so every field below is set on each call.
				view = LayoutInflater.from(context).inflate(R.layout.item_discount, null);
			}
			RelativeLayout itemBackground=ViewHolder.get(view, R.id.rel_item_discount);
			TextView type=ViewHolder.get(view, R.id.txt_income_card);
			TextView etime=ViewHolder.get(view, R.id.txt_discount_desc);
			TextView rate=ViewHolder.get(view, R.id.txt_rate);
			TextView dayType=ViewHolder.get(view, R.id.txt_rate_desc);
			TextView desc=ViewHolder.get(view, R.id.tv_desc);
			CardInfo card=cards.get(position);
			// Each row gets the grey background and grey text, whatever the card's type or state.
			itemBackground.setBackgroundResource(R.drawable.layer_discount_gray);
			type.setTextColor(context.getResources().getColor(R.color.light_grey_color));
			etime.setTextColor(context.getResources().getColor(R.color.light_grey_color));
			etime.setText("有效期至"+card.getEtime());
			rate.setTextColor(context.getResources().getColor(R.color.light_grey_color));
			dayType.setTextColor(context.getResources().getColor(R.color.light_grey_color));
			desc.setTextColor(context.getResources().getColor(R.color.light_grey_color));
			// Card type 0 shows its rate as a multiplier ("倍"). Any other type is a rate coupon
			// shown as a percentage.
			if(card.getCardType()==0){
				rate.setText(card.getRate()+"");
				type.setText("收益提升卡(已过期)");
				dayType.setText("倍");
				desc.setText("提升预期年化收益率");
			}else{
				// A state of 1 labels the coupon as used. Any other state labels it as expired.
				if(card.getState()==1){
					type.setText("加息券(已使用)");
				}else{
					type.setText("加息券(已过期)");
				}
				// The rate is multiplied by 100 before formatting, so 0.02 is passed as the string
				// "2.0", followed by "%".
				rate.setText(AppUtils.formatDecimal(card.getRate()*100.0+""));
				dayType.setText("%");
				desc.setText("不限额度，总息最高16%");
			}
			return view;
		}
	}
}
