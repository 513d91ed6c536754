/*
 * Shows the coupons the logged-in user holds for one investment project, split into a usable list
 * and an unusable list, and returns a choice to the calling screen. onCreate builds the views and
 * reads the project's productType and projectId from the Intent; each onResume posts a request
 * with them. A successful response is sorted by splitCards into two lists that the two
 * DiscountAdapter instances share by reference, and splitCards also toggles the header views.
 * Leaving through the back key or the top-left button reports whether any usable card exists,
 * while the no-coupon button returns RESULT_OK with no extras.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.IncomeCard;
import cn.jalvevan.xyb.volley.response.IncomeListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠页面
 */
public class InvestDiscountActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
	Button btnNoDiscount;//不使用加息券放按钮
	MyListView discountListView;//可用礼包列表
	MyListView noDiscountListView;//不可用礼包列表
	RelativeLayout noDateLayout;//无数据界面xml布局
	RelativeLayout centerLayout;//"下列礼金不可用"界面xml布局
	View canView;//说明下面显示的是 不可用编辑项
	
	/**
	 * Both lists are created once in initViews and handed to the adapters as the same objects, so
	 * splitCards refills them in place rather than replacing them.
	 */
	List<IncomeCard> usableCards = null;//存放当前用户可用的礼包
	List<IncomeCard> unusableCards = null;//存放不可用的礼包
	DiscountAdapter discountAdapter = null;//可用礼包适配器
	DiscountAdapter noDiscountAdapter = null;//不可用礼包适配器
	
	
	private String productType = null;//投资项目的产品类型
	private String projectId = null;//投资项目的id
	
	private int pageIndex = 0;
	private int pageSize = 20;
	
	/**
	 * Holds the raw list from the most recent successful response; it is replaced on every success
	 * and cleared and set to null in onDestroy.
	 */
	List<IncomeCard> cards = new ArrayList<IncomeCard>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there depends on it.
		setContentViewWithTop(R.layout.activity_discount);
		initViews();
		// Extras are read in onCreate, which runs before the first onResume, so the first
		// loadCards already has productType and projectId.
		readIntentExtras();
	}

	//初始化各控件
	private void initViews() {
		setTopTitle("我的优惠券");//设置顶部标题
		showRightTextButton();//显示优惠券页面的"使用规则"按钮
		setRightTextButton("使用规则");//设置"使用规则"按钮
		btnNoDiscount = (Button) findViewById(R.id.btn_no_discount);
		btnNoDiscount.setOnClickListener(this);
		btnNoDiscount.setVisibility(View.GONE);
		discountListView = (MyListView) findViewById(R.id.listview_discount);
		noDiscountListView = (MyListView) findViewById(R.id.listview_no_discount);
		noDateLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
		centerLayout = (RelativeLayout) findViewById(R.id.rel_center);
		centerLayout.setVisibility(View.GONE);
		canView = findViewById(R.id.v_canview);
		
		usableCards = new ArrayList<IncomeCard>();
		unusableCards = new ArrayList<IncomeCard>();
		// Each adapter starts out bound to its shared list, so it can display contents as soon as
		// splitCards has filled them and setCards triggers a refresh.
		discountAdapter = new DiscountAdapter(this, usableCards);
		discountListView.setAdapter(discountAdapter);
		noDiscountAdapter = new DiscountAdapter(this, unusableCards);
		noDiscountListView.setAdapter(noDiscountAdapter);

	}

	@Override
	protected void onRightTextButtonClick() {//优惠券界面使用规则按钮
		Bundle bundle = new Bundle();
		// The rules page is opened in WebViewActivity with its address passed under the bundle key
		// "url".
		bundle.putString("url", UrlConfig.cardUseRulesUrl);
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	private void readIntentExtras() {
		productType = getIntent().getStringExtra("productType");//投资项目的产品类型
		projectId = getIntent().getStringExtra("projectId");//投资项目的id
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(cards != null) {
			cards.clear();
			cards = null;
		}
	}

	private void loadCards(int pageIndex) {//获取用户可用的收益卡信息
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());//当前登录用户的id
		params.put("productType", productType);//投资项目的产品类型
		params.put("projectId", projectId);//投资项目的id
		
		// The request carries userId, productType and projectId, and the result comes back to this
		// activity's onGsonRequestSuccess or onGsonRequestError.
		volleyManager.sendPostRequest("user/increaseCard/use?", IncomeListResponse.class, params, false, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, including on return from the rules page;
		// splitCards clears the old entries first, so reloads never stack up.
		loadCards(0);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof IncomeListResponse) {
			IncomeListResponse response2 = (IncomeListResponse) response;
			// Any result code other than 1 leaves the whole screen as it was.
			if (response2.getResultCode() == 1) {
				cards = response2.getCards();
				if (cards != null && cards.size() > 0) {
					btnNoDiscount.setVisibility(View.VISIBLE);
					noDateLayout.setVisibility(View.GONE);
					splitCards(cards);//将可用礼包和不可用礼包分别存入到不同的集合
					// setCards gets the same list objects that the adapters already hold, so its
					// effect here is mainly the notifyDataSetChanged redraw.
					discountAdapter.setCards(usableCards);//设置可用礼包
					noDiscountAdapter.setCards(unusableCards);//设置不可用礼包
				} else {
					// With a null or empty list, splitCards only empties both lists and hides
					// centerLayout; it also makes canView visible because no usable card exists,
					// which the next line undoes.
					splitCards(cards);//清空上一次加载的礼包
					canView.setVisibility(View.GONE);
					discountAdapter.setCards(usableCards);
					noDiscountAdapter.setCards(unusableCards);
					noDateLayout.setVisibility(View.VISIBLE);
					btnNoDiscount.setVisibility(View.GONE);
				}
			} 
		}		
	}
	
	/** 
	* 将可用礼包和不可用礼包分别存入到不同的集合
	*/
	private void splitCards(List<IncomeCard> cards){
		// Clearing first is what keeps repeated loads from duplicating cards; a null argument
		// leaves both lists empty.
		usableCards.clear();
		unusableCards.clear();
		if (cards!=null){
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).isUsable()) {
					usableCards.add(cards.get(i));
				} else {
					unusableCards.add(cards.get(i));
				}
			}
		}
		
		// For example, 2 usable and 1 unusable card show centerLayout and hide canView, while 0
		// usable and 3 unusable cards show both.
		if (unusableCards != null && unusableCards.size() > 0){//不可用礼包集合不为空，显示“下列礼金不可用”提示
			centerLayout.setVisibility(View.VISIBLE);
		} else {
			centerLayout.setVisibility(View.GONE);
		}
		
		if (usableCards != null && usableCards.size() <= 0){//可用礼包集合为空，说明下面显示的是 不可用编辑项
			canView.setVisibility(View.VISIBLE);
		} else {
			canView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGsonRequestError(Object volleyError) {
		// Only the no-data layout is shown here; the lists and the no-coupon button keep whatever
		// state the last successful load left them in.
		noDateLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLeftIconButtonClick(Button leftIconButton) {
		// The top-left button takes the same exit path as the back key, so both report the same
		// result.
		finishWithResult();
	}
	
	
	/** 
	* 返回结果并关闭页面，告知是否有可用礼包
	*/
	private void finishWithResult() {
		Intent intent = new Intent();
		// For example, after a load that returned only unusable cards, usableCards is empty and
		// the caller receives noDiscount = true.
		if (usableCards != null && usableCards.size() > 0) {//可用礼包不为空
			intent.putExtra("noDiscount", false);
		} else {
			intent.putExtra("noDiscount", true);
		}
		// Result code 100 lets the caller tell this exit apart from the RESULT_OK sent by the
		// no-coupon button.
		setResult(100, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_no_discount:
			// The no-coupon button finishes with RESULT_OK and an Intent that carries no extras.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
	}
	
	/** 
	* @Description:此类有两个进行回调的地方，一个是优惠券生效的界面(可用礼包界面)，另一个是优惠券无效的界面(不可用礼包界面)
	*/
	class DiscountAdapter extends BaseAdapter {
		InvestDiscountActivity activity = InvestDiscountActivity.this;
		private LayoutInflater inflater;
		private Context context;
		private List<IncomeCard> cards;
		/**
		 * The given list is kept by reference, not copied, so later changes made by splitCards
		 * show up after the next notifyDataSetChanged.
		 */
		public DiscountAdapter(Context context, List<IncomeCard> cards) {
			this.context = context;
			this.cards = cards;
			inflater = LayoutInflater.from(context);
		}
		
		public void setCards(List<IncomeCard> cards) {
			// Swapping the reference and then calling notifyDataSetChanged makes the ListView
			// re-query getCount and getView.
			this.cards = cards;
			notifyDataSetChanged();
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
			IncomeCard card = cards.get(position);
			ViewHolder2 holder = null;
			// A new row is inflated only when no recycled view is offered; otherwise the
			// ViewHolder2 stored in the tag supplies the cached child views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_discount, null);
				holder = new ViewHolder2();
				holder.titleText = (TextView) convertView.findViewById(R.id.txt_income_card);
				holder.descText = (TextView) convertView.findViewById(R.id.txt_discount_desc);
				holder.rateText = (TextView) convertView.findViewById(R.id.txt_rate);
				holder.rateDescText = (TextView) convertView.findViewById(R.id.txt_rate_desc);
				holder.detailText = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_discount);
				holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_discount_click);
				holder.dividerView = (View) convertView.findViewById(R.id.v_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			
			if (card != null) {
				if (card.isUsable()) {//可用礼包
					// Usable rows enable both layouts, and unusable rows disable them, so the
					// enabled state always matches the card's isUsable.
					holder.itemLayout.setEnabled(true);
					holder.clickLayout.setEnabled(true);
					// A card of type 0 shows its rate as it is, followed by 倍; a card of type 1
					// passes the rate with 100.0 to ArithUtils.mul and shows the result followed
					// by %.
					if (card.getCardType() == 0) {//收益卡
						holder.titleText.setText("收益提升卡");
						holder.titleText.setTextColor(context.getResources().getColor(R.color.main_color));
						holder.descText.setText("有效期至" + card.getEtime());
						holder.descText.setTextColor(context.getResources().getColor(R.color.main_color));
						holder.rateText.setText(card.getRate() + "");
						holder.rateText.setTextColor(context.getResources().getColor(R.color.main_color));
						holder.rateDescText.setText("倍");
						holder.rateDescText.setTextColor(context.getResources().getColor(R.color.main_color));
						holder.detailText.setText("提升预期年化收益率");
						holder.detailText.setTextColor(context.getResources().getColor(R.color.auxiliary_grey_color));
						holder.itemLayout.setBackgroundResource(R.drawable.layer_discount_blue);
					} else if (card.getCardType() == 1) {//加息券
						holder.titleText.setText("加息券");
						holder.titleText.setTextColor(context.getResources().getColor(R.color.light_green_color));
						holder.descText.setText("有效期至" + card.getEtime());
						holder.descText.setTextColor(context.getResources().getColor(R.color.light_green_color));
						holder.rateText.setText(ArithUtils.mul(card.getRate(), 100.0) + "");
						holder.rateText.setTextColor(context.getResources().getColor(R.color.light_green_color));
						holder.rateDescText.setText("%");
						holder.rateDescText.setTextColor(context.getResources().getColor(R.color.light_green_color));
						holder.detailText.setText("不限额度,总息最高16%");
						holder.detailText.setTextColor(context.getResources().getColor(R.color.auxiliary_grey_color));
						holder.itemLayout.setBackgroundResource(R.drawable.layer_discount_green);
					}
					
				} else {//不可用礼包
					// Unusable rows use the same texts as usable ones, but every text is grey and
					// both card types share the grey background.
					holder.itemLayout.setEnabled(false);
					holder.clickLayout.setEnabled(false);
					if (card.getCardType() == 0) {//收益卡
						holder.titleText.setText("收益提升卡");
						holder.titleText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.descText.setText("有效期至" + card.getEtime());
						holder.descText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.rateText.setText(card.getRate() + "");
						holder.rateText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.rateDescText.setText("倍");
						holder.rateDescText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.detailText.setText("提升预期年化收益率");
						holder.detailText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.itemLayout.setBackgroundResource(R.drawable.layer_discount_gray);
					} else if (card.getCardType() == 1) {//加息券
						holder.titleText.setText("加息券");
						holder.titleText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.descText.setText("有效期至" + card.getEtime());
						holder.descText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.rateText.setText(ArithUtils.mul(card.getRate(), 100.0) + "");
						holder.rateText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.rateDescText.setText("%");
						holder.rateDescText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.detailText.setText("不限额度,总息最高16%");
						holder.detailText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
						holder.itemLayout.setBackgroundResource(R.drawable.layer_discount_gray);
					}
				}
				
				// The card is stored as the click area's tag, and a new
				// IncomeCardSelectClickListener built with this adapter is attached on each bind.
				holder.clickLayout.setTag(card);
				holder.clickLayout.setOnClickListener(new IncomeCardSelectClickListener(this));
			}
			// Only the last row shows the divider; with 3 cards, position 2 shows it and positions
			// 0 and 1 hide it, because recycled rows must be reset each time.
			if (cards.size() - 1 == position) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * Caches each row's child views in the row's tag so that rebinding a recycled row skips
		 * findViewById.
		 */
		private class ViewHolder2 {
			TextView titleText;//标题，如："收益提升卡"/"加息券"
			TextView descText;//有效期日期信息
			TextView rateText;//如："0.6"/"1.3"，若为加息券该值是以百分点为单位的，如1.3%表示为1.3，为收益券该值是以倍数为单位的，如"60%=0.6倍"
			TextView rateDescText;//如："倍"/"%"，若为加息券该值是以百分点为单位的，如1.3%表示为1.3，为收益券该值是以倍数为单位的，如"60%=0.6倍"
			TextView detailText;//如：不限额度,总息最高16%
			RelativeLayout itemLayout;//用于设置收益提升卡可点击选中时的RelativeLayout
			RelativeLayout clickLayout;//可点击区域，携带对应的礼包
			View dividerView;
		}
		
	}

}
