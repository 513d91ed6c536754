/*
 * Lists the user's cards in a paged pull-to-refresh list fetched from user/increaseCard with state
 * 0, and draws each card by its type through the inner adapter. Pulling down resets page to 0 and
 * reloads, while pulling up requests the page held in page. Each success shows or hides the
 * overdue-card tip, merges the page into cardList, sets the pull mode by page size and toggles the
 * empty-data layout. cardList is the same list object the adapter reads, so it is updated in place
 * and the adapter is then notified.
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述 :我的优惠券
 *
 */

public class CouponActivity extends BaseActivity implements IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		PullToRefreshBase.OnPullEventListener<ScrollView> {

	private MyListView listView;
	private PullToRefreshScrollView refreshView;
	private RelativeLayout noDataLayout;
	private TextView expiredTipText;
	private CouponAdapter adapter;

	/**
	 * Shared by reference with CouponAdapter; it is cleared or appended to but never reassigned.
	 */
	private List<CardInfo> cardList = new ArrayList<CardInfo>();
	/**
	 * Next page to request. It starts at 0 and is raised only when a non-empty page arrives.
	 */
	private int page = 0;
	/**
	 * A page of any other size is treated as the last page and disables pull-up.
	 */
	private int pageSize = 20;
	/**
	 * Sent as the "state" parameter of every request and never changed in this class.
	 */
	private int state = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registers this activity with managerCommon before the layout is set.
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_coupon);
		initViews();
		initData();
	};

	private void initViews() {
		/*
		 * 显示使用规则
		 */
		/*---------------------显示文字按钮-----------------*/
		showRightTextButton();
		setRightTextButton("使用规则");

		listView = (MyListView) findViewById(R.id.listview_coupon);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
		expiredTipText = (TextView) findViewById(R.id.txt_coupon);
		// The tip text is clickable but hidden or shown later by the overdue count in each
		// response.
		expiredTipText.setOnClickListener(new CouponClickListener(this));
		refreshView = (PullToRefreshScrollView) findViewById(R.id.scroll_coupon);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);
	}

	/**
	 * ----------------------右上角文字按钮-----------------------
	 */
	@Override
	protected void onRightTextButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.cardUseRulesUrl);
		// Only a url is passed; unlike the gift screens, no title is put in the bundle.
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	private void initData() {
		setTopTitle("我的优惠券");
		loadCoupons();
	}

	public void loadCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("state", state + "");
		volleyManager.sendPostRequest("user/increaseCard?", IncomeCardListResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof IncomeCardListResponse) {
			IncomeCardListResponse cardResponse = (IncomeCardListResponse) response;
			// Unlike the cash gift screens, the indicator is stopped only for an
			// IncomeCardListResponse, so any other type leaves it running.
			refreshView.onRefreshComplete();
			if (cardResponse.getResultCode() == 1) {
				// The tip appears only when the server reports at least one overdue card.
				if (cardResponse.getOverdueCards() > 0) {
					expiredTipText.setVisibility(View.VISIBLE);
				} else {
					expiredTipText.setVisibility(View.GONE);
				}

				List<CardInfo> temp = cardResponse.getCards();
				// Trace: a first load with 20 cards sets page to 1 and keeps BOTH; a pull-up that
				// returns 5 cards appends them, sets page to 2 and switches to PULL_FROM_START. An
				// empty page leaves page and the list unchanged.
				if (page > 0) {
					if (temp != null && temp.size() > 0) {
						page += 1;
						cardList.addAll(temp);
					}
				} else {
					// Clearing only on page 0 makes a pull-down replace the list instead of
					// appending duplicates.
					cardList.clear();
					if (temp != null && temp.size() > 0) {
						page += 1;
						cardList.addAll(temp);
					}
				}
				if (temp != null) {
					if (temp.size() != pageSize) {
						refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						refreshView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				// Runs before the empty check so the list view reflects the same cardList whose
				// size is tested below.
				refreshAdapter();
				// The empty view follows the merged list, not the last page; an empty pull-up page
				// keeps earlier cards and hides it.
				if (cardList != null && cardList.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void refreshAdapter() {
		// Built on the first successful load and bound to cardList; later calls only notify.
		if (adapter == null) {
			adapter = new CouponAdapter(this, cardList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @功能描述 列表适配器
	 */
	private class CouponAdapter extends BaseAdapter {

		private Context context;
		private List<CardInfo> cards;
		private LayoutInflater inflater;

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
			if (convertView == null) {
				// A new row is inflated only when the list has no view to recycle; a recycled row
				// has every field overwritten below.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_discount, null);
			}

			RelativeLayout upRL = (RelativeLayout) ViewHolder.get(convertView, R.id.rel_item_discount);
			TextView cardType_txt = (TextView) ViewHolder.get(convertView, R.id.txt_income_card);// 卡券类别
			TextView time_txt = (TextView) ViewHolder.get(convertView, R.id.txt_discount_desc);// 时间
			TextView upNum_txt = (TextView) ViewHolder.get(convertView, R.id.txt_rate);// 多少倍
			TextView downNum_txt = (TextView) ViewHolder.get(convertView, R.id.txt_rate_desc);// 倍
			TextView toptitle_txt = (TextView) ViewHolder.get(convertView, R.id.tv_desc);// 收益提升率

			final CardInfo card_entity = cards.get(position);
			// Type 0 is drawn as a boost card whose rate is shown as it is, with "倍". Any other
			// type is drawn as an interest coupon whose rate is multiplied by 100 and shown with
			// "%".
			if (card_entity.getCardType() == 0) { // 收益提升卡
				upRL.setBackgroundResource(R.drawable.layer_discount_blue);// 背景资源
				cardType_txt.setText("收益提升卡");
				cardType_txt.setTextColor(context.getResources().getColor(R.color.main_color));
				// Both branches set every text and color, so a recycled row never keeps the
				// styling of the other card type.
				time_txt.setText("有效期至" + card_entity.getEtime());
				time_txt.setTextColor(context.getResources().getColor(R.color.main_color));
				upNum_txt.setText(card_entity.getRate() + "");
				upNum_txt.setTextColor(context.getResources().getColor(R.color.main_color));
				downNum_txt.setText("倍");
				downNum_txt.setTextColor(context.getResources().getColor(R.color.main_color));
				toptitle_txt.setText("提升预期年化收益率");
			} else { // 加息券
				upRL.setBackgroundResource(R.drawable.layer_discount_green);
				cardType_txt.setText("加息券");
				cardType_txt.setTextColor(context.getResources().getColor(R.color.light_green_color));
				time_txt.setText("有效期至" + card_entity.getEtime());
				time_txt.setTextColor(context.getResources().getColor(R.color.light_green_color));
				// The rate is scaled before formatting, e.g. 0.05 becomes about 5.0, which
				// formatDecimal then formats as a string.
				upNum_txt.setText("" + AppUtils.formatDecimal("" + card_entity.getRate() * 100.0));
				upNum_txt.setTextColor(context.getResources().getColor(R.color.light_green_color));
				downNum_txt.setText("%");
				downNum_txt.setTextColor(context.getResources().getColor(R.color.light_green_color));
				toptitle_txt.setText("不限额度，总息最高16%");
			}
			return convertView;
		}
	}

	@Override
	public void onGsonRequestError(Object responseErrorMsg) {
		refreshView.onRefreshComplete();
		// On failure the empty view still follows the current list, so cards that are already
		// loaded stay visible.
		if (cardList != null && cardList.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Restarting at page 0 makes the success handler clear cardList before adding the first
		// page.
		page = 0;
		loadCoupons();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Uses the page already advanced by the last non-empty response.
		loadCoupons();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// The time label is refreshed only while the list is being pulled, not during the refresh
		// itself.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}
}
