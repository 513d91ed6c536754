/*
 * Fills a list with income cards from a list of CardInfo, reusing row views through a holder
 * stored in each view's tag. A card in state 0 gets a colour scheme chosen by its rate and a
 * tappable area that opens the product screen through FinancProductClickListener. A card in state
 * 1 is greyed out and shows an expired label. The last row can also show a "more" strip, which
 * calls back into the activity through MoreClickListener when activity.reloading is true.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.volley.entity.CardInfo;

import java.util.List;

/**
 * 我的收益 -- 收益卡
 */
public class IncomeCardAdapter extends BaseAdapter {

	/**
	 * Left package-visible so the click listeners can reach the activity; getView also reads its
	 * reloading flag here.
	 */
	IncomeCardActivity activity;
	/**
	 * Not copied: getCount and getView read this list on every call, so it must not be null.
	 */
	private List<CardInfo> cards;
	private LayoutInflater inflater;

	public IncomeCardAdapter(IncomeCardActivity activity, List<CardInfo> cards) {
		this.activity = activity;
		this.cards = cards;
		inflater = LayoutInflater.from(activity);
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
	public View getView(int position, View view, ViewGroup parent) {
		CardInfo cardInfo = cards.get(position);
		CardViewHolder holder;
		// A new row inflates the layout and looks up its children once; a recycled row gets them
		// back from its tag.
		if(view == null){
			view = inflater.inflate(R.layout.item_income_card, null); 
			holder = new CardViewHolder();
			holder.tvRate = (TextView) view.findViewById(R.id.tv_rate);
			holder.tvEndTime = (TextView) view.findViewById(R.id.tv_card_endTime);
			holder.vTop = view.findViewById(R.id.v_top);
			holder.vRightTop = view.findViewById(R.id.v_right_top);
			holder.tvRateDes = (TextView) view.findViewById(R.id.tv_rate_des);
			holder.tvCardFunc = (TextView) view.findViewById(R.id.tv_card_func);
			holder.tvCardDesc = (TextView) view.findViewById(R.id.tv_card_desc);
			holder.tvCardDuring = (TextView) view.findViewById(R.id.tv_card_during);
			holder.okRelative = (RelativeLayout) view.findViewById(R.id.ok_relative);
			holder.tvOkTxt = (TextView) view.findViewById(R.id.ok_txt);
			// The layout's initial button text is saved here so that state-0 rows can restore it
			// after a recycled row was set to "已过期".
			holder.okTxtDefault = holder.tvOkTxt.getText();
			
			holder.moreLinear = (LinearLayout) view.findViewById(R.id.more_linear);
			view.setTag(holder);
		} else{
			holder = (CardViewHolder) view.getTag();
		}
		//the last item
		if((cards.size()-1)==position){
			if(activity.reloading){
				holder.moreLinear.setVisibility(View.VISIBLE);
				//load more data
				holder.moreLinear.setOnClickListener(new MoreClickListener(this));
			}else {
				holder.moreLinear.setVisibility(View.GONE);
			}
		}else {
			holder.moreLinear.setVisibility(View.GONE);
		}
		if(cardInfo!=null){
			// Only states 0 and 1 are styled; any other state leaves the row as it was last bound.
			if(cardInfo.state==0){
				// These are exact double comparisons. A state-0 card whose rate is not exactly
				// 1.1, 1.2, 1.3, 1.4 or 1.5 keeps the rate text, colours, backgrounds and end time
				// it had from its previous binding or from the layout.
				if(cardInfo.rate==1.1){
					holder.tvRate.setText(cardInfo.rate+"");
					holder.tvRate.setTextColor(activity.getResources().getColor(R.color.green_01));
					holder.tvRateDes.setTextColor(activity.getResources().getColor(R.color.green_01));
					holder.vTop.setBackgroundResource(R.drawable.income_card_bg_00);
					holder.vRightTop.setBackgroundResource(R.drawable.income_card_bg_00);
					holder.tvEndTime.setText(cardInfo.etime);//用效截止时间
				}else if (cardInfo.rate==1.2) {
					holder.tvRate.setText(cardInfo.rate+"");
					holder.tvRate.setTextColor(activity.getResources().getColor(R.color.strong_red_color));
					holder.tvRateDes.setTextColor(activity.getResources().getColor(R.color.strong_red_color));
					holder.vTop.setBackgroundResource(R.drawable.income_card_bg_02);
					holder.vRightTop.setBackgroundResource(R.drawable.income_card_bg_02);
					holder.tvEndTime.setText(cardInfo.etime);//用效截止时间
				}else if (cardInfo.rate==1.3) {
					holder.tvRate.setText(cardInfo.rate+"");
					holder.tvRate.setTextColor(activity.getResources().getColor(R.color.light_green_color));
					holder.tvRateDes.setTextColor(activity.getResources().getColor(R.color.light_green_color));
					holder.vTop.setBackgroundResource(R.drawable.income_card_bg_03);
					holder.vRightTop.setBackgroundResource(R.drawable.income_card_bg_03);
					holder.tvEndTime.setText(cardInfo.etime);//用效截止时间
				}else if (cardInfo.rate==1.4) {
					holder.tvRate.setText(cardInfo.rate+"");
					holder.tvRate.setTextColor(activity.getResources().getColor(R.color.orange_color));
					holder.tvRateDes.setTextColor(activity.getResources().getColor(R.color.orange_color));
					holder.vTop.setBackgroundResource(R.drawable.income_card_bg_01);
					holder.vRightTop.setBackgroundResource(R.drawable.income_card_bg_01);
					holder.tvEndTime.setText(cardInfo.etime);//用效截止时间
				}else if (cardInfo.rate==1.5) {
					holder.tvRate.setText(cardInfo.rate+"");
					holder.tvRate.setTextColor(activity.getResources().getColor(R.color.violet_01));
					holder.tvRateDes.setTextColor(activity.getResources().getColor(R.color.violet_01));
					holder.vTop.setBackgroundResource(R.drawable.income_card_bg_04);
					holder.vRightTop.setBackgroundResource(R.drawable.income_card_bg_04);
					holder.tvEndTime.setText(cardInfo.etime);//用效截止时间
				}
				// These resets apply to every state-0 row and undo the grey colours and label that
				// a state-1 binding may have left on a recycled view.
				holder.tvCardDesc.setTextColor(activity.getResources().getColor(R.color.main_grey_color));
				holder.tvOkTxt.setTextColor(activity.getResources().getColor(R.color.main_color));
				holder.tvOkTxt.setText(holder.okTxtDefault);
				holder.tvEndTime.setTextColor(activity.getResources().getColor(R.color.auxiliary_grey_color));
				holder.tvCardFunc.setTextColor(activity.getResources().getColor(R.color.light_grey_color));
				holder.tvCardDuring.setTextColor(activity.getResources().getColor(R.color.auxiliary_grey_color));
				// Clicks are turned on again because a recycled state-1 row had them turned off.
				holder.okRelative.setClickable(true);
				holder.okRelative.setOnClickListener(new FinancProductClickListener(this));
			}else if (cardInfo.state==1) {
				// Expired cards turn off clicks on the button area and replace its text, so state
				// 0 must restore both.
				holder.okRelative.setClickable(false);
				holder.tvRate.setText(cardInfo.rate+"");
				holder.tvRate.setTextColor(activity.getResources().getColor(R.color.gray_01));
				holder.tvRateDes.setTextColor(activity.getResources().getColor(R.color.gray_01));
				holder.tvCardDesc.setTextColor(activity.getResources().getColor(R.color.gray_01));
				holder.vTop.setBackgroundResource(R.drawable.income_card_bg_05);
				holder.vRightTop.setBackgroundResource(R.drawable.income_card_bg_05);
				holder.tvEndTime.setText(cardInfo.etime);//用效截止时间
				holder.tvEndTime.setTextColor(activity.getResources().getColor(R.color.gray_01));
				holder.tvOkTxt.setTextColor(activity.getResources().getColor(R.color.gray_01));
				holder.tvOkTxt.setText("已过期");
				holder.tvCardFunc.setTextColor(activity.getResources().getColor(R.color.gray_01));
				holder.tvCardDuring.setTextColor(activity.getResources().getColor(R.color.gray_01));
			}
		}	
		return view;
	}

	/**
	 * Holds the child views of one row so that recycled rows skip the findViewById lookups.
	 */
	private class CardViewHolder {
		TextView tvRate;
		View vTop;
		View vRightTop;
		TextView tvRateDes;
		TextView tvCardFunc;
		TextView tvCardDesc;
		TextView tvEndTime;
		TextView tvCardDuring;
		RelativeLayout okRelative;
		TextView tvOkTxt;
		CharSequence okTxtDefault;
		LinearLayout moreLinear;
	}
	
}
