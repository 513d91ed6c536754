/*
 * List adapter for an earnings record in which row 0 is a summary row showing the total amount
 * given to the constructor, and each later row shows one EarningsInfo entry. All rows share one
 * layout, and getView switches which half is visible. Because of this, a recycled view has the
 * visibility of both halves and the divider set again on every bind, whichever row it last showed.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.account.EarningsInfo;

import java.util.List;

public class EarningsAdapter extends BaseAdapter {

	private List<EarningsInfo> earnings;
	private Context context;
	private double amount;

	public EarningsAdapter(Context context, List<EarningsInfo> earnings,
			double amount) {
		this.context = context;
		this.earnings = earnings;
		this.amount = amount;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, so the summary row appears only when there is at least
		// one entry; for example, 3 entries give 4 rows.
		return this.earnings.size() > 0 ? this.earnings.size() + 1
				: this.earnings.size();
	}

	@Override
	public Object getItem(int position) {
		// Row 0 has no backing item, so it returns null, and every other position is shifted down
		// by one into the list.
		return position == 0 ? null : this.earnings.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_earnings_record, null);
		}
		RelativeLayout mTopRelative = ViewHolder.get(convertView,
				R.id.top_relative);//总收益
		
		RelativeLayout mBottomLayout = ViewHolder.get(convertView,
				R.id.bottom_layout);
		TextView mMyEarningtxt = ViewHolder.get(convertView,
				R.id.my_earning_txt);
		TextView mTitletxt = ViewHolder.get(convertView, R.id.title_txt);
		TextView mPeriodstxt = ViewHolder.get(convertView, R.id.periods_txt);
		TextView mEarningstxt = ViewHolder.get(convertView, R.id.earnings_txt);
		TextView mTimetxt = ViewHolder.get(convertView, R.id.time_txt);
		View view = ViewHolder.get(convertView, R.id.view_line);
		if(position==0)
		{
			mTopRelative.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mMyEarningtxt.setText(AppUtils.formatMoney(amount+""));
		}
		else
		{
			EarningsInfo earningsInfo = this.earnings.get(position-1);
			mTopRelative.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			mTitletxt.setText(earningsInfo.getTitle());
			mTimetxt.setText(earningsInfo.getDeadline());
			mEarningstxt.setText(AppUtils.formatMoney(earningsInfo.getAmount()+""));
			// A null or empty periods string clears the field, so a recycled row does not keep the
			// previous entry's periods text.
			if(!TextUtils.isEmpty(earningsInfo.getPeriodsStr()))
				mPeriodstxt.setText("("+earningsInfo.getPeriodsStr()+")");
			else
				mPeriodstxt.setText("");
		}
		
		return convertView;
	}

}
