/*
 * Groups completed investments by month: a row whose invest date falls in a different month from
 * the last header drawn gets a month header, and otherwise gets a divider. Two maps, keyed by the
 * position as a string, record whether each row has been bound and whether its first bind gave it
 * a header, so rebinds while scrolling reuse that decision. lastDate carries the last header's
 * date between getView calls, so the grouping is only right when rows are first bound in list
 * order. resetRange prepares the flags for rows appended later.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.financing.ProductsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestmentAdapter extends BaseAdapter {

	private List<ProductsInfo> products;
	private Context context;
	private int type = 0;
	/**
	 * Initial comparison value, so the first row bound gets a header unless its date is in January
	 * 1970.
	 */
	private String lastDate = "1970-01-01";
	/**
	 * Maps a position string to a Boolean that is true once the row at that position has been
	 * bound.
	 */
	Map boundFlags = new HashMap();

	/**
	 * Maps a position string to a Boolean that is true when that row's first bind gave it a
	 * header.
	 */
	Map headerFlags = new HashMap();

	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private SimpleDateFormat monthTitleFormat = new SimpleDateFormat(
			"yyyy年MM月");

	public InvestmentAdapter(Context context, List<ProductsInfo> products,
			int type) {
		this.context = context;
		this.products = products;
		this.type = type;
		// getView unboxes these entries, so every position that is shown needs one.
		for (int i = 0; i < products.size(); i++) {
			boundFlags.put("" + i, false);
		}
		for (int i = 0; i < products.size(); i++) {
			headerFlags.put("" + i, false);
		}
	}

	/**
	 * Resets positions start through start+len-1; for example, start 10 with len 5 resets
	 * positions 10 to 14.
	 */
	public void resetRange(int start, int len) {
		for (int i = start; i < start + len; i++) {
			boundFlags.put("" + i, false);
		}
		for (int i = start; i < start + len; i++) {
			headerFlags.put("" + i, false);
		}
	}

	@Override
	public int getCount() {
		return this.products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_me_investment_complete_project, null);
		}
		LinearLayout mTimeLayout = ViewHolder.get(convertView, R.id.time_layout);
		TextView mItemTimetxt = ViewHolder.get(convertView, R.id.item_time);
		TextView mNametxt = ViewHolder.get(convertView, R.id.name_txt);
		TextView mMoneytxt = ViewHolder.get(convertView, R.id.money_txt);
		TextView mTimetxt = ViewHolder.get(convertView, R.id.time_txt);
		TextView mShouyitxt = ViewHolder.get(convertView, R.id.shouyi_txt);
		View view1 = ViewHolder.get(convertView, R.id.view1);
		View view2 = ViewHolder.get(convertView, R.id.view2);

		ProductsInfo info = products.get(position);
		mNametxt.setText(info.getTitle());
		mTimetxt.setText(info.getInvestDate());
		mMoneytxt.setText(AppUtils.formatMoney(info.getAmount() + "") + "元本金");
		mShouyitxt
				.setText(AppUtils.formatMoney(info.getIncome() + "") + "元收益");

		if (position == 0) {
			view2.setVisibility(View.GONE);
		} else {
			view2.setVisibility(View.VISIBLE);
		}

		if (!(Boolean) boundFlags.get("" + position)) {

			boundFlags.put("" + position, true);

			if (isSameMonth(info.getInvestDate(), lastDate)) {

				mTimeLayout.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
			} else {

				headerFlags.put("" + position, true);

				mTimeLayout.setVisibility(View.VISIBLE);
				view1.setVisibility(View.GONE);
				try {
					mItemTimetxt.setText(monthTitleFormat.format(dateTimeFormat
							.parse(info.getInvestDate())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only a header moves lastDate, so each later row is compared with the header date
				// of its own group.
				lastDate = info.getInvestDate();
			}
		} else {
			// Rebinds reuse the stored decision because lastDate has already moved past this row.
			if ((Boolean) headerFlags.get("" + position)) {

				mTimeLayout.setVisibility(View.VISIBLE);
				view1.setVisibility(View.GONE);
				try {
					mItemTimetxt.setText(monthTitleFormat.format(dateTimeFormat
							.parse(info.getInvestDate())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				lastDate = info.getInvestDate();
			} else {
				mTimeLayout.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Parses only the year-month prefix of each string and compares the year and month; a parse
	 * failure counts as a different month, so the row gets a header.
	 */
	private boolean isSameMonth(String date1, String date2) {
		try {
			Date d1 = monthFormat.parse(date1);
			Calendar ca1 = Calendar.getInstance();
			ca1.setTime(d1);

			Date d2 = monthFormat.parse(date2);
			Calendar ca2 = Calendar.getInstance();
			ca2.setTime(d2);
			return (ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR))
					&& (ca1.get(Calendar.MONTH) == ca2.get(Calendar.MONTH));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;

	}
}
